/*
 * Turns a purchase result into a call on the manager's status listener, or on success passes the
 * subscription's token and order id to the manager's serverSubscribe.
 */
package mobi.quarador.music.standard.util;

import android.util.Log;

final class SubsPurchaseListener implements PurchaseFinishedListener {
	final IabSubsManager manager;

	SubsPurchaseListener(final IabSubsManager manager) {
		super();

		this.manager = manager;
	}

	@Override // mobi.quarador.music.standard.util.PurchaseFinishedListener
	public final void onPurchaseFinished(final IabResult result, final Purchase purchase) {
		new StringBuilder("Purchase finished: ").append(result).append(", purchase: ").append(purchase);
		if (this.manager.iabHelper == null) {
			if (this.manager.statusListener != null) {
				this.manager.statusListener.onFailure("mHelper is null");
			}
			return;
		}
		if (result.isFailure()) {
			Log.e("IAPSubsManager", "Error purchasing: " + result);
			// -1005 is IabHelper's user-cancelled code, so a cancel ends with onFinish rather than
			// onFailure; other failures report their code.
			if (result.responseCode == -1005) {
				if (this.manager.statusListener != null) {
					this.manager.statusListener.onFinish();
				}
			} else if (this.manager.statusListener != null) {
				this.manager.statusListener.onFailure("IabResult: " + result.responseCode);
			}
			return;
		}
		// Reached only on success, where the purchase is expected to be non-null; a purchase of
		// any other sku is ignored.
		if (purchase.sku.equals(this.manager.subscriptionSku)) {
			final String sku = purchase.sku;
			final String token = purchase.token;
			final boolean autoRenew = purchase.autoRenewing;
			final String orderId = purchase.orderId;
			new StringBuilder("purchase successfully - sku: ").append(sku).append(", token: ").append(token).append(", autoRenew: ").append(autoRenew).append(", orderId: ").append(orderId);
			this.manager.serverSubscribe(token, orderId);
		}
	}
}
