/*
 * Fakes the launcher side of app widgets on top of Robolectric's AppWidgetManager shadow.
 * placeWidget binds an id and replays the enable and update broadcasts, and sendTo delivers a
 * broadcast to one provider instance and drains the main looper. The reader helpers pull the drawn
 * view, its layout name and circle levels back out, and tap turns a click into a started
 * About2Activity. WidgetTest reuses these static helpers.
 */
package com.lanmerio.rybclock2;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The start of the app: the home screen's part, which Robolectric lacks. It places one widget of
 * each style, prints what each shows, taps one and prints the About screen that the tap opens.
 * Run it with: mvn -B test -Dtest=HomeScreen
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {

	/**
	 * Starts at 1 so that start() can use 0 for no widget yet; it only grows, so every call gets a
	 * fresh id.
	 */
	private static int nextWidgetId = 1;

	/**
	 * Binds a new widget of the provider and sends it the broadcasts that Android's widget service
	 * sends: APPWIDGET_ENABLED for the provider's first widget, then APPWIDGET_UPDATE.
	 */
	static int placeWidget(Class<? extends ClockWidgetBase> provider) {
		AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		ComponentName component = new ComponentName(RuntimeEnvironment.getApplication(), provider);
		int appWidgetId = nextWidgetId++;
		// Without this permission bindAppWidgetIdIfAllowed binds nothing, and the id would not be
		// listed for the component.
		shadowOf(manager).setAllowedToBindAppWidgets(true);
		manager.bindAppWidgetIdIfAllowed(appWidgetId, component);
		// The new id is the provider's only one exactly when it is the first, which is when
		// ENABLED is due. A second ClockWidgetH placed in one test gets only UPDATE.
		if (manager.getAppWidgetIds(component).length == 1) {
			sendTo(provider, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		}
		sendTo(provider, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {appWidgetId}));
		return appWidgetId;
	}

	/**
	 * Delivers the broadcast to the provider's receiver from the manifest alone, as Android
	 * delivers one that names its receiver (Robolectric hands it to every matching filter too).
	 */
	static void sendTo(Class<? extends ClockWidgetBase> provider, Intent intent) {
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication())
				.getRegisteredReceivers()) {
			// Only the first receiver of exactly this class gets the intent, so one broadcast
			// reaches one instance even if the class is registered more than once.
			if (wrapper.broadcastReceiver.getClass() == provider) {
				// setComponent changes the caller's intent itself, making it name the provider
				// explicitly.
				wrapper.broadcastReceiver.onReceive(wrapper.context,
						intent.setComponent(new ComponentName(wrapper.context, provider)));
				break;
			}
		}
		// Runs what the receiver posted to the main looper, so the widget's views are final when
		// the caller reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view the home screen shows for the widget. */
	static View widgetView(int appWidgetId) {
		return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
				.getViewFor(appWidgetId);
	}

	/** The name of the layout that the widget's last RemoteViews named. */
	static String layoutOf(int appWidgetId) {
		// The shadow offers no getter for the layout, so its private map from widget id to widget
		// info is read by reflection.
		Map<?, ?> widgetInfos = ReflectionHelpers.getField(shadowOf(AppWidgetManager
				.getInstance(RuntimeEnvironment.getApplication())), "widgetInfos");
		int layoutId = ReflectionHelpers.getField(widgetInfos.get(appWidgetId), "layoutId");
		return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(layoutId);
	}

	static int level(View widget, int circleId) {
		// The level is what the widget set on the circle drawable; WidgetTest compares it with a
		// ClockColor ordinal.
		return ((ImageView) widget.findViewById(circleId)).getDrawable().getLevel();
	}

	/** Taps the widget and starts the activity that the tap asks for, with that intent. */
	static About2Activity tap(int appWidgetId) {
		// The click fires the widget's pending intent, and idling lets it be delivered before the
		// started intent is taken from the application's queue.
		widgetView(appWidgetId).findViewById(R.id.layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity();
		return Robolectric.buildActivity(About2Activity.class, intent).setup().get();
	}

	@Test
	public void start() {
		int firstWidgetId = 0;
		// A raw Class array is accepted here by unchecked conversion.
		for (Class<? extends ClockWidgetBase> provider : new Class[] {ClockWidgetH.class,
				ClockWidgetV.class, ClockWidgetQ.class}) {
			int appWidgetId = placeWidget(provider);
			// Keeps the first id placed, since ids start at 1 and 0 means unset.
			firstWidgetId = firstWidgetId == 0 ? appWidgetId : firstWidgetId;
			View widget = widgetView(appWidgetId);
			System.out.println(provider.getSimpleName() + " widget " + appWidgetId + " ("
					+ layoutOf(appWidgetId)
					+ "): circles "
					+ level(widget, R.id.circle0) + " " + level(widget, R.id.circle1) + " "
					+ level(widget, R.id.circle2) + ", clock " + ((TextView) widget
							.findViewById(R.id.textClock)).getText().toString().replace('\n', ' '));
		}
		About2Activity about = tap(firstWidgetId);
		System.out.println("Tapped widget " + firstWidgetId + ": About screen shows \""
				+ ((TextView) about.findViewById(R.id.time)).getText() + "\", "
				+ ((TextView) about.findViewById(R.id.text6)).getText());
	}
}
