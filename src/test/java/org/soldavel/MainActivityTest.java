/*
 * Robolectric tests of the launcher and of the back-key dialog on each tab's entry screen. The
 * first test replaces Robolectric's tab shadows with the framework's own code, so MainActivity
 * really starts its tab activities through the local activity manager. It then lays out the tab
 * bar at a fixed width to check geometry and clicks. The second test builds each tab activity
 * alone and drives the quit dialog through both answers.
 */
package org.soldavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Run by the framework's own tabs, the launcher shows onglet1's entry screen; each indicator
	 * shows its title, gets a third of the bar and opens its tab.
	 */
	@Test
	@Config(shadows = {FrameworkTabActivity.class, FrameworkTabHost.class, FrameworkTabSpec.class, NoSdkSandbox.class})
	public void launcherShowsThreeTabsAndTheEntryScreen() throws Exception {
		// The launcher is resolved from the manifest instead of naming MainActivity, so the cast
		// at 126 also checks that the manifest launches MainActivity.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("org.soldavel");
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		MainActivity main = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		// The first tab added becomes current, so this is the activity of onglet1.
		Activity entry = main.getLocalActivityManager().getCurrentActivity();
		assertNotNull(entry.findViewById(R.id.text_codebarre));
		assertNotNull(entry.findViewById(R.id.buttonValider));
		assertNotNull(entry.findViewById(R.id.bt_chariot));
		assertNotNull(entry.findViewById(R.id.bt_facebook));

		TabHost tabHost = main.getTabHost();
		TabWidget bar = tabHost.getTabWidget();
		// The bar is measured at exactly 480 px wide and at most 800 high, then laid out, so
		// getLeft and getWidth have real values. Three equal indicators get 480 / 3 = 160 each,
		// starting at 0, 160 and 320.
		bar.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.AT_MOST));
		bar.layout(0, 0, 480, bar.getMeasuredHeight());
		assertEquals(3, bar.getTabCount());
		String[] titles = {"Produit", "À propos", "Additifs"};
		for (int i = 0; i < 3; i++) {
			View indicator = bar.getChildTabViewAt(i);
			TextView title = indicator.findViewById(R.id.tabsText);
			assertEquals(titles[i], title.getText().toString());
			assertEquals(160 * i, indicator.getLeft());
			assertEquals(160, indicator.getWidth());
			// The indicator's height is its title's height plus its vertical padding, so it wraps
			// the text.
			assertEquals(title.getHeight() + indicator.getPaddingTop() + indicator.getPaddingBottom(), indicator.getHeight());
			// A click switches the current tab, and the tab's tag and the started activity's class
			// name must both be onglet1, onglet2 and onglet3 in turn.
			indicator.performClick();
			assertEquals("onglet" + (i + 1), tabHost.getCurrentTabTag());
			assertEquals("onglet" + (i + 1), main.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName());
		}
	}

	/** Robolectric's records of the tabs give way to the framework's TabActivity, TabHost and TabSpec. */
	@Implements(TabActivity.class)
	public static class FrameworkTabActivity extends ShadowActivityGroup {}

	@Implements(TabHost.class)
	public static class FrameworkTabHost extends ShadowViewGroup {}

	@Implements(TabHost.TabSpec.class)
	public static class FrameworkTabSpec {}

	/** ActivityThread asks this, through a package manager call Robolectric lacks, of each activity a tab starts. */
	@Implements(SdkSandboxActivityAuthority.class)
	public static class NoSdkSandbox {
		/**
		 * Answering false for every intent lets each tab start as an ordinary activity without the
		 * package manager call.
		 */
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** The back key on an entry screen asks to confirm; "non" stays, "oui" closes. */
	@Test
	public void backOnEachEntryScreenAsksBeforeQuitting() {
		for (Class<? extends Activity> onglet : List.of(onglet1.class, onglet2.class, onglet3.class)) {
			// setup runs create, start and resume, so the activity is showing before back is
			// pressed.
			Activity activity = Robolectric.buildActivity(onglet).setup().get();
			AlertDialog dialog = pressBack(activity);
			assertEquals("Quitter", shadowOf(dialog).getTitle().toString());
			assertEquals("Voulez-vous vraiment quitter l'application ?", shadowOf(dialog).getMessage().toString());
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// Runs the messages queued by the button click before isFinishing is checked.
			ShadowLooper.idleMainLooper();
			assertFalse(activity.isFinishing());

			// A second back press gives a new dialog, and its positive button must finish the
			// activity.
			pressBack(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			// The class name is the failure message, so a failure names the tab that stayed open.
			assertTrue(onglet.getSimpleName(), activity.isFinishing());
		}
	}

	/**
	 * Sends only a key-down event, so the dialog must appear on key down. It returns the latest
	 * dialog, which must be showing.
	 */
	static AlertDialog pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}
}
