/*
 * Stand-in for RoboDemo's drawer type (com.octo.android.robodemo.b), which no registry reached
 * here serves: what DemoActivity's view calls to draw the guide's points.
 */
package com.octo.android.robodemo;

import android.graphics.Canvas;

public interface b {

	void draw(Canvas canvas);
}
