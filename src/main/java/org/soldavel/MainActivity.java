/*
 * Sets up a tab host with three tabs. Each tab gets an indicator inflated from tabs_bg with its
 * title, and its content is a separate activity started by an Intent. setContentView runs before
 * getTabHost so that the host comes from the activity_main layout.
 */
package org.soldavel;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * Launcher: three tabs whose contents are onglet1 (product check), onglet2 (about) and onglet3
 * (additives).
 */
public class MainActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		TabHost tabHost = getTabHost();
		addTab(tabHost, "onglet1", R.string.onglet1_title, onglet1.class);
		addTab(tabHost, "onglet2", R.string.onglet2_title, onglet2.class);
		addTab(tabHost, "onglet3", R.string.titre_additifs, onglet3.class);
	}

	private void addTab(TabHost tabHost, String tag, int title, Class<?> onglet) {
		// Inflated with attachToRoot false, so the indicator is not added by the inflater;
		// tabHost.addTab places it in the tab widget when the spec is added.
		View indicator = getLayoutInflater().inflate(R.layout.tabs_bg, tabHost.getTabWidget(), false);
		((TextView) indicator.findViewById(R.id.tabsText)).setText(title);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator).setContent(new Intent(this, onglet)));
	}
}
