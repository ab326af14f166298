/*
 * Posted after the server accepts a subscription, it calls the manager's status listener onStart
 * when one is set.
 */
package mobi.quarador.music.standard.util;

final class SubscribeSuccessRunnable implements Runnable {
	final SubscribeResponseCallback outer;

	SubscribeSuccessRunnable(final SubscribeResponseCallback outer) {
		super();

		this.outer = outer;
	}

	@Override
	public final void run() {
		if (this.outer.manager.statusListener != null) {
			this.outer.manager.statusListener.onStart();
		}
	}
}
