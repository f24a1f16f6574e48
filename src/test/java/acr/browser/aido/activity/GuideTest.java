/*
 * Checks what MainActivity shows at launch, through SharedPreferences files that the tests set and
 * read directly: a greeting on the first run whose button starts a guide activity, the guide's
 * drawing and its tap to close, and a rating prompt once enough launches and days have passed. The
 * PREFERENCE file holds the first-run flag, default the guide's done flag, and apprater the
 * prompt's launch count, first-launch date and stop flag.
 */
package acr.browser.aido.activity;

import static acr.browser.aido.activity.BrowserTest.click;
import static acr.browser.aido.activity.BrowserTest.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import soft.trinhduyet.coccoc.R;

/** The first-run greeting, the guide overlay and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	private static SharedPreferences prefs(String name) {
		// Mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/** Starts the browser, takes the greeting's button and returns the guide it starts, if any. */
	private static Intent greetAndTakeGuide() {
		MainActivity activity = start();
		// The negative button is the greeting's button that leads to the guide.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		// Advances the looper clock by 500 ms, so work the button posted with a delay of up to
		// that long runs before the started intent is read.
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
		return shadowOf(activity).getNextStartedActivity();
	}

	/** A later launch after the given launches, the first of them the given days ago. */
	private static MainActivity launch(long launches, long days) {
		// Clearing the first-run flag keeps the greeting away, so the latest dialog can only be
		// the rating prompt.
		prefs("PREFERENCE").edit().putBoolean("firstrun", false).commit();
		prefs("apprater").edit().putLong("launch_count", launches)
				.putLong("date_firstlaunch", System.currentTimeMillis() - days * 86400000).commit();
		return start();
	}

	@Test
	public void firstLaunchGreetsOnceAndItsButtonOpensTheGuide() {
		Intent guide = greetAndTakeGuide();
		assertEquals("Xin chào!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(MainActivityDemoActivity.class.getName(), guide.getComponent().getClassName());
		// The guide intent carries three points, the same three whose hands the drawing test
		// checks.
		assertEquals(3, guide.getParcelableArrayListExtra("BUNDLE_KEY_DEMO_ARRAY_LIST_POINTS").size());
		ShadowAlertDialog.reset();
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// With the first-run flag cleared but the guide marked done, the greeting shows again but
		// its button starts nothing.
		prefs("PREFERENCE").edit().clear().commit();
		prefs("default").edit().putBoolean("abc", true).commit();
		assertNull(greetAndTakeGuide());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void guideDrawsTheHandAndLabelsAndATapClosesItForGood() {
		MainActivityDemoActivity activity = Robolectric.buildActivity(MainActivityDemoActivity.class,
				greetAndTakeGuide()).setup().get();
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		int w = view.getWidth();
		int h = view.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The 48-pixel hand at each point, kept inside the screen: top right, left edge, right edge.
		assertEquals(0xFFFF8F00, bitmap.getPixel(w - 24, 24));
		assertEquals(0xFFFF8F00, bitmap.getPixel(24, Math.round(0.28f * h)));
		assertEquals(0xFFFF8F00, bitmap.getPixel(w - 24, Math.round(0.8f * h)));
		// Counts pure white pixels over the whole view; more than 100 is taken to mean the labels
		// were drawn.
		int white = 0;
		for (int x = 0; x < w * h; x++) {
			white += bitmap.getPixel(x % w, x / w) == 0xFFFFFFFF ? 1 : 0;
		}
		assertTrue(white > 100);
		view.performClick();
		// The tap sets the done flag that keeps later greetings from starting the guide, and
		// finishes the activity.
		assertTrue(prefs("default").getBoolean("abc", false));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ratingPromptRateOpensTheStoreAndStopsAsking() {
		// Six launches with the first one four days ago pass both thresholds.
		MainActivity activity = launch(6, 4);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.rate_me), shadowOf(prompt).getMessage());
		click(prompt, AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.example.app", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(prefs("apprater").getBoolean("dontshowagain", false));
		assertEquals(activity.getString(R.string.rate_me3), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ratingPromptWaitsForItsThresholdsAndNeutralOnlyClosesIt() {
		// Five launches fall short, and so do three days; each launch still adds one to the count,
		// so the stored 6 becomes 7.
		launch(5, 4);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		launch(6, 3);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(7, prefs("apprater").getLong("launch_count", 0));
		launch(6, 4);
		// Neutral closes without setting dontshowagain, so the next plain start prompts again,
		// while negative stops the prompt for good.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertFalse(prefs("apprater").getBoolean("dontshowagain", false));
		start();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(prefs("apprater").getBoolean("dontshowagain", false));
		ShadowAlertDialog.reset();
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
