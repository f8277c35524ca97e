/*
 * Pairs a tile type and an integer value with the view that shows them. Equality, hashing and the
 * string key use only the type and the value, so two tiles with different views still compare
 * equal.
 */
package com.lanmerio.rybclock2.tile;

import android.view.View;

/**
 * Model object for a tile held on the grid. Maintains a value and a tile type.
 */
public class Tile {

	private TileType tileType;
	private int value;
	private View view;
	
	public Tile(TileType type, int value, View v) {
		this.tileType = type;
		this.value = value;
		this.view = v;
	}
	
	public View getView() {
		return this.view;
	}
	
	/**
	 * The key is the type's number, a dash and the value; for example, HOUR1 with value 2 gives
	 * "1-2".
	 */
	public String getKey() {
		return tileType.getValue() + "-" + value;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Tile other = (Tile) obj;
		if (tileType != other.tileType)
			return false;
		if (value != other.value)
			return false;
		return true;
	}

	/**
	 * Uses the same two fields as equals, so equal tiles hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((tileType == null) ? 0 : tileType.hashCode());
		result = prime * result + value;
		return result;
	}

	@Override
	public String toString() {
		return "Tile [value=" + value + ", tileType=" + tileType + ", view="
				+ view + "]";
	}
	
	
}
