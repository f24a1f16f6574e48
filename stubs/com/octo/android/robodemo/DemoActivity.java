/*
 * Stand-in for RoboDemo's DemoActivity (com.octo.android.robodemo), which no registry reached
 * here serves: a full-screen guide that draws its points through the subclass's drawer. A tap
 * closes it and records the guide as seen under its id in the "default" preferences.
 */
package com.octo.android.robodemo;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

public abstract class DemoActivity extends Activity {

	private ArrayList<LabeledPoint> points;

	public abstract DrawViewAdapter getDrawViewAdapter();

	public ArrayList<LabeledPoint> getListPoints() {
		return points;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String demoId = getIntent().getStringExtra("BUNDLE_KEY_DEMO_ACTIVITY_ID");
		points = getIntent().getParcelableArrayListExtra("BUNDLE_KEY_DEMO_ARRAY_LIST_POINTS");
		final DrawViewAdapter drawer = getDrawViewAdapter();
		View view = new View(this) {

			@Override
			protected void onDraw(Canvas canvas) {
				drawer.draw(canvas);
			}
		};
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getSharedPreferences("default", MODE_PRIVATE).edit().putBoolean(demoId, true).commit();
				finish();
			}
		});
		setContentView(view);
	}
}
