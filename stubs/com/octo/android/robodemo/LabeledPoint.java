/*
 * Stand-in for RoboDemo's LabeledPoint (com.octo.android.robodemo), which no registry reached here
 * serves: a point of the guide overlay, x and y as fractions of the screen's width and height,
 * with its label.
 */
package com.octo.android.robodemo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class LabeledPoint implements Parcelable {

	final float x;
	final float y;
	final String text;

	public LabeledPoint(Context context, float x, float y, String text) {
		this.x = x;
		this.y = y;
		this.text = text;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(x);
		dest.writeFloat(y);
		dest.writeString(text);
	}

	public static final Creator<LabeledPoint> CREATOR = new Creator<LabeledPoint>() {

		@Override
		public LabeledPoint createFromParcel(Parcel source) {
			return new LabeledPoint(null, source.readFloat(), source.readFloat(), source.readString());
		}

		@Override
		public LabeledPoint[] newArray(int size) {
			return new LabeledPoint[size];
		}
	};
}
