package com.lanmerio.rybclock2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.lanmerio.rybclock2.tile.Tile;
import com.lanmerio.rybclock2.tile.TileFactory;
import com.lanmerio.rybclock2.tile.TileType;
import com.lanmerio.rybclock2.tile.TimeFormatter;
import com.lanmerio.rybclock2.clock.ClockColor;
import com.lanmerio.rybclock2.clock.ClockColorCalculator;
import com.lanmerio.rybclock2.clock.DisplayUtils;
import com.lanmerio.rybclock2.clock.LayoutDecorator;
import com.lanmerio.rybclock2.widget.Widget;
import com.lanmerio.rybclock2.widget.WidgetRegistry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * This <code>Activity</code> is shown when its <code>Widget</code> is clicked by user.
 * It generally enables the user to customize application settings 
 */
public class About2Activity extends Activity implements View.OnClickListener {

	/**
	 * Preference keys shared with WidgetListActivity and ClockWidgetBase. The chosen art is stored
	 * under artPrefixKey + "." + widget style, so each style keeps its own choice.
	 */
	protected final String logTag = About2Activity.class.getSimpleName();

	public static String lastUpdateKey = "com.lanmerio.rybclock2.lastupdate";
	public static String artPrefixKey = "com.lanmerio.rybclock2.choosenWidgetArt";
	public static String helpOnKey = "com.lanmerio.rybclock2.helpOn";
	public static String fieldKey = "com.lanmerio.rybclock2.field";

	private String widgetStyle;
	
	private SharedPreferences prefs;

	/**
	 * Set while a wheel is scrolling (see ScrollStateListener). While true, WheelChangeListener
	 * skips refreshTime.
	 */
	boolean scrolling = false;

	/** 
	 * Tracks the scrolling state of the wheels, so we won't update
	 * the clock while the user hasn't stopped the wheel 
	 */
	OnWheelScrollListener scrollStateListener = new ScrollStateListener(this);

	/**
	 * Our wheel's change implementation, updating the time when someone has
	 * changed the visible elements of the 3 wheels 
	 */
	private OnWheelChangedListener wheelChangeListener = new WheelChangeListener(
			this);
	private TextView timeView;

	/**
	 * Refreshes the displayed time from the current items of the three wheels
	 */
	final void refreshTime() {
		String timeString = TimeFormatter.formatTime(this,
				findWheel(R.id.slot_1).getCurrentItem(),
				findWheel(R.id.slot_2).getCurrentItem(),
				findWheel(R.id.slot_3).getCurrentItem());
		timeView.setText(timeString);
		timeView.invalidate();
	}

	/**
	 * Changes the defined wheel to a random value
	 * @param wheel the ID of the wheel to spin
	 */
	private void spinSlot(int wheel) {
		// Scrolls 10 to 29 items over 1000 to 4999 ms, because Math.random() is in [0, 1).
		findWheel(wheel).scroll(
				(int) (Math.random() * 20 + 10),
				(int) (Math.random() * 4000 + 1000));
	}
	/**
	 * Spins the given wheel until the requested valued is displayed. 
	 * It uses a couple of overall clock cycles to make it look more realistic.
	 * 
	 * @param requestedColorIndex the index inside the ClockFaceAdapter list, refering
	 * to the shown {@link ClockColor} 
	 * @param wheel the ID of the wheel to select
	 */
	private void spinSlotToIndex(int requestedColorIndex, int wheel) {
		WheelView slot = findWheel(wheel);
		// The distance lands exactly on requestedColorIndex on the cyclic wheel. For example, with
		// 4 items, current 1 and requested 3, the distance is 2 + 8 + k*4, which ends at (1 + 10 +
		// 4k) mod 4 = 3.
		slot.scroll(
				requestedColorIndex - slot.getCurrentItem() +
				slot.getViewAdapter().getItemsCount() * 2 + // two full cycles
				(int) (Math.random() * 8) * slot.getViewAdapter().getItemsCount(), // plus 0 to 7 random cycles
				(int) (Math.random() * 4000 + 1000));
	}

	/**
	 * Sets up one of the 3 wheels for setting the time
	 * @param wheelId the ID of the wheel
	 * @param tiles the tiles shown on the wheel
	 * @param clockSpan the time span the wheel stands for
	 */
	private void setupSlot(int wheelId, List<Tile> tiles,
			TileType clockSpan) {
		WheelView slot = findWheel(wheelId);
		// The adapter reads slotWidth in its constructor, so slotWidth must be set before this
		// call.
		slot.setViewAdapter(new ClockFaceAdapter(this, this, tiles, clockSpan));
		slot.setCurrentItem((int) (Math.random() * 10));
		slot.addChangingListener(wheelChangeListener);
		slot.addScrollingListener(scrollStateListener);
		slot.setCyclic(true);
		slot.setEnabled(true);
		slot.setVisibleItems(3); // 1 above, 1 on the current marker, 1 below
	}

	/**
	 * Returns the <code>WheelView</code> for given <code>id</code>
	 * @param id the R.id of the wheel
	 * @return the wheel
	 */
	private WheelView findWheel(int id) {
		return findViewById(id);
	}

