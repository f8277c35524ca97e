package com.lanmerio.rybclock2.clock;

/**
 * Each clock indicator can be NOCOLOR, RED, YELLOW or BLUE
 */
public enum ClockColor {
	/**
	 * The order matches the counts in ClockColorCalculator: NOCOLOR for 0, then RED, YELLOW and
	 * BLUE for 1 to 3.
	 */
	NOCOLOR, RED, YELLOW, BLUE
}
