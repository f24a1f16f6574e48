/*
 * Hosts a toolbar and a TabHost with one tab, whose content is the layout's tab1kc view; that tab
 * is selected on start. setup() must run before addTab because the TabHost is found by view id
 * rather than supplied by a TabActivity.
 */
package acr.browser.aido.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TabHost;

import soft.trinhduyet.coccoc.R;

@SuppressWarnings("deprecation")
public class History extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_activity);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		TabHost tabHost = findViewById(android.R.id.tabhost);
		tabHost.setup();

		TabHost.TabSpec spec;

		spec = tabHost.newTabSpec("t1");
		spec.setContent(R.id.tab1kc);
		spec.setIndicator("Lịch sử");
		tabHost.addTab(spec);
		tabHost.setCurrentTab(0);
	}

}
