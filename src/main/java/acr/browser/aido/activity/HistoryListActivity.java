/*
 * Lists browsing history as an expandable list built from a HistoryDao cursor, and opens a tapped
 * entry in MainActivity. A long press on an entry offers deleting that entry or clearing all
 * history. Both paths end by calling loadHistory, which rebuilds the list from a fresh cursor.
 * Clearing runs on a worker thread and reports back through a Handler, which dismisses the
 * progress dialog on the UI thread.
 */
package acr.browser.aido.activity;

import acr.browser.aido.database.HistoryAdapter;
import acr.browser.aido.database.HistoryDao;
import acr.browser.aido.database.HistoryEntry;
import acr.browser.aido.utils.DialogUtils;

import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import soft.trinhduyet.coccoc.R;

public class HistoryListActivity extends ExpandableListActivity {

	private ExpandableListAdapter adapter;
	ProgressDialog progressDialog;

	/**
	 * Builds a new adapter on each call and passes it the index of the cursor's date column. Only
	 * the first group is expanded, and only when one exists; an empty history shows no groups.
	 */
	private void loadHistory() {
		Cursor cursor = HistoryDao.getHistoryCursor(getContentResolver());
		adapter = new HistoryAdapter(this, cursor, cursor.getColumnIndex("date"),
				DialogUtils.getAdapterOption(this));
		setListAdapter(adapter);
		if(getExpandableListAdapter().getGroupCount() > 0)
			getExpandableListView().expandGroup(0);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		HistoryEntry entry = (HistoryEntry) getExpandableListAdapter().getChild(groupPosition, childPosition);
		// Explicit intent to MainActivity that carries the entry's URL as ACTION_VIEW data.
		Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(entry.getUrl()), this, MainActivity.class);
		startActivity(newIntent);
		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ExpandableListView.ExpandableListContextMenuInfo menuInfo = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
		int type = ExpandableListView.getPackedPositionType(menuInfo.packedPosition);
		int group = -1;
		int child = -1;
		// Group headers have no menu items of their own, so only child positions are handled here.
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			group = ExpandableListView.getPackedPositionGroup(menuInfo.packedPosition);
			child = ExpandableListView.getPackedPositionChild(menuInfo.packedPosition);
		} else {
			return super.onContextItemSelected(item);
		}
		HistoryEntry entry = (HistoryEntry) getExpandableListAdapter().getChild(group, child);
		switch (item.getItemId()) {
			// Ids 11 and 1 match the items added in onCreateContextMenu. 11 deletes one entry and
			// reloads; 1 asks for confirmation before clearing everything.
			case 11 :
				HistoryDao.deleteHistoryItem(getContentResolver(), entry.getId());
				loadHistory();
				break;
			case 1 :
				DialogUtils.showConfirmationDialog(this, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						progressDialog =
								ProgressDialog.show(HistoryListActivity.this, getResources().getString(
										R.string.Commons_PleaseWait), getResources().getString(
										R.string.Commons_ClearingHistory));
						// The constructor starts its own thread, so no reference is kept.
						new ClearHistoryTask();
					}
				});
				return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.HistoryListActivity_Title);
		registerForContextMenu(getExpandableListView());
		loadHistory();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
		int child = ExpandableListView.getPackedPositionChild(info.packedPosition);
		// Menu items are added only for entries, with the entry's title as the header.
		// Long-pressing a date group shows no menu.
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			HistoryEntry historyEntryToDelete = (HistoryEntry) getExpandableListAdapter().getChild(group, child);
			menu.setHeaderTitle(historyEntryToDelete.getTitle());
			menu.add(0, 11, 0, R.string.action_delete);
			menu.add(0, 1, 0, R.string.action_delete_all_History);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * Runnable that clears history off the UI thread. Field initializers run before the
	 * constructor body, so the handler is created on the calling UI thread before the worker
	 * starts, and its message is handled on that thread.
	 */
	private final class ClearHistoryTask implements Runnable {
		private ClearHistoryTask() {
			new Thread(this).start();
		}

		@Override
		public final void run() {
			HistoryDao.clearHistory(getContentResolver());
			// The message content is ignored: any message dismisses the progress dialog and
			// reloads the list.
			handler.sendEmptyMessage(0);
		}

		private Handler handler = new Handler() {
			public final void handleMessage(Message msg) {
				progressDialog.dismiss();
				loadHistory();
			}
		};
	}
}
