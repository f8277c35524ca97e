package com.lanmerio.rybclock2.clock;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Calculates the current RYB clock colors for the supplied (current) time
 */
public class ClockColorCalculator {

	/**
	 * Does the heavy lifting.
	 * @param currentTime a Date representing the time for which to calculate the colors
	 * @return an array with 3 elements: hours3 in position 0, hours in position 1 and
	 * quarters in position 2
	 */
	public static ClockColor[] getColors(Date currentTime) {
		// Every slot is always filled, because the ranges below cover hours 0 to 11 and quarters 0
		// to 3.
		ClockColor[] retval = new ClockColor[3];
		// Uses the default time zone, so colors follow local time.
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(currentTime);
		// return hour as 0-11
		int hour = calendar.get(Calendar.HOUR);

		// apply rules for hour3 first
		if (hour <= 2) {
			// Hours 0-2 give NOCOLOR, 3-5 RED, 6-8 YELLOW, 9-11 BLUE, e.g. 7 gives YELLOW here and
			// 7 % 3 = 1 gives YELLOW below.
			retval[0] = ClockColor.NOCOLOR;
		} else if (hour > 2 && hour <= 5) {
			retval[0] = ClockColor.RED;
		} else if (hour > 5 && hour <= 8) {
			retval[0] = ClockColor.YELLOW;
		} else if (hour > 8) {
			retval[0] = ClockColor.BLUE;
		}

		// rules for hour
		int hourModulo = hour % 3;
		if (hourModulo == 0) {
			retval[1] = ClockColor.RED;
		} else if (hourModulo == 1) {
			retval[1] = ClockColor.YELLOW;
		} else if (hourModulo == 2) {
			retval[1] = ClockColor.BLUE;
		}

		// rules for 15-minute 'quarters'
		int minute = calendar.get(Calendar.MINUTE);
		// Minutes 0 to 59 give 0 to 3, e.g. minute 44 gives 2 (YELLOW).
		int quarters = minute / 15;

		if (quarters == 0) {
			retval[2] = ClockColor.NOCOLOR;
		} else if (quarters == 1) {
			retval[2] = ClockColor.RED;
		} else if (quarters == 2) {
			retval[2] = ClockColor.YELLOW;
		} else if (quarters == 3) {
			retval[2] = ClockColor.BLUE;
		}

		return retval;
	}

}
