package mobi.quarador.music.standard.util;

import android.util.Log;

final class IabSubsManager$3 implements PurchaseFinishedListener {
	final IabSubsManager manager;

	IabSubsManager$3(final IabSubsManager manager) {
		super();

		this.manager = manager;
	}

	@Override // mobi.quarador.music.standard.util.PurchaseFinishedListener
	public final void onPurchaseFinished(final IabResult result, final Purchase purchase) {
		new StringBuilder("Purchase finished: ").append(result).append(", purchase: ").append(purchase);
		if (this.manager.helper == null) {
			if (this.manager.listener != null) {
				this.manager.listener.onFailure("mHelper is null");
			}
			return;
		}
		if (result.isFailure()) {
			Log.e("IAPSubsManager", "Error purchasing: " + result);
			if (result.responseCode == -1005) {
				if (this.manager.listener != null) {
					this.manager.listener.onFinish();
				}
			} else if (this.manager.listener != null) {
				this.manager.listener.onFailure("IabResult: " + result.responseCode);
			}
			return;
		}
		if (purchase.sku.equals(this.manager.sku)) {
			final String sku = purchase.sku;
			final String token = purchase.token;
			final boolean autoRenew = purchase.autoRenewing;
			final String orderId = purchase.orderId;
			new StringBuilder("purchase successfully - sku: ").append(sku).append(", token: ").append(token).append(", autoRenew: ").append(autoRenew).append(", orderId: ").append(orderId);
			this.manager.serverSubscribe(token, orderId);
		}
	}
}
