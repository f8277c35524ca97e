/*
 * Places widgets through HomeScreen's helpers and checks what the providers draw and schedule. The
 * clock text and circle levels must match ClockColorCalculator at the moment of drawing. ENABLED
 * must arm a repeating alarm and register a screen-on receiver, and update broadcasts re-arm only
 * an alarm that has gone. A tap must start About2Activity with the style, and pausing
 * About2Activity must redraw every placed widget from the stored art. Preferences and the alarm
 * shadow are the state the test and the code share.
 */
package com.lanmerio.rybclock2;

import static com.lanmerio.rybclock2.HomeScreen.layoutOf;
import static com.lanmerio.rybclock2.HomeScreen.level;
import static com.lanmerio.rybclock2.HomeScreen.placeWidget;
import static com.lanmerio.rybclock2.HomeScreen.sendTo;
import static com.lanmerio.rybclock2.HomeScreen.widgetView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.lanmerio.rybclock2.clock.ClockColor;
import com.lanmerio.rybclock2.clock.ClockColorCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The widgets: showing the time, the minute ticker, the tap and following the art. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	/**
	 * Robolectric resets the application between tests, so each test starts with empty preferences
	 * and no alarms.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private final ShadowAlarmManager alarms = shadowOf(
			(AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	@Test
	public void eachStyleShowsTheTimeInItsDefaultArt() {
		Class<?>[] providers = {ClockWidgetH.class, ClockWidgetV.class, ClockWidgetQ.class};
		// Each expected layout is the style's default art id followed by the style letter.
		String[] layouts = {"widget_trunk2_h", "widget_trunk2_v", "widget_eoh_q"};
		for (int i = 0; i < providers.length; i++) {
			Date before = new Date();
			int appWidgetId = placeWidget(providers[i].asSubclass(ClockWidgetBase.class));
			View widget = widgetView(appWidgetId);
			String clock = ((TextView) widget.findViewById(R.id.textClock)).getText().toString();
			// Hour, minutes, a newline and the AM/PM marker in the default locale, as the widget's
			// clock text shows them.
			SimpleDateFormat format = new SimpleDateFormat("h:mm\na");
			// The widget was drawn at a moment between before and now, in either's minute.
			Date drawn = clock.equals(format.format(before)) ? before : new Date();
			assertEquals(format.format(drawn), clock);
			ClockColor[] colors = ClockColorCalculator.getColors(drawn);
			assertEquals(layouts[i], layoutOf(appWidgetId));
			// Each circle's drawable level equals the ordinal of its colour.
			assertEquals(colors[0].ordinal(), level(widget, R.id.circle0));
			assertEquals(colors[1].ordinal(), level(widget, R.id.circle1));
			assertEquals(colors[2].ordinal(), level(widget, R.id.circle2));
		}
	}

	@Test
	public void enabledStartsAMinuteTickerThatRedraws() {
		int appWidgetId = placeWidget(ClockWidgetH.class);
		// peek leaves the alarm scheduled, so it can still be fired below.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.type);
		assertEquals(60000, alarm.interval);
		// The first trigger lands on a whole minute no more than a minute ahead. For example,
		// 12:00:40 gives 12:01:00.
		assertEquals(0, alarm.triggerAtTime % 60000);
		assertTrue(alarm.triggerAtTime - System.currentTimeMillis() <= 60000);
		// Enabling also registers the provider at runtime for screen-on broadcasts.
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON))
				.get(0) instanceof ClockWidgetH);

		// The choice is stored before the alarm fires, so the redraw must read it afresh and
		// switch to leaf2's "h" layout.
		prefs.edit().putString(About2Activity.artPrefixKey + ".h", "widget_leaf2").commit();
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("widget_leaf2_h", layoutOf(appWidgetId));
	}

	@Test
	public void updateOrNoActionRearmsOnlyALostAlarm() {
		int appWidgetId = placeWidget(ClockWidgetV.class);
		// getNext removes the alarm from the shadow, as if it had been lost.
		alarms.getNextScheduledAlarm();
		app.sendBroadcast(new Intent("com.lanmerio.rybclock2.UPDATE"));
		shadowOf(Looper.getMainLooper()).idle();
		// With no stale last-update time, the broadcast leaves the missing alarm unarmed.
		assertNull(alarms.peekNextScheduledAlarm());

		// A last update 61 s ago, more than one 60 s interval, re-arms the ticker.
		prefs.edit().putLong(About2Activity.lastUpdateKey, System.currentTimeMillis() - 61000)
				.commit();
		app.sendBroadcast(new Intent("com.lanmerio.rybclock2.UPDATE"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(alarms.getNextScheduledAlarm());

		// An intent without an action still reaches the provider. It must re-arm, redraw with the
		// tree art, and not register a second screen-on receiver.
		prefs.edit().putLong(About2Activity.lastUpdateKey, 0)
				.putString(About2Activity.artPrefixKey + ".v", "widget_tree").commit();
		sendTo(ClockWidgetV.class, new Intent());
		assertNotNull(alarms.getNextScheduledAlarm());
		assertEquals("widget_tree_v", layoutOf(appWidgetId));
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON))
				.stream().filter(receiver -> receiver instanceof ClockWidgetV).count());
	}

	@Test
	public void tapOpensTheAboutScreenForTheStyle() {
		int appWidgetId = placeWidget(ClockWidgetV.class);
		// A click on a circle, not only on the whole layout, starts the About screen.
		widgetView(appWidgetId).findViewById(R.id.circle1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(About2Activity.class.getName(), started.getComponent().getClassName());
		assertEquals("v", started.getStringExtra("com.lanmerio.rybclock2.FORMAT2"));

		// The ABOUT action sent straight to the "q" provider opens About with style "q".
		sendTo(ClockWidgetQ.class, new Intent("com.lanmerio.rybclock2.ABOUT"));
		assertEquals("q", shadowOf(app).getNextStartedActivity()
				.getStringExtra("com.lanmerio.rybclock2.FORMAT2"));
	}

	@Test
	public void widgetsFollowTheChoiceWhenTheAboutScreenIsLeft() {
		int horizontal = placeWidget(ClockWidgetH.class);
		int quarter = placeWidget(ClockWidgetQ.class);
		prefs.edit().putString(About2Activity.artPrefixKey + ".h", "widget_cutlery")
				.putString(About2Activity.artPrefixKey + ".q", "widget_sem").commit();
		// Pausing the "h" About screen redraws both placed widgets, including the "q" one, from
		// their stored arts.
		Robolectric.buildActivity(About2Activity.class,
				new Intent().putExtra("com.lanmerio.rybclock2.FORMAT2", "h")).setup().pause();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("widget_cutlery_h", layoutOf(horizontal));
		assertEquals("widget_sem_q", layoutOf(quarter));
	}
}
