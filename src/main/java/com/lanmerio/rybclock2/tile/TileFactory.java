/*
 * Builds a tile by inflating the tile layout as an ImageView. It tags that view with the tile's
 * key so the view can later be matched to its tile.
 */
package com.lanmerio.rybclock2.tile;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.lanmerio.rybclock2.R;
import com.lanmerio.rybclock2.widget.Widget;

public class TileFactory {

	public static Tile createTile(Widget widget, Context context, TileType tileType, int value) {
		
		LayoutInflater inflater = LayoutInflater.from(context);
		ImageView imageView = (ImageView) inflater.inflate(R.layout.tile, null, false);
		
		// The type's number picks one of the widget's three image ids, and the value becomes the
		// drawable level.
		imageView.setImageResource(widget.getImageId(tileType.getValue()));
		imageView.setImageLevel(value);
		
		Tile tile = new Tile(tileType, value, imageView);
		imageView.setTag(tile.getKey());
		return tile;
	}
	

}
