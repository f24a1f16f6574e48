/*
 * Supplies the drawing adapter for the guided demo: a pressed-handle icon, and white anti-aliased
 * label text with a black shadow 2 px below it, sized at 22 dp converted to pixels for this
 * display. The points come from the base class's getListPoints().
 */
package acr.browser.aido.activity;

import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.TypedValue;

import com.octo.android.robodemo.DefaultDrawViewAdapter;
import com.octo.android.robodemo.DemoActivity;
import com.octo.android.robodemo.DrawViewAdapter;

import soft.trinhduyet.coccoc.R;

public class MainActivityDemoActivity extends DemoActivity {

	@Override
	public final DrawViewAdapter getDrawViewAdapter() {
		// Icon displayed near the hand representation
		Drawable drawable = getResources().getDrawable(R.drawable.ic_lockscreen_handle_pressed);
		// How the label should appear
		TextPaint p = new TextPaint();
		p.setColor(getResources().getColor(android.R.color.white));
		p.setShadowLayer(2.0f, 0.0f, 2.0f, getResources().getColor(android.R.color.black));
		p.setAntiAlias(true);
		p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22,
				getResources().getDisplayMetrics()));
		return new DefaultDrawViewAdapter(this, drawable, p, getListPoints());
	}

}
