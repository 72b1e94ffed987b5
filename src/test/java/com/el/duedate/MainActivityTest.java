/*
 * Robolectric tests that drive MainActivity as a user would: each test builds a fresh activity,
 * types a day, month and year, taps Calculate and checks the resulting texts, text color and card
 * visibility. The Joda clock is pinned to one Ethiopic date before each test and released after
 * it, so the expected due dates and ages do not change from run to run. Helpers find views by text
 * or content description, run the drawer's slide to its end and tap drawer rows, returning the
 * intent each row started.
 */
package com.el.duedate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.chrono.EthiopicChronology;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final String ERROR = "እባክሽ ትክክለኛ ቀን፣ ወርና ዓመተ ምህረት ማስገባትሽን አረጋግጪ：：";

	@Before
	public void fixToday() {
		// Today is Tahsas 18, 2019 in the Ethiopic calendar.
		DateTimeUtils.setCurrentMillisFixed(
				new DateTime(2019, 4, 18, 12, 0, EthiopicChronology.getInstance()).getMillis());
	}

	@After
	public void resetToday() {
		// Restores the system clock so the fixed instant does not carry over into later tests.
		DateTimeUtils.setCurrentMillisSystem();
	}

	private MainActivity calculate(String day, String month, String year) {
		// setup() runs create, start and resume, so anything restored at launch is already shown
		// before the fields are overwritten.
		MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		text(screen, R.id.day).setText(day);
		text(screen, R.id.month).setText(month);
		text(screen, R.id.year).setText(year);
		screen.findViewById(R.id.calculate).performClick();
		return screen;
	}

	private static TextView text(MainActivity screen, int id) {
		return screen.findViewById(id);
	}

	private static View find(View root, CharSequence text, int flags) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, flags);
		// Throws IndexOutOfBoundsException when nothing matches, so a call also asserts that the
		// text exists; with several matches only the first is used.
		return found.get(0);
	}

	/** Robolectric draws nothing, so the drawer's slide is run to its end here. */
	private static void settle(DrawerLayout drawer) {
		// Advancing the looper clock lets the drawer's scheduled callbacks run; computeScroll then
		// moves it to its final position and idle() delivers what that posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the drawer's row of that title and returns the intent it started. */
	private static Intent tap(MainActivity screen, String row) {
		((View) find(screen.findViewById(R.id.nav_view), row, View.FIND_VIEWS_WITH_TEXT).getParent()).performClick();
		// Taking the started intent here consumes it, so the next tap returns its own intent and
		// not an earlier one.
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void launchRestoresTheLastInputsAndResults() {
		MainActivity first = calculate("1", "1", "2019");
		// Built after the first calculation, this instance shows the same five texts, so inputs
		// and results outlive the activity.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int id : new int[] {R.id.day, R.id.month, R.id.year, R.id.duedate, R.id.display}) {
			assertEquals(text(first, id).getText().toString(), text(again, id).getText().toString());
		}
	}

	@Test
	public void pastLmpGivesTheDueDateAndTheAge() {
		// With today fixed, 1/1/2019 is 3×30+17 = 107 days back, shown as 3, 2 and 3 (90+14+3);
		// the expected due date, day 11 of month 10, is 280 days after it.
		MainActivity screen = calculate("1", "1", "2019");
		assertEquals("የምትወልጂበት ቀን: ሰኔ 11, 2019", text(screen, R.id.duedate).getText().toString());
		assertEquals(Color.BLACK, text(screen, R.id.duedate).getCurrentTextColor());
		assertEquals(" ዛሬ  3  ወር፣ 2  ሳምንት፣ ከ 3  ቀን ሆኖሻል::", text(screen, R.id.display).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.card_view3).getVisibility());
	}

	@Test
	public void lmpWhoseDueDateHasPassedGivesThePassedDueMessage() {
		// 280 days after 1/1/2018 is day 11 of month 10, 2018, already before today.
		MainActivity screen = calculate("1", "1", "2018");
		assertEquals("ባስገባሽው ቀን መሰረት እስካሁን መውለድ አለብሽ::ያ ካልሆነ እባክሽ አካባቢሽ ወዳለ የጤና ተቋም ሂጂ::",
				text(screen, R.id.duedate).getText().toString());
		assertEquals(Color.RED, text(screen, R.id.duedate).getCurrentTextColor());
		assertEquals(View.GONE, screen.findViewById(R.id.card_view3).getVisibility());
	}

	@Test
	public void lmpOfTodayGivesTheNotYetTextWithADueDate() {
		// Day 108 of 2019 plus 280 is day 388; 2019 is an Ethiopic leap year of 366 days, so the
		// due date rolls to day 22 of month 1, 2020.
		MainActivity screen = calculate("18", "4", "2019");
		assertEquals("የምትወልጂበት ቀን: መስከረም 22, 2020", text(screen, R.id.duedate).getText().toString());
		assertEquals("ገና አላረገሽም", text(screen, R.id.display).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.card_view3).getVisibility());
	}

	@Test
	public void emptyFieldOrImpossibleDateGivesTheRedError() {
		// Day 31 fails because no Ethiopic month has more than 30 days.
		for (String[] date : new String[][] {{"", "1", "2019"}, {"31", "1", "2019"}}) {
			MainActivity screen = calculate(date[0], date[1], date[2]);
			assertEquals(ERROR, text(screen, R.id.duedate).getText().toString());
			assertEquals(Color.RED, text(screen, R.id.duedate).getCurrentTextColor());
			assertEquals(View.GONE, screen.findViewById(R.id.card_view3).getVisibility());
		}
	}

	@Test
	public void toolbarButtonOpensTheDrawerAndBackShutsItThenLeaves() {
		MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawer_layout);
		// The navigation button has no text, so it is found by its content description.
		find(screen.findViewById(R.id.duedate_toolbar), screen.getString(R.string.navigation_drawer_open),
				View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		// The first back only closes the open drawer; the activity finishes on the second.
		screen.onBackPressed();
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void drawerRowsStartTheirIntents() {
		MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent like = tap(screen, "Like us");
		assertEquals(Intent.ACTION_VIEW, like.getAction());
		assertEquals("http://page.example/", like.getDataString());
		Intent chooser = tap(screen, "Contact us");
		// The chooser wraps the mail intent in EXTRA_INTENT.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto:support@mail.example", Uri.decode(email.getDataString()));
		assertEquals("Concerning your app", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(abouttheapp.class.getName(), tap(screen, "About us").getComponent().getClassName());
		Intent rate = tap(screen, "Rate us");
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("http://play.google.com/store/apps/details?id=com.el.duedate", rate.getDataString());
	}

	@Test
	public void aboutScreenShowsItsText() {
		// Each find call throws if the About layout lacks that text.
		View about = Robolectric.buildActivity(abouttheapp.class).setup().get().getWindow().getDecorView();
		find(about, "ከመጨረሻው የወር አበባ ቀን በኢትዮጵያ አቆጣጠር የወሊድ ቀንን ያሰላል።", View.FIND_VIEWS_WITH_TEXT);
		find(about, "የወሊድ ቀን ማስያ", View.FIND_VIEWS_WITH_TEXT);
	}
}
