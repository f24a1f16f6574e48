package acr.browser.aido.activity;

import acr.browser.aido.database.HistoryDao;

import android.content.Context;

/**
 * Records a visited page in the history. MainActivity runs it on a thread of its own.
 */
final class PageLoadTask implements Runnable {

	private final Context context;
	private final String url;
	private final String title;

	PageLoadTask(Context context, String url, String title) {
		this.context = context;
		this.url = url;
		this.title = title;
	}

	@Override
	public void run() {
		HistoryDao.visitHistoryItem(context.getContentResolver(), url, title != null ? title : url);
	}
}
