/*
 * Turns a clock position into a time phrase taken from string resources. The hour comes from the
 * three-hour and single-hour displacements, and the quarter mode picks a template that the hour
 * name is put into.
 */
package com.lanmerio.rybclock2.tile;

import android.content.Context;

import com.lanmerio.rybclock2.R;

/**
 * Format the time
 */
public class TimeFormatter {

	/**
	 * Maps 0 to 12 onto localized hour names, with 0 and 12 sharing one name; any other value
	 * gives an empty string.
	 */
	private static String getHourName(Context context, int hour) {
		String hourName = "";
		switch (hour) {
		case 0:
		case 12:
			hourName = context.getResources().getText(R.string.time12)
					.toString();
			break;
		case 1:
			hourName = context.getResources().getText(R.string.time1)
					.toString();
			break;
		case 2:
			hourName = context.getResources().getText(R.string.time2)
					.toString();
			break;
		case 3:
			hourName = context.getResources().getText(R.string.time3)
					.toString();
			break;
		case 4:
			hourName = context.getResources().getText(R.string.time4)
					.toString();
			break;
		case 5:
			hourName = context.getResources().getText(R.string.time5)
					.toString();
			break;
		case 6:
			hourName = context.getResources().getText(R.string.time6)
					.toString();
			break;
		case 7:
			hourName = context.getResources().getText(R.string.time7)
					.toString();
			break;
		case 8:
			hourName = context.getResources().getText(R.string.time8)
					.toString();
			break;
		case 9:
			hourName = context.getResources().getText(R.string.time9)
					.toString();
			break;
		case 10:
			hourName = context.getResources().getText(R.string.time10)
					.toString();
			break;
		case 11:
			hourName = context.getResources().getText(R.string.time11)
					.toString();
			break;
		}
		return hourName;
	}

	public static String formatTime(Context context, int hourDisplacement,
			int quarterDisplacement, int quarterMode) {

		// The hour is three times the three-hour displacement plus the other displacement; for
		// example, 2 and 1 give hour 7.
		int theHour = hourDisplacement * 3 + quarterDisplacement;
		String hourName = getHourName(context, theHour);
		String timeName = "";

		switch (quarterMode) {
		case 0:
			timeName = context.getResources().getString(R.string.timeQ0,
					hourName);
			break;
		case 1:
			timeName = context.getResources().getString(R.string.timeQ1,
					hourName);
			break;
		case 2:
			timeName = context.getResources().getString(R.string.timeQ2,
					hourName);
			break;
		// The last quarter names the next hour and wraps 13 to 1: hour 11 gives 12, and both 12
		// and 0 give 1.
		case 3:
			if (++theHour > 12)
				theHour = 1;
			hourName = getHourName(context, theHour);
			timeName = context.getResources().getString(R.string.timeQ3,
					hourName);
			break;
		// Any mode outside 0 to 3 gives the not-valid text instead of a time.
		default:
			timeName = context.getResources().getText(R.string.timeNotValid).toString();
			break;
		}

		return timeName;
	}

}
