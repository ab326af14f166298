/*
 * Posted after a subscription request fails on the network, it calls the manager's status listener
 * onFailure with "Timeout".
 */
package mobi.quarador.music.standard.util;

final class SubscribeTimeoutRunnable implements Runnable {
	final SubscribeResponseCallback outer;

	SubscribeTimeoutRunnable(final SubscribeResponseCallback outer) {
		super();

		this.outer = outer;
	}

	@Override
	public final void run() {
		if (this.outer.manager.statusListener != null) {
			this.outer.manager.statusListener.onFailure("Timeout");
		}
	}
}
