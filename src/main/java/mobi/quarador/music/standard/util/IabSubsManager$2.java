package mobi.quarador.music.standard.util;

import android.util.Log;

final class IabSubsManager$2 implements QueryInventoryListener {
	final IabSubsManager manager;

	IabSubsManager$2(final IabSubsManager manager) {
		super();

		this.manager = manager;
	}

	@Override // mobi.quarador.music.standard.util.QueryInventoryListener
	public final void onQueryInventoryFinished(final IabResult result, final Inventory inventory) {
		if (this.manager.helper == null) {
			return;
		}
		if (result.isFailure()) {
			Log.e("IAPSubsManager", "Failed to query inventory: " + result);
			return;
		}
		final SkuDetails skuDetails = inventory.getSkuDetails(this.manager.sku);
		if (skuDetails != null) {
			this.manager.localPriceCurrency = skuDetails.currencyCode;
			this.manager.localPrice = skuDetails.price;
		}
		final Purchase purchase = inventory.getPurchase(this.manager.sku);
		this.manager.isSuperFan = (purchase != null);
		new StringBuilder("isSuperFan: ").append(this.manager.isSuperFan);
		this.manager.getLocalPrice();
	}
}
