package cn.wk.libs4a.net;

import android.content.Context;
import android.os.AsyncTask;

/**
 * An AsyncTask whose result goes to doOnPostExecute on the main thread.
 */
public abstract class WKAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	public WKAsyncTask(Context context) {
	}

	@Override
	protected void onPostExecute(Result result) {
		doOnPostExecute(result);
	}

	protected abstract void doOnPostExecute(Result result);
}
