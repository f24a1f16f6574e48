/*
 * Settings screen for general browser options: it shows the stored search engine, user agent,
 * download folder and suggestions toggle, and each row opens a dialog that writes the choice back
 * through AppSettings. The single-choice dialogs save on each item tap and use their OK button
 * only to refresh the row's label. The download row can chain into showDownloadLocationDialog for
 * a typed path. The checkbox is loaded before its listener is attached, so loading never writes
 * the value back.
 */
package acr.browser.aido.activity;

import acr.browser.aido.constant.PathConstants;
import acr.browser.aido.preference.AppSettings;
import acr.browser.aido.utils.DensityUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import soft.trinhduyet.coccoc.R;

public class GeneralSettingsActivity extends ThemableSettingsActivity {

	AppSettings settings;
	TextView searchText, agentText, downloadText;
	/**
	 * Same object as this; kept so the anonymous listeners can pass the activity as the dialog
	 * context.
	 */
	Activity activity;
	int userAgentIndex;
	String downloadPath;
	private String userAgentString;

	CheckBox googleSuggestionsBox;

	/**
	 * Read once when the class loads; picks the background call in showDownloadLocationDialog.
	 */
	private static final int sdkVersion = Build.VERSION.SDK_INT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general_settings);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		settings = AppSettings.getInstance();
		activity = this;
		searchText = findViewById(R.id.searchText);
		// The search choice is stored 0-based, in the same order as the search dialog's items.
		// A value outside 0..3 leaves the label as laid out.
		switch (AppSettings.getSearchChoice()) {
			case 0 :
				searchText.setText("Cốc cốc");
				break;
			case 1 :
				searchText.setText("Google");
				break;
			case 2 :
				searchText.setText("Bing");
				break;
			case 3 :
				searchText.setText("Yahoo");
				break;
		}
		agentText = findViewById(R.id.agentText);
		downloadText = findViewById(R.id.downloadText);
		// The user agent choice is stored 1-based: 1 is mobile and 2 is desktop. Any other value
		// leaves the label as laid out.
		userAgentIndex = AppSettings.getUserAgentChoice();
		userAgentString = AppSettings.getUserAgentString();
		downloadPath = AppSettings.getDownloadDirectory();
		// The stored download directory is relative, so the label prefixes the storage root and a
		// slash.
		downloadText.setText(PathConstants.STORAGE_ROOT + "/" + downloadPath);
		switch (userAgentIndex) {
			case 1 :
				agentText.setText(getResources().getString(R.string.agent_mobile));
				break;
			case 2 :
				agentText.setText(getResources().getString(R.string.agent_desktop));
				break;
		}
		RelativeLayout rGoogleSuggestions = findViewById(R.id.rGoogleSuggestions);
		googleSuggestionsBox = findViewById(R.id.cbGoogleSuggestions);
		// Set before the change listener is attached below, so loading the saved state does not
		// save it again.
		googleSuggestionsBox.setChecked(AppSettings.getGoogleSuggestionsEnabled());
		RelativeLayout layOutAgent = findViewById(R.id.layoutUserAgent);
		RelativeLayout layoutDown = findViewById(R.id.layoutDownload);
		layOutAgent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(getResources().getString(R.string.title_user_agent));
				userAgentIndex = settings.getUserAgentChoice();
				// Converts the 1-based choice to a 0-based item index. A stored 2 (desktop) checks
				// item 1; a stored 0 gives -1, which checks no item.
				builder.setSingleChoiceItems(R.array.user_agent, userAgentIndex - 1,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Saved on each tap, converted back to 1-based, so item 0 stores
								// 1. The OK and cancel handlers below do nothing further.
								settings.setUserAgentChoice(which + 1);
								switch (which + 1) {
									case 1 :
										agentText.setText(getResources().getString(R.string.agent_mobile));
										break;
									case 2 :
										agentText.setText(getResources().getString(R.string.agent_desktop));
										break;
								}
							}
						});
				builder.setNeutralButton(getResources().getString(R.string.action_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

					public void onCancel(DialogInterface dialog) {
					}
				});
				builder.show();
			}
		});
		layoutDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(getResources().getString(R.string.title_download_location));
				downloadPath = AppSettings.getDownloadDirectory();
				int selectedItem = 0;
				// Substring test: any stored path containing the Downloads directory name,
				// including a subfolder of it, checks item 0. Every other path checks item 1, the
				// custom entry.
				if (downloadPath.contains(Environment.DIRECTORY_DOWNLOADS)) {
					selectedItem = 1;
				} else {
					selectedItem = 2;
				}
				builder.setSingleChoiceItems(R.array.download_folder, selectedItem - 1,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Item 0 stores the Downloads directory at once. Item 1 opens the
								// text-entry dialog over this one, and that dialog saves on its
								// own OK.
								switch (which + 1) {
									case 1 :
										AppSettings.setDownloadDirectory(Environment.DIRECTORY_DOWNLOADS);
										break;
									case 2 :
										showDownloadLocationDialog();
										break;
								}
							}
						});
				builder.setNeutralButton(getResources().getString(R.string.action_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The label follows the checked row. Row 0 shows the Downloads path; row 1
						// shows whatever path is stored when OK is pressed.
						downloadPath = AppSettings.getDownloadDirectory();
						switch (((AlertDialog) dialog).getListView().getCheckedItemPosition() + 1) {
							case 1 :
								downloadText.setText(PathConstants.STORAGE_ROOT + "/"
										+ Environment.DIRECTORY_DOWNLOADS);
								break;
							case 2 :
								downloadText.setText(PathConstants.STORAGE_ROOT + "/" + downloadPath);
								break;
						}
					}
				});
				builder.show();
			}
		});
		RelativeLayout layoutSearch = findViewById(R.id.layoutSearch);
		layoutSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(getResources().getString(R.string.title_search_engine));
				final CharSequence[] items = {"Cốc Cốc", "Google", "Bing", "Yahoo"};
				// The search choice is stored 0-based, so it indexes items directly, and each tap
				// saves it immediately.
				builder.setSingleChoiceItems(items, settings.getSearchChoice(),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								settings.setSearchChoice(which);
							}
						});
				builder.setNeutralButton(getResources().getString(R.string.action_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The label is refreshed from the stored choice only when OK is pressed.
						switch (settings.getSearchChoice()) {
							case 0 :
								searchText.setText("Cốc cốc");
								break;
							case 1 :
								searchText.setText("Google");
								break;
							case 2 :
								searchText.setText("Bing");
								break;
							case 3 :
								searchText.setText("Yahoo");
								break;
						}
					}
				});
				builder.show();
			}
		});
		rGoogleSuggestions.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the row toggles the checkbox. The checkbox's listener below does the
				// saving, so the row and the box share one save path.
				googleSuggestionsBox.setChecked(!googleSuggestionsBox.isChecked());
			}
		});
		googleSuggestionsBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				settings.setGoogleSuggestionsEnabled(isChecked);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, including the toolbar's up arrow, just finishes the screen.
		this.finish();
		return true;
	}

	/**
	 * Shows one row that looks like a single field: a fixed prefix label with the storage root and
	 * a slash, then an editable relative path filled in from settings. The row takes the edit_text
	 * background and the EditText's own background is removed. The prefix has no right padding and
	 * the EditText has no left padding, so the two read as one continuous path.
	 */
	public final void showDownloadLocationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final LinearLayout l = new LinearLayout(this);
		builder.setTitle(getResources().getString(R.string.title_download_location));
		final EditText txtDownload = new EditText(this);
		txtDownload.setBackgroundResource(0);
		downloadPath = AppSettings.getDownloadDirectory();
		// 10 dp converted to pixels; both children use it for their padding.
		final int padding = DensityUtils.dpToPx(10);
		txtDownload.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		txtDownload.setTextColor(Color.DKGRAY);
		txtDownload.setText(downloadPath);
		txtDownload.setPadding(0, padding, padding, padding);
		TextView t = new TextView(this);
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		t.setTextColor(Color.DKGRAY);
		t.setText(PathConstants.STORAGE_ROOT + "/");
		t.setPadding(padding, padding, 0, padding);
		l.addView(t);
		l.addView(txtDownload);
		// setBackground exists only from Jelly Bean on, so older releases use
		// setBackgroundDrawable.
		if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
			l.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.edit_text));
		} else {
			l.setBackground(getResources().getDrawable(android.R.drawable.edit_text));
		}
		builder.setView(l);
		builder.setPositiveButton(getResources().getString(R.string.action_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String newPath = txtDownload.getText().toString();
				// The text is stored as typed, relative to the storage root, and the row label is
				// rebuilt from it.
				settings.setDownloadDirectory(newPath);
				downloadText.setText(PathConstants.STORAGE_ROOT + "/" + newPath);
			}
		});
		builder.show();
	}
}
