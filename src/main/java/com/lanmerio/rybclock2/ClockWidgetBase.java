package com.lanmerio.rybclock2;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.lanmerio.rybclock2.clock.ClockColor;
import com.lanmerio.rybclock2.clock.ClockColorCalculator;
import com.lanmerio.rybclock2.widget.WidgetRegistry;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Base provider of the clock widgets. Clicking a widget opens the
 * {@link About2Activity} for modification. The widget layout is looked up
 * by name as layout/&lt;widget&gt;_&lt;style&gt;.
 */
public class ClockWidgetBase extends AppWidgetProvider {

	protected final String logTag = ClockWidgetBase.class.getSimpleName();
	/**
	 * Static and shared by all provider subclasses. Each subclass's intent names its own class, so
	 * their alarms stay distinct PendingIntents.
	 */
	private static PendingIntent tickerPendingIntent;
	/**
	 * The application context that each provider class registered its SCREEN_ON receiver with, so
	 * that it is registered once per process.
	 */
	private static final Map<Class<?>, Context> screenOnRegistrations = new HashMap<>();
	private ClockColor[] lastSlots;

	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"h:mm\na");

	/**
	 * Set by each subclass constructor. It picks the layout suffix, the preference key suffix and
	 * the style passed to About2Activity.
	 */
	protected String widgetStyle = "";

	/**
	 * Attaches the ABOUT broadcast to the widget layout and its three circles
	 * 
	 * @param context
	 * @param views the views to attach the clicks to
	 * @param appWidgetId
	 * @return the given views
	 */
	private RemoteViews attachClickIntents(Context context,
			RemoteViews views, int appWidgetId) {
		Intent intent = new Intent(context, this.getClass());
		intent.setAction("com.lanmerio.rybclock2.ABOUT");
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// The widget id is the request code, so each widget instance gets its own PendingIntent.
		// FLAG_UPDATE_CURRENT refreshes its extras.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.layout, pendingIntent);
		views.setOnClickPendingIntent(R.id.circle0, pendingIntent);
		views.setOnClickPendingIntent(R.id.circle1, pendingIntent);
		views.setOnClickPendingIntent(R.id.circle2, pendingIntent);
		return views;
	}

	/**
	 * Updates all widgets of this provider
	 * 
	 * @param context
	 */
	private void updateAllWidgets(Context context) {
		// Errors are only logged, so a failing update does not break the receiver call.
		try {
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			// Only widgets of this concrete provider class, so each style updates just its own
			// instances.
			int[] appWidgetIds = appWidgetManager
					.getAppWidgetIds(new ComponentName(context, this
							.getClass()));
			updateWidgets(context, appWidgetManager, appWidgetIds);
		} catch (Throwable t) {
			Log.e(logTag,
					"Catched error on updating widgets: "
							+ t.getMessage(), t);
		}
	}

	/**
	 * Opens the About Activity for this widget style, so it can be configured.
	 * 
	 * @param context
	 * @param appWidgetId
	 */
	private void openAboutActivity(Context context, int appWidgetId) {
		Intent intent = new Intent(context, About2Activity.class);
		intent.putExtra("com.lanmerio.rybclock2.FORMAT2", widgetStyle);
		// NEW_TASK is required when starting an activity from a receiver context. CLEAR_TOP with
		// SINGLE_TOP brings an existing instance forward instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Updates the clock widget using recent date and the given appWidgetId
	 * information
	 * 
	 * @param context
	 * @param appWidgetManager
	 * @param appWidgetId
	 * @param widgetName
	 */
	private void updateWidget(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId,
			String widgetName) {
		Date date = new Date();
		ClockColor[] slots = ClockColorCalculator
				.getColors(date);
		if (!Arrays.equals(slots, lastSlots)) {
			// lastSlots is never set, so the widget is always redrawn
			int resource = context.getResources().getIdentifier(
					"layout/" + widgetName + "_"
							+ widgetStyle, null,
					context.getPackageName());
			RemoteViews views = new RemoteViews(context.getPackageName(),
					resource);

			attachClickIntents(context, views, appWidgetId);

			// Each circle's drawable level is the ordinal of its ClockColor.
			views.setInt(R.id.circle0, "setImageLevel", slots[0]
					.ordinal());
			views.setInt(R.id.circle1, "setImageLevel", slots[1]
					.ordinal());
			views.setInt(R.id.circle2, "setImageLevel", slots[2]
					.ordinal());
			views.setTextViewText(R.id.textClock,
					timeFormat.format(date));
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}

	/**
	 * Main update method, called by timer or specifically upon request
	 * 
	 * @param context
	 * @param appWidgetManager
	 * @param appWidgetIds
	 */
	private void updateWidgets(Context context,
			AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		// If the user started and return from the configuration Activity, the
		// chosen one should be show then (so read it here)
		String chosenWidgetId = getPrefs(context).getString(
				About2Activity.artPrefixKey + "." + widgetStyle,
				WidgetRegistry.getDefaultWidget(context,
						widgetStyle).getWidgetId());
		Log.d(logTag, "WIDGET: Using widget " + chosenWidgetId);
		for (int appWidgetId : appWidgetIds) {
			updateWidget(context, appWidgetManager, appWidgetId,
					chosenWidgetId);
		}
		// Every update records its time. checkAlarm treats a stale value as a lost alarm.
		getPrefs(context).edit().putLong(About2Activity.lastUpdateKey,
				System.currentTimeMillis()).commit();
	}

	/**
	 * Sets up a new timer if the last update is older than a minute, as the
	 * system may have killed the pending one.
	 * 
	 * @param context
	 */
	private void checkAlarm(Context context) {
		// alarm may have been killed by OS
		if (getPrefs(context).getLong(About2Activity.lastUpdateKey,
				0) + DateUtils.MINUTE_IN_MILLIS < System.currentTimeMillis()) {
			// Runs when no update happened for over a minute. For example, a last update at
			// 10:00:00 and a check at 10:01:30 differ by 90 s. An unset value reads as 0 and
			// always triggers this.
			Log.w(logTag, "Lost pending Alarm: Setting a new one");
			scheduleTicker(context);
		}
	}

	/**
	 * Sets up a Timer, that is alive until reboot, and listens for the screen
	 * being switched on
	 * 
	 * @param context
	 */
	private void scheduleTicker(Context context) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent tickerIntent = new Intent(context, this.getClass());
		tickerIntent.setAction("com.lanmerio.rybclock2.TICKER");

		// The same class, action and request code yield an equal PendingIntent. setRepeating then
		// replaces the earlier alarm instead of adding a second one.
		ClockWidgetBase.tickerPendingIntent = PendingIntent
				.getBroadcast(context, 0, tickerIntent, 0);

		long registrationTime = System.currentTimeMillis();
		// The next full minute, always after now. For example, 125000 ms gives (1 + 2) * 60000 =
		// 180000 ms.
		long triggerTimeFirst = (1 + registrationTime / DateUtils.MINUTE_IN_MILLIS)
				* DateUtils.MINUTE_IN_MILLIS;
		long triggerTimeRepeat = DateUtils.MINUTE_IN_MILLIS;

		// each full minute, without waking the device
		alarmManager.setRepeating(AlarmManager.RTC, triggerTimeFirst,
				triggerTimeRepeat, ClockWidgetBase.tickerPendingIntent);

		IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_ON");
		// SCREEN_ON is only delivered to receivers registered at runtime. The application context
		// keeps the registration beyond this call, so a later call does not register again.
		Context applicationContext = context.getApplicationContext();
		if (screenOnRegistrations.put(getClass(), applicationContext) != applicationContext) {
			applicationContext.registerReceiver(this, filter);
		}

		Log.d(logTag, "Alarm: setting to " + triggerTimeFirst
				+ "ms, recurring each " + triggerTimeRepeat
				+ " ms");
	}

	private SharedPreferences prefs;

	/**
	 * Cached per provider instance after the first lookup.
	 */
	private SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
		}
		return prefs;
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		// The first instance of this provider was placed, so the minute ticker starts.
		scheduleTicker(context);
		Log.d(logTag,
				"got onEnabled for " + context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d(logTag, "Got onReceive, action: " + action
				+ ", appWidgetProvider: " + this);
		// Lets AppWidgetProvider dispatch the standard widget actions, such as onUpdate and
		// onEnabled, before the custom actions are handled here.
		super.onReceive(context, intent);
		if (action != null) {
			if (action.equals("com.lanmerio.rybclock2.ABOUT")) {

				// User has pressed the widget => show clock widget about
				// activity
				Bundle extras = intent.getExtras();
				// Stays invalid when the intent carries no widget id.
				int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
				if (extras != null
						&& extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
					appWidgetId = extras
							.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
				}
				openAboutActivity(context, appWidgetId);
				String preference = getPrefs(context).getString(
						"com.lanmerio.rybclock.speciallog", "");
				Log.d(logTag, "speciallog: " + preference);
			} else if (action.equals("com.lanmerio.rybclock2.TICKER")) {
				// When the timer fires to display another minute
				updateAllWidgets(context);
			} else if (action.equals("com.lanmerio.rybclock2.UPDATE")
					|| action.equals("android.intent.action.SCREEN_ON")) {
				// When the user has changed their preferences in the
				// app
				// or the screen was switched on
				checkAlarm(context);
				updateAllWidgets(context);
			}
		} else {
			Log.d(logTag, "Action was null, intent: " + intent);
			// An intent without an action is treated like UPDATE: restore the alarm if needed and
			// redraw.
			checkAlarm(context);
			updateAllWidgets(context);
		}
	}

	/**
	 * Updates all given widgets
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Log.d(logTag, "got onUpdate for " + context + "/" + this
				+ ", there are " + appWidgetIds.length
				+ " ClockWidgets");

		updateWidgets(context, appWidgetManager, appWidgetIds);
	}

}