	/**
	 * Shows recent package version information
	 */
	private void showVersion() {
		// Shown if the package info cannot be read.
		String version = "Version unknown";
		TextView versionTextView = findViewById(R.id.text6);
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			version = "Version: " + packageInfo.versionName + ", Revision: "
					+ packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Nothing to do
		}
		versionTextView.setText(version);
		versionTextView.invalidate();
	}

	/**
	 * Broadcast that we changed the values, so the registered widget list may
	 * be updated immediately 
	 */
	private void broadcastUpdate() {
		Intent intent = new Intent("com.lanmerio.rybclock2.UPDATE");
		sendBroadcast(intent);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.change) {
			// Passes the same style on, so the choice is saved under the key this activity reads
			// in onResume.
			Intent intent = new Intent(this, WidgetListActivity.class);
			intent.putExtra("com.lanmerio.rybclock2.FORMAT2", widgetStyle);
			startActivity(intent);
		} else if (view.getId() == R.id.draw) {
			spinSlot(R.id.slot_1);
			spinSlot(R.id.slot_2);
			spinSlot(R.id.slot_3);
		} else if (view.getId() == R.id.showActualTime) {
			ClockColor[] colors = ClockColorCalculator
					.getColors(new Date());
			spinSlotToIndex(colors[0].ordinal(), R.id.slot_1);
			// Subtract one because slot_2 index 0 shows HOUR1 level 1 (see ClockFaceAdapter).
			spinSlotToIndex(colors[1].ordinal() - 1, R.id.slot_2);
			spinSlotToIndex(colors[2].ordinal(), R.id.slot_3);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about2);
		timeView = findViewById(R.id.time);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		widgetStyle = getIntent().getStringExtra("com.lanmerio.rybclock2.FORMAT2");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Lets the widgets redraw right away with any newly chosen art once this screen is left.
		broadcastUpdate();
	}

	/**
	 * Read by ClockFaceAdapter.getItem, so it must be set before the wheels get their adapters.
	 */
	Widget clockConfig;

	/**
	 * Whenever we show this activity to the user (start or return back), we update
	 * the current layout. We setup all wheels and its contents, so the user only sees
	 * the current composition of the three widget. We also scale these elements to fit
	 * the display size.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Looks up the stored art id, falling back to the style's default. If the stored id no
		// longer resolves to a widget, the default widget is used.
		clockConfig = WidgetRegistry.getWidget(this, prefs.getString(artPrefixKey + "." + widgetStyle,
						WidgetRegistry.getDefaultWidget(this, widgetStyle).getWidgetId()));
		if(clockConfig == null){
			clockConfig = WidgetRegistry.getDefaultWidget(this, widgetStyle);
		}

		DisplayMetrics displayMetrics = DisplayUtils
				.getDisplayMetrics(this);
		// Three square slots across the shorter screen side. For example, min(1080, 1920) = 1080,
		// minus 2 * 16 px margin, minus 60, gives 988 / 3 = 329 px each.
		slotWidth = (Math.min(displayMetrics.heightPixels,
				displayMetrics.widthPixels)
				- getResources().getDimensionPixelSize(
						R.dimen.activity_horizontal_margin) * 2 - 60) / 3;

		//decorate layout, dispatching to each child, if needed
		LayoutDecorator.decorate(findViewById(R.id.about_layout),
				this);


		// The adapters only use the list size. Their views are built again from the index, so the
		// number of tiles must match the levels each span shows.
		List<Tile> tiles = new ArrayList<>();

		tiles.add(TileFactory.createTile(clockConfig, this,
				TileType.HOUR3, 0));
		tiles.add(TileFactory.createTile(clockConfig, this,
				TileType.HOUR3, 1));
		tiles.add(TileFactory.createTile(clockConfig, this,
				TileType.HOUR3, 2));
		tiles.add(TileFactory.createTile(clockConfig, this,
				TileType.HOUR3, 3));
		setupSlot(R.id.slot_1, tiles, TileType.HOUR3);

		tiles = new ArrayList<>();
		tiles.add(TileFactory.createTile(clockConfig, this,
				TileType.HOUR1, 1));
		tiles.add(TileFactory.createTile(clockConfig, this,
				TileType.HOUR1, 2));
		tiles.add(TileFactory.createTile(clockConfig, this,
				TileType.HOUR1, 3));
		setupSlot(R.id.slot_2, tiles, TileType.HOUR1);

		tiles = new ArrayList<>();
		tiles.add(TileFactory.createTile(clockConfig, this,
				TileType.QUARTER, 0));
		tiles.add(TileFactory.createTile(clockConfig, this,
				TileType.QUARTER, 1));
		tiles.add(TileFactory.createTile(clockConfig, this,
				TileType.QUARTER, 2));
		tiles.add(TileFactory.createTile(clockConfig, this,
				TileType.QUARTER, 3));
		setupSlot(R.id.slot_3, tiles, TileType.QUARTER);

		// Called after all three wheels are set up, because it reads every wheel's current item.
		refreshTime();

		showVersion();
	}

	int slotWidth;

}
