/*
 * Checks the about tab's text, and checks that the page buttons on onglet1 and onglet2 each start
 * a VIEW intent carrying their page URL.
 */
package org.soldavel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class onglet2Test {

	@Test
	public void aboutPageShowsTheAproposText() {
		Activity about = Robolectric.buildActivity(onglet2.class).setup().get();
		TextView text = about.findViewById(R.id.textassoc);
		// Both sides are turned into plain strings, so the check compares characters only and not
		// any styling from the resource.
		assertEquals(about.getText(R.string.apropos).toString(), text.getText().toString());
	}

	@Test
	public void pageButtonsHandThePageUrlToAViewer() {
		// The entry tab and the about tab each have their own button, and each hands over a
		// different URL.
		Activity entry = Robolectric.buildActivity(onglet1.class).setup().get();
		entry.findViewById(R.id.bt_facebook).performClick();
		assertView("http://www.facebook.com/ExamplePage", shadowOf(entry).getNextStartedActivity());

		Activity about = Robolectric.buildActivity(onglet2.class).setup().get();
		about.findViewById(R.id.bt_fb2).performClick();
		assertView("http://page.example/ExamplePage", shadowOf(about).getNextStartedActivity());
	}

	/**
	 * Only the action and the data URL are compared; the component and the flags are left free.
	 */
	static void assertView(String url, Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}
}
