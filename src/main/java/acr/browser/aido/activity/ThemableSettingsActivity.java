package acr.browser.aido.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the settings screens, which set their own Toolbar as the action bar.
 */
public abstract class ThemableSettingsActivity extends AppCompatActivity {
}
