package com.lanmerio.rybclock2.tile;

/**
 * enum for the different kinds of tiles in use
 */
public enum TileType {
	/**
	 * These values index a widget's three image ids, so they must stay within 0 to 2.
	 */
	HOUR3(0), HOUR1(1), QUARTER(2);
	
	private int value;
	
	TileType(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
