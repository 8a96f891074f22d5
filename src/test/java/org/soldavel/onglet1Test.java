/*
 * Robolectric tests of onglet1's product lookup. The checks cover the country text, the flag, the
 * verdict, the picture, the window background and the buttons for a typed or scanned code. They
 * run against the stub server started once per class in a separate JVM. typeCode and scan build a
 * fresh activity for each case. The resource helpers compare drawables by the resource id they
 * were created from. Other tests cover the main-thread network ban, a missing scanner app, the
 * camera button and the relaunch of MainActivity.
 */
package org.soldavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import dalvik.system.BlockGuard;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs against stubs/AppServerStub.java, started as the README starts it, on the proxy port. */
@RunWith(RobolectricTestRunner.class)
public class onglet1Test {

	/**
	 * Shared by all tests in the class: started in startServer and destroyed in stopServer.
	 */
	static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Starts the JDK's own java on the stub source, passing the port from the http.proxyPort
		// system property. Error output is merged, so a startup failure shows up as the first line
		// read.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AppServerStub.java",
				System.getProperty("http.proxyPort")).redirectErrorStream(true).start();
		// Blocks until the stub prints its first line. The assertion uses that line as its
		// message, and tests start only once the stub reports it is listening.
		String ready = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		assertTrue(ready, ready.startsWith("AppServerStub listening"));
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	static onglet1 typeCode(String code) {
		// A new activity for each code, so no result screen carries over between cases; the lookup
		// runs from the button click.
		onglet1 activity = Robolectric.buildActivity(onglet1.class).setup().get();
		((EditText) activity.findViewById(R.id.text_codebarre)).setText(code);
		activity.findViewById(R.id.buttonValider).performClick();
		return activity;
	}

	/** Taps bt_chariot and hands the scanner app's answer back. */
	static onglet1 scan(int resultCode, Intent result) {
		onglet1 activity = Robolectric.buildActivity(onglet1.class).setup().get();
		activity.findViewById(R.id.bt_chariot).performClick();
		// The scan button must have started the scanner's SCAN action for a result. receiveResult
		// then delivers the given code and data as that activity's answer.
		ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
		shadowOf(activity).receiveResult(scan.intent, resultCode, result);
		return activity;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int resourceOf(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	/**
	 * Looks up the drawable named dp plus the prefix; getIdentifier gives 0 when no such drawable
	 * exists.
	 */
	static int flag(String prefix) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier("dp" + prefix, "drawable", "org.soldavel");
	}

	@Test
	public void typedCodeShowsCountryFlagVerdictAndPicture() {
		// 3000000000011 gives France with flag dp300 and a halal result, as traced below.
		onglet1 activity = typeCode("3000000000011");
		assertEquals("Made In France.", text(activity, R.id.text_madein));
		assertEquals(flag("300"), resourceOf(((ImageView) activity.findViewById(R.id.imgdrapeau)).getDrawable()));
		assertEquals("Code-barres : 3000000000011", text(activity, R.id.text_cb));
		assertEquals(activity.getString(R.string.halal), text(activity, R.id.text_resultat));
		assertEquals(R.drawable.halal, resourceOf(((ImageView) activity.findViewById(R.id.imageresultat)).getDrawable()));
		assertEquals(R.drawable.halalres, resourceOf(shadowOf(activity.getWindow()).getBackgroundDrawable()));
		// The photo button is hidden because the stub has a picture for this code, which loads 120
		// px wide.
		assertEquals(View.GONE, activity.findViewById(R.id.bt_photo).getVisibility());
		BitmapDrawable picture = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageprod)).getDrawable();
		assertEquals(120, picture.getBitmap().getWidth());

		// An empty code gets the non-referenced verdict and a visible photo button, and its
		// picture drawable holds no bitmap.
		onglet1 empty = typeCode("");
		assertEquals(empty.getString(R.string.nonref), text(empty, R.id.text_resultat));
		assertEquals(R.drawable.nonconnu, resourceOf(((ImageView) empty.findViewById(R.id.imageresultat)).getDrawable()));
		assertEquals(View.VISIBLE, empty.findViewById(R.id.bt_photo).getVisibility());
		assertNull(((BitmapDrawable) ((ImageView) empty.findViewById(R.id.imageprod)).getDrawable()).getBitmap());
	}

	/** Each line of the stand-in's list gets its own text, colour, picture and background. */
	@Test
	public void eachVerdictHasItsOwnResult() {
		Object[][] cases = {
				{"4000000000022", R.string.haram}, {"8000000000033", R.string.colorant},
				{"5000000000044", R.string.emulsifiant}, {"6110000000055", R.string.anti},
				{"7600000000066", R.string.alcool}, {"4740000000077", R.string.tabac}};
		for (Object[] c : cases) {
			onglet1 activity = typeCode((String) c[0]);
			TextView resultat = activity.findViewById(R.id.text_resultat);
			assertEquals(activity.getString((Integer) c[1]), resultat.getText().toString());
			// All six verdicts share the text colour #e3bd9d, the haram picture and the bg_haram
			// background. The unknown code at 320 gets #a2652d instead.
			assertEquals(Color.parseColor("#e3bd9d"), resultat.getCurrentTextColor());
			assertEquals(R.drawable.haram, resourceOf(((ImageView) activity.findViewById(R.id.imageresultat)).getDrawable()));
			assertEquals(R.drawable.bg_haram, resourceOf(shadowOf(activity.getWindow()).getBackgroundDrawable()));
		}
		TextView unknown = typeCode("1234567890128").findViewById(R.id.text_resultat);
		assertEquals(Color.parseColor("#a2652d"), unknown.getCurrentTextColor());
	}

	/** The prefix rules as written: EAN-13, UPC-12 (0 and 00), EAN-8, 977-979, and 474/487. */
	@Test
	public void countryAndFlagFollowThePrefix() {
		// Each case gives the code, the expected country text and the flag's prefix; an empty
		// prefix means no flag. For example, 4860000000000 gives Georgia and dp486, while
		// 4870000000000 gives Kazakhstan and dp487.
		String[][] cases = {
				{"3000000000011", "Made In France.", "300"}, {"1400000000000", "", ""},
				{"4740000000077", "Made In Estonia.", "474"}, {"4860000000000", "Made In Georgia.", "486"},
				{"4870000000000", "Made In Kazakhstan.", "487"}, {"9781234567897", "Made In this country.", "978"},
				{"712345678901", "Made In America.", "71"}, {"012345678905", "Made In America.", "1"},
				{"001234567890", "Made In America.", "0"}, {"40123456", "Made In Germany.", "401"},
				{"01234567", "Made In America.", "12"}, {"00123456", "Made In America.", "1"},
				{"00012345", "Made In America.", "0"}};
		for (String[] c : cases) {
			onglet1 activity = typeCode(c[0]);
			assertEquals(c[0], c[1], text(activity, R.id.text_madein));
			Drawable flag = ((ImageView) activity.findViewById(R.id.imgdrapeau)).getDrawable();
			// A missing drawable counts as 0, the same as the expected value for an empty prefix,
			// so the case of 1400000000000 passes only with no flag shown.
			assertEquals(c[0], c[2].isEmpty() ? 0 : flag(c[2]), flag == null ? 0 : resourceOf(flag));
		}
	}

	@Test
	public void scanResultOpensTheResultAndCancelGoesBack() {
		// A scanned code goes through the same lookup as a typed one: 4000000000022 gives Germany
		// and haram.
		onglet1 activity = scan(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "4000000000022"));
		assertEquals("Made In Germany.", text(activity, R.id.text_madein));
		assertEquals("Code-barres : 4000000000022", text(activity, R.id.text_cb));
		assertEquals(activity.getString(R.string.haram), text(activity, R.id.text_resultat));
		assertNotNull(((ImageView) activity.findViewById(R.id.imageprod)).getDrawable());

		// A cancelled scan with no data leaves the entry screen in place, with the code field
		// present.
		activity = scan(Activity.RESULT_CANCELED, null);
		assertNotNull(activity.findViewById(R.id.text_codebarre));
	}

	/**
	 * On a device this target's main thread may not touch the network: each socket asks the
	 * thread's StrictMode policy first, as the proxy lookup does here.
	 */
	@Test
	public void lookupsPassTheMainThreadNetworkBan() {
		ProxySelector proxies = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				// Each HTTP request that consults the default selector now reports network access
				// to the calling thread's policy.
				BlockGuard.getThreadPolicy().onNetwork();
				return proxies.select(uri);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				proxies.connectFailed(uri, address, e);
			}
		});
		// With death on network, any lookup made on the test's thread throws. The assertions
		// therefore pass only if both the typed and the scanned lookups run off that thread.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeathOnNetwork().build());
		try {
			onglet1 typed = typeCode("3000000000011");
			assertEquals(typed.getString(R.string.halal), text(typed, R.id.text_resultat));
			assertNotNull(((BitmapDrawable) ((ImageView) typed.findViewById(R.id.imageprod)).getDrawable()).getBitmap());

			onglet1 scanned = scan(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "4000000000022"));
			assertEquals(scanned.getString(R.string.haram), text(scanned, R.id.text_resultat));
		} finally {
			// Both globals are restored in finally so that later tests run without the ban or the
			// wrapper.
			StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
			ProxySelector.setDefault(proxies);
		}
	}

	@Test
	public void withoutAScannerAppAnInstallDialogShows() {
		// With activity checking on, starting an intent that no installed activity resolves fails,
		// so the scan finds no scanner app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		onglet1 activity = Robolectric.buildActivity(onglet1.class).setup().get();
		activity.findViewById(R.id.bt_chariot).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.barcode_scanner), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.msg_barcode), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void photoOpensTheCameraAndCancelGoesBack() {
		// An empty code is used because that is the case that shows the photo button.
		onglet1 activity = typeCode("");
		activity.findViewById(R.id.bt_photo).performClick();
		ShadowActivity.IntentForResult photo = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());
		shadowOf(activity).receiveResult(photo.intent, Activity.RESULT_CANCELED, null);
		assertNotNull(activity.findViewById(R.id.text_codebarre));
	}

	@Test
	public void retourAndBackOnTheResultRelaunchTheApp() {
		onglet1 activity = typeCode("3000000000011");
		// The retour button, and at 413 the back key on the result screen, must each start
		// MainActivity afresh.
		activity.findViewById(R.id.bt_retour).performClick();
		assertLauncher(shadowOf(activity).getNextStartedActivity());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertLauncher(shadowOf(activity).getNextStartedActivity());
	}

	static void assertLauncher(Intent intent) {
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// Only the NEW_TASK and CLEAR_TOP bits are compared, so other flags on the intent do not
		// fail the check.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
				intent.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
}
