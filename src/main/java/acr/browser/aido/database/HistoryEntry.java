/*
 * Holds one history row's _id, title and URL as read by HistoryAdapter; the package-private
 * constructor leaves creation to that package.
 */
package acr.browser.aido.database;

/**
 * One visited page of the history list.
 */
public final class HistoryEntry {

	private final long id;
	private final String title;
	private final String url;

	HistoryEntry(long id, String title, String url) {
		this.id = id;
		this.title = title;
		this.url = url;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
