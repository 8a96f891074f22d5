/*
 * Checks that onglet3 opens with seven additive classes. Tapping the class at position 2 replaces
 * the list with its 37 E-codes. The back key then brings the class list back in place.
 */
package org.soldavel;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.ListAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class onglet3Test {

	@Test
	public void tapOnAClassListsItsECodesAndBackReturnsToTheClasses() {
		onglet3 additifs = Robolectric.buildActivity(onglet3.class).setup().get();
		assertEquals(7, additifs.getListAdapter().getCount());

		Shadows.shadowOf(additifs.getListView()).performItemClick(2);
		ListAdapter colorants = additifs.getListAdapter();
		// Position 2 holds Colorants, whose list has 37 entries, and E120 - Carmins sits at
		// position 7.
		assertEquals(37, colorants.getCount());
		assertEquals("E120 - Carmins", colorants.getItem(7));

		// Back restores the class list; Colorants at position 2 and a count of 7 show that the
		// class list is back.
		additifs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Colorants", additifs.getListAdapter().getItem(2));
		assertEquals(7, additifs.getListAdapter().getCount());
	}
}
