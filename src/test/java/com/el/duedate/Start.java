package com.el.duedate;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts MainActivity under Robolectric as the launcher would and prints what the screen shows.
 * Given -Dday=… -Dmonth=… -Dyear=…, it first types them and taps Calculate.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (System.getProperty("day") != null) {
			((TextView) screen.findViewById(R.id.day)).setText(System.getProperty("day"));
			((TextView) screen.findViewById(R.id.month)).setText(System.getProperty("month"));
			((TextView) screen.findViewById(R.id.year)).setText(System.getProperty("year"));
			screen.findViewById(R.id.calculate).performClick();
		}
		System.out.println(((Toolbar) screen.findViewById(R.id.duedate_toolbar)).getTitle());
		System.out.println(((TextView) screen.findViewById(R.id.duedate)).getText());
		System.out.println(((TextView) screen.findViewById(R.id.display)).getText());
	}
}
