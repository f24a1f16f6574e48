/*
 * Stand-in for RoboDemo's DefaultDrawViewAdapter (com.octo.android.robodemo), which no registry reached here
 * serves: draws the icon at each point and its label beside it, both kept inside the screen.
 */
package com.octo.android.robodemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import java.util.List;

public class DefaultDrawViewAdapter implements DrawViewAdapter {

	private final Drawable icon;
	private final TextPaint paint;
	private final List<LabeledPoint> points;

	public DefaultDrawViewAdapter(Context context, Drawable icon, TextPaint paint, List<LabeledPoint> points) {
		this.icon = icon;
		this.paint = paint;
		this.points = points;
	}

	@Override
	public void draw(Canvas canvas) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		int iconWidth = icon.getIntrinsicWidth();
		int iconHeight = icon.getIntrinsicHeight();
		for (LabeledPoint point : points) {
			int left = clamp(Math.round(point.x * width) - iconWidth / 2, width - iconWidth);
			int top = clamp(Math.round(point.y * height) - iconHeight / 2, height - iconHeight);
			icon.setBounds(left, top, left + iconWidth, top + iconHeight);
			icon.draw(canvas);
			// The label stands below the icon, or above it at the bottom of the screen.
			float textWidth = paint.measureText(point.text);
			float textX = clamp(Math.round(left + iconWidth / 2 - textWidth / 2), Math.round(width - textWidth));
			float textY = top + iconHeight + paint.getTextSize();
			if (textY > height) {
				textY = top - paint.descent();
			}
			canvas.drawText(point.text, textX, textY, paint);
		}
	}

	private static int clamp(int value, int max) {
		return Math.max(0, Math.min(value, max));
	}
}
