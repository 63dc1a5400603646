package cn.wk.libs4a.net;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import cn.wk.libs4a.view.WKProgressDlg;

/**
 * A task that starts itself once its constructor has run: doInBackground runs off the main
 * thread and doOnPostExecute on it.
 * Flags: the first (default false) delivers the cached reply first, told by isLocal true, before
 * the one from the network; the second (default true) shows the loading dialog meanwhile.
 */
public abstract class WKAsyncTaskPro {

	private Context context;
	private final boolean readLocalFirst;
	private final boolean showDialog;

	public WKAsyncTaskPro(Context context, boolean... flags) {
		this.context = context;
		this.readLocalFirst = flags.length > 0 && flags[0];
		this.showDialog = flags.length < 2 || flags[1];
		// Posted, so that the subclass's constructor has set its fields before the work starts.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				start();
			}
		});
	}

	protected abstract String doInBackground(boolean... isLocal);

	protected abstract void doOnPostExecute(String result, boolean isLocal);

	private void start() {
		if (showDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
			WKProgressDlg.show(context);
		}
		new AsyncTask<Void, String, String>() {
			@Override
			protected String doInBackground(Void... params) {
				if (readLocalFirst) {
					String local = WKAsyncTaskPro.this.doInBackground(true);
					// Nothing is delivered for a reply that was never cached.
					if (local != null && local.length() > 0) {
						publishProgress(local);
					}
				}
				return WKAsyncTaskPro.this.doInBackground(false);
			}

			@Override
			protected void onProgressUpdate(String... local) {
				doOnPostExecute(local[0], true);
			}

			@Override
			protected void onPostExecute(String result) {
				if (showDialog) {
					WKProgressDlg.hide();
				}
				doOnPostExecute(result, false);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
