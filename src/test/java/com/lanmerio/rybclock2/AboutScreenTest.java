/*
 * Drives the About screen through Robolectric. Each test builds About2Activity with a style extra
 * and reads the three wheels' current items and tiles. It checks that the time text always agrees
 * with what TimeFormatter spells from those items. Wheel turns are posted with delays, so tests
 * run them by advancing the main looper. The art-list test pauses the About screen, picks an art
 * in WidgetListActivity, then resumes to see the stored choice reach the wheels.
 */
package com.lanmerio.rybclock2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmerio.rybclock2.tile.TimeFormatter;
import com.lanmerio.rybclock2.widget.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.WheelView;

/** The About screen and the art list. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

	/**
	 * setup() creates, starts, resumes and shows the activity, so its views are laid out before
	 * any assertion; the style travels in the FORMAT2 extra, which later tests expect to be passed
	 * on unchanged.
	 */
	private static ActivityController<About2Activity> open(String style) {
		return Robolectric.buildActivity(About2Activity.class,
				new Intent().putExtra("com.lanmerio.rybclock2.FORMAT2", style)).setup();
	}

	private static WheelView wheel(About2Activity about, int id) {
		return (WheelView) about.findViewById(id);
	}

	private static String shown(About2Activity about) {
		return ((TextView) about.findViewById(R.id.time)).getText().toString();
	}

	/** The time that the three wheels spell. */
	private static String spelled(About2Activity about) {
		return TimeFormatter.formatTime(about, wheel(about, R.id.slot_1).getCurrentItem(),
				wheel(about, R.id.slot_2).getCurrentItem(), wheel(about, R.id.slot_3).getCurrentItem());
	}

	/** The resource the middle tile of the wheel was drawn from. */
	private static int art(About2Activity about, int wheelId) {
		// With three visible rows, the stub's row 1 holds the current item, so this reads the art
		// of the item the wheel stands on.
		return shadowOf(((ImageView) wheel(about, wheelId).getChildAt(1)).getDrawable())
				.getCreatedFromResId();
	}

	private static void spin() {
		// Six seconds is long enough for every delayed step of a spin and its finishing callback
		// to run before the assertions.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-hdpi")
	public void showsTheArtsTilesSizedToTheDisplayAndTheTimeTheySpell() {
		About2Activity about = open("q").get();
		DisplayMetrics display = about.getResources().getDisplayMetrics();
		// The hdpi qualifier scales 480 x 800 dp by 1.5 to 720 x 1200 px, so side is 720.
		int side = Math.min(display.widthPixels, display.heightPixels);
		int[] counts = {4, 3, 4};
		int[] wheels = {R.id.slot_1, R.id.slot_2, R.id.slot_3};
		for (int i = 0; i < wheels.length; i++) {
			assertEquals(counts[i], wheel(about, wheels[i]).getViewAdapter().getItemsCount());
			// Worked: (720 - 48 - 60) / 3 = 612 / 3 = 204 px for each middle tile.
			assertEquals((side - 2 * 24 - 60) / 3,
					wheel(about, wheels[i]).getChildAt(1).getLayoutParams().width);
		}
		assertEquals(R.drawable.brow, art(about, R.id.slot_1));
		assertEquals(R.drawable.sinus, art(about, R.id.slot_3));
		assertEquals(spelled(about), shown(about));
		assertEquals("Version: 2.0, Revision: 2",
				((TextView) about.findViewById(R.id.text6)).getText().toString());
		for (int id : new int[] {R.id.time, R.id.text6, R.id.draw}) {
			// Each text follows LayoutDecorator's rule: 720 / 20 = 36 px.
			assertEquals(side / 20f, ((TextView) about.findViewById(id)).getTextSize(), 0.01);
		}
	}

	@Test
	public void draggingAWheelChangesItsItemAndThenTheText() {
		About2Activity about = open("h").get();
		WheelView slot = wheel(about, R.id.slot_3);
		int item = slot.getCurrentItem();
		String before = shown(about);
		// The test assumes three visible rows; the stub computes the same height from getHeight()
		// / visibleItems.
		float itemHeight = slot.getHeight() / 3f;
		slot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 2 * itemHeight, 0));
		// Dragging up from 2h to h - 1 covers a little more than one item height and less than
		// two, so the stub turns exactly one item forward.
		slot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, itemHeight - 1, 0));
		assertEquals((item + 1) % 4, slot.getCurrentItem());
		// The text waits for the release, since the stub reports scrolling finished only on
		// ACTION_UP or ACTION_CANCEL.
		assertEquals(before, shown(about));
		slot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, itemHeight - 1, 0));
		assertNotEquals(before, shown(about));
		assertEquals(spelled(about), shown(about));
	}

	@Test
	public void drawSpinsTheWheelsAndNamesTheTimeTheyStopAt() {
		About2Activity about = open("v").get();
		// A one-element array lets the lambda count, since captured locals must be effectively
		// final.
		int[] changes = new int[1];
		wheel(about, R.id.slot_2).addChangingListener((wheel, oldValue, newValue) -> changes[0]++);
		about.findViewById(R.id.draw).performClick();
		spin();
		// Ten or more change events on the middle wheel show that the draw turned it item by item
		// rather than jumping.
		assertTrue(changes[0] >= 10);
		assertEquals(spelled(about), shown(about));
	}

	@Test
	public void showActualTimeSpinsTheWheelsToNow() {
		About2Activity about = open("h").get();
		about.findViewById(R.id.showActualTime).performClick();
		spin();
		Calendar now = Calendar.getInstance();
		// HOUR runs 0 to 11. For example, 7:40 gives wheels 7 / 3 = 2 and 7 % 3 = 1, and quarter
		// 40 / 15 = 2, which RulesTest names half past seven.
		int hour = now.get(Calendar.HOUR);
		assertEquals(TimeFormatter.formatTime(about, hour / 3, hour % 3, now.get(Calendar.MINUTE) / 15),
				shown(about));
		assertEquals(spelled(about), shown(about));
	}

	@Test
	public void changeOpensTheArtListForTheSameStyle() {
		About2Activity about = open("v").get();
		about.findViewById(R.id.change).performClick();
		// getNextStartedActivity pops the intent from the shadow's queue, so each started activity
		// is read once.
		Intent started = shadowOf(about).getNextStartedActivity();
		assertEquals(WidgetListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("v", started.getStringExtra("com.lanmerio.rybclock2.FORMAT2"));
	}

	@Test
	public void artListHighlightsSortsAndStoresTheChoiceThatTheWheelsThenShow() {
		ActivityController<About2Activity> about = open("h");
		assertEquals(R.drawable.trunk2, art(about.get(), R.id.slot_1));
		// Pausing mirrors leaving the screen for the list; resume() below makes the activity read
		// the stored art again.
		about.pause();
		WidgetListActivity list = Robolectric.buildActivity(WidgetListActivity.class,
				new Intent().putExtra("com.lanmerio.rybclock2.FORMAT2", "h")).setup().get();
		ListView rows = list.getListView();
		List<String> descriptions = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			descriptions.add(((Widget) rows.getItemAtPosition(i)).getDescription());
		}
		// Rows come sorted by description, so "h" offers Cutlery ahead of the tree arts.
		assertEquals(Arrays.asList("Cutlery", "Leaves", "Thin trunks", "Tree", "Trunks"), descriptions);
		// Row 4, Trunks, is highlighted because trunk2 is the art "h" stands on now.
		assertEquals(R.drawable.focusable_background_selected, shadowOf(rows.getChildAt(4)
				.findViewById(R.id.listitem_widget).getBackground()).getCreatedFromResId());
		assertNull(rows.getChildAt(0).findViewById(R.id.listitem_widget).getBackground());
		// Row 0 is bound into the highlighted view, and the highlight must not carry over with the
		// recycled view.
		View recycled = list.getListAdapter().getView(0, rows.getChildAt(4), rows);
		assertNull(recycled.findViewById(R.id.listitem_widget).getBackground());

		// A touch on any row resets every row to the plain focusable background.
		rows.getChildAt(2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			assertEquals(R.drawable.focusable_background,
					shadowOf(row.getBackground()).getCreatedFromResId());
		}

		// Clicking Cutlery stores its id under the style's key and finishes the list.
		shadowOf(rows).performItemClick(0);
		assertEquals("widget_cutlery", PreferenceManager.getDefaultSharedPreferences(list)
				.getString(About2Activity.artPrefixKey + ".h", null));
		assertTrue(list.isFinishing());
		about.resume();
		// After resume, the first and third wheels show the cutlery art that was just stored.
		assertEquals(R.drawable.fork, art(about.get(), R.id.slot_1));
		assertEquals(R.drawable.spoon, art(about.get(), R.id.slot_3));
	}

	@Test
	public void aStoredArtThatNoLongerExistsFallsBackToTheDefault() {
		// The stored id names no registered art, so the screen must use the default for "v" that
		// RulesTest expects, trunk2.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(About2Activity.artPrefixKey + ".v", "widget_gone").commit();
		assertEquals(R.drawable.trunk2, art(open("v").get(), R.id.slot_2));
	}
}
