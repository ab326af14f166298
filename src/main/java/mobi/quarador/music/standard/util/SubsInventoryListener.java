/*
 * Applies an inventory query to its IabSubsManager: on success it copies the subscription's price
 * and currency when the store lists the product, and sets isSuperFan exactly when a purchase of
 * that product is owned. A failure is only logged, and a null helper ends it early, leaving the
 * manager's fields as they were.
 */
package mobi.quarador.music.standard.util;

import android.util.Log;

final class SubsInventoryListener implements QueryInventoryListener {
	final IabSubsManager manager;

	SubsInventoryListener(final IabSubsManager manager) {
		super();

		this.manager = manager;
	}

	@Override // mobi.quarador.music.standard.util.QueryInventoryListener
	public final void onQueryInventoryFinished(final IabResult result, final Inventory inventory) {
		if (this.manager.iabHelper == null) {
			return;
		}
		if (result.isFailure()) {
			Log.e("IAPSubsManager", "Failed to query inventory: " + result);
			return;
		}
		final SkuDetails skuDetails = inventory.getSkuDetails(this.manager.subscriptionSku);
		if (skuDetails != null) {
			this.manager.localPriceCurrency = skuDetails.currencyCode;
			this.manager.localPrice = skuDetails.price;
		}
		final Purchase purchase = inventory.getPurchase(this.manager.subscriptionSku);
		this.manager.isSuperFan = (purchase != null);
		new StringBuilder("isSuperFan: ").append(this.manager.isSuperFan);
		this.manager.getLocalPrice();
	}
}
