/*
 * Sleeps for a given number of milliseconds on a background thread, then notifies its
 * DelayListener on the main thread.
 */
package mobi.quarador.music.standard.util.task;

import android.os.AsyncTask;

public final class DelayTask extends AsyncTask<Integer, Void, Boolean> {
	private DelayListener listener;


	public DelayTask(DelayListener listener) {
		this.listener = listener;
	}

	@Override
	protected final Boolean doInBackground(Integer... params) {
		// With no delay argument the listener is never called.
		if (params.length == 0) {
			return false;
		} else {
			try {
				Thread.sleep(params[0]);
			} catch (InterruptedException e) {
				// An interrupted sleep is only logged, so the listener is still notified.
				e.printStackTrace();
			}
			return true;
		}
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			listener.onDelayFinished();
		}
	}
}
