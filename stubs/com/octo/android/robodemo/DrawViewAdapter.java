/*
 * Stand-in for RoboDemo's DrawViewAdapter (com.octo.android.robodemo), which no registry reached
 * here serves: what DemoActivity's view calls to draw the guide's points.
 */
package com.octo.android.robodemo;

import android.graphics.Canvas;

public interface DrawViewAdapter {

	void draw(Canvas canvas);
}
