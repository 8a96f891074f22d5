package org.soldavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherShowsThreeTabsAndTheEntryScreen() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("org.soldavel");
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
		TabHost tabHost = ((MainActivity) main).getTabHost();

		String[] titles = {"Produit", "À propos", "Additifs"};
		List<Class<? extends Activity>> onglets = List.of(onglet1.class, onglet2.class, onglet3.class);
		Activity entry = null;
		for (int i = 0; i < 3; i++) {
			TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag("onglet" + (i + 1));
			TextView title = shadowOf(spec).getIndicatorAsView().findViewById(R.id.tabsText);
			assertEquals(titles[i], title.getText().toString());
			Intent content = shadowOf(spec).getContentAsIntent();
			assertEquals(onglets.get(i).getName(), content.getComponent().getClassName());
			Activity onglet = Robolectric.buildActivity(onglets.get(i), content).setup().get();
			entry = entry == null ? onglet : entry;
		}

		assertNotNull(entry.findViewById(R.id.text_codebarre));
		assertNotNull(entry.findViewById(R.id.buttonValider));
		assertNotNull(entry.findViewById(R.id.bt_chariot));
		assertNotNull(entry.findViewById(R.id.bt_facebook));
	}

	/** The back key on an entry screen asks to confirm; "non" stays, "oui" closes. */
	@Test
	public void backOnEachEntryScreenAsksBeforeQuitting() {
		for (Class<? extends Activity> onglet : List.of(onglet1.class, onglet2.class, onglet3.class)) {
			Activity activity = Robolectric.buildActivity(onglet).setup().get();
			AlertDialog dialog = pressBack(activity);
			assertEquals("Quitter", shadowOf(dialog).getTitle().toString());
			assertEquals("Voulez-vous vraiment quitter l'application ?", shadowOf(dialog).getMessage().toString());
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertFalse(activity.isFinishing());

			pressBack(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertTrue(onglet.getSimpleName(), activity.isFinishing());
		}
	}

	static AlertDialog pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}
}
