/*
 * Checks the rules behind the screens. These are the three colours ClockColorCalculator gives a
 * moment, the name TimeFormatter gives three wheel items, and the arts WidgetRegistry offers per
 * style. Robolectric supplies the Context that the formatter and the registry need.
 */
package com.lanmerio.rybclock2;

import static com.lanmerio.rybclock2.clock.ClockColor.BLUE;
import static com.lanmerio.rybclock2.clock.ClockColor.NOCOLOR;
import static com.lanmerio.rybclock2.clock.ClockColor.RED;
import static com.lanmerio.rybclock2.clock.ClockColor.YELLOW;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lanmerio.rybclock2.clock.ClockColor;
import com.lanmerio.rybclock2.clock.ClockColorCalculator;
import com.lanmerio.rybclock2.tile.TimeFormatter;
import com.lanmerio.rybclock2.widget.Widget;
import com.lanmerio.rybclock2.widget.WidgetRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

/** The rules under the screens: the colours of a time, the time's name and the arts on offer. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static ClockColor[] at(int hour, int minute) {
		// Month 11 is December, since months are zero-based; the date is fixed so only the hour
		// and minute vary between cases.
		return ClockColorCalculator.getColors(new GregorianCalendar(2026, 11, 15, hour, minute).getTime());
	}

	@Test
	public void colorsFollowTheHourBandsTheHourAndTheQuarter() {
		// The cases sit on borders: 2:59 against 3:00 crosses both the hour band and the hour, and
		// 8:14 against 9:15 also crosses a quarter.
		assertArrayEquals(new ClockColor[] {NOCOLOR, BLUE, BLUE}, at(2, 59));
		assertArrayEquals(new ClockColor[] {RED, RED, NOCOLOR}, at(3, 0));
		assertArrayEquals(new ClockColor[] {YELLOW, BLUE, NOCOLOR}, at(8, 14));
		assertArrayEquals(new ClockColor[] {BLUE, RED, RED}, at(9, 15));
		assertArrayEquals(new ClockColor[] {BLUE, BLUE, BLUE}, at(11, 59));
		// 12:00 must equal 0:00, so the colours follow a twelve-hour clock.
		assertArrayEquals(at(0, 0), at(12, 0));
		assertArrayEquals(new ClockColor[] {NOCOLOR, RED, NOCOLOR}, at(12, 0));
	}

	@Test
	public void theLastQuarterNamesTheNextHourAndHourZeroIsTwelve() {
		// Items 2 and 1 name hour seven. Quarter 3 is named from the next hour, so 2, 1, 3 reads
		// quarter to eight while 2, 1, 2 stays on seven.
		assertEquals("quarter to eight", TimeFormatter.formatTime(context, 2, 1, 3));
		assertEquals("half past seven", TimeFormatter.formatTime(context, 2, 1, 2));
		assertEquals("twelve o'clock", TimeFormatter.formatTime(context, 0, 0, 0));
		// Quarter 4 lies past the last quarter and yields the fallback text rather than an
		// exception.
		assertEquals("not a valid time", TimeFormatter.formatTime(context, 1, 1, 4));
	}

	private List<String> offered(String style) {
		List<String> ids = new ArrayList<>();
		for (Widget widget : WidgetRegistry.getWidgetsSupporting(context, style)) {
			ids.add(widget.getWidgetId());
		}
		return ids;
	}

	@Test
	public void eachStyleOffersItsArtsByDescriptionWithItsDefault() {
		// Ids come back in description order (Leaves, Thin trunks, Tree, Trunks), not id order.
		// Cutlery, which "h" offers, is absent for "v".
		assertEquals(Arrays.asList("widget_leaf2", "widget_ttrunk2", "widget_tree", "widget_trunk2"),
				offered("v"));
		assertEquals(Arrays.asList("widget_eoh", "widget_sem"), offered("q"));
		assertEquals("widget_eoh", WidgetRegistry.getDefaultWidget(context, "q").getWidgetId());
		assertEquals("widget_trunk2", WidgetRegistry.getDefaultWidget(context, "v").getWidgetId());
		// An unknown id gives null; AboutScreenTest expects the screen to fall back to the default
		// then.
		assertNull(WidgetRegistry.getWidget(context, "widget_gone"));
	}
}
