/*
 * Reads a newest-first history cursor once in the constructor into two parallel lists: days holds
 * one label per run of rows with the same formatted date, and entries at the same index holds that
 * day's pages. The cursor is closed afterwards, so later changes to the history need a new
 * adapter. Group views show the day label, and child views show title over URL, indented by the
 * given number of pixels. An empty cursor gives no groups.
 */
package acr.browser.aido.database;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import soft.trinhduyet.coccoc.R;

/**
 * The history grouped by day, newest first: one group a day, one row a page, its title over its
 * URL.
 */
public class HistoryAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final int indent;
	/**
	 * days and entries grow together, so index i of each describes the same group.
	 */
	private final List<String> days = new ArrayList<String>();
	private final List<List<HistoryEntry>> entries = new ArrayList<List<HistoryEntry>>();

	/** The cursor comes newest first; indent is the page rows' left padding in pixels. */
	public HistoryAdapter(Context context, Cursor cursor, int dateIndex, int indent) {
		this.context = context;
		this.indent = indent;
		while (cursor.moveToNext()) {
			String day = dayLabel(cursor.getLong(dateIndex));
			// Only consecutive equal labels merge, which groups correctly because the rows arrive
			// sorted by date.
			if (days.isEmpty() || !days.get(days.size() - 1).equals(day)) {
				days.add(day);
				entries.add(new ArrayList<HistoryEntry>());
			}
			// The _id, title and url columns are looked up by name for each row.
			entries.get(entries.size() - 1).add(new HistoryEntry(cursor.getLong(cursor.getColumnIndex("_id")),
					cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("url"))));
		}
		// Closing here leaves the caller's cursor spent once the adapter is built.
		cursor.close();
	}

	/**
	 * Compares formatted date strings rather than timestamps, so a visit late yesterday and one
	 * early today get different labels; yesterday is found by formatting the current time minus
	 * one day.
	 */
	private String dayLabel(long date) {
		java.text.DateFormat format = DateFormat.getDateFormat(context);
		String day = format.format(date);
		long now = System.currentTimeMillis();
		if (day.equals(format.format(now))) {
			return context.getString(R.string.Commons_Today);
		}
		if (day.equals(format.format(now - DateUtils.DAY_IN_MILLIS))) {
			return context.getString(R.string.Commons_Yesterday);
		}
		return day;
	}

	@Override
	public int getGroupCount() {
		return days.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return entries.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return days.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return entries.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are the database _id of the row.
		return entries.get(groupPosition).get(childPosition).getId();
	}

	@Override
	public boolean hasStableIds() {
		// Group ids are positions, so they do not stay with a day when the list is rebuilt.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = row(convertView, android.R.layout.simple_expandable_list_item_1, parent);
		((TextView) view.findViewById(android.R.id.text1)).setText(days.get(groupPosition));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View view = row(convertView, android.R.layout.simple_expandable_list_item_2, parent);
		// The padding is set on every bind, so a recycled row also gets the indent; only the left
		// side changes.
		view.setPadding(indent, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
		HistoryEntry entry = entries.get(groupPosition).get(childPosition);
		((TextView) view.findViewById(android.R.id.text1)).setText(entry.getTitle());
		((TextView) view.findViewById(android.R.id.text2)).setText(entry.getUrl());
		return view;
	}

	private View row(View convertView, int layout, ViewGroup parent) {
		// Inflates with attachToRoot false, since the list attaches the row itself.
		return convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
