package mobi.quarador.music.standard.util;

import android.util.Log;

import java.util.ArrayList;

public final class IabSubsManager$1 implements SetupFinishedListener {
	final IabSubsManager manager;

	public IabSubsManager$1(final IabSubsManager manager) {
		super();

		this.manager = manager;
	}

	@Override // mobi.quarador.music.standard.util.SetupFinishedListener
	public final void onSetupFinished(final IabResult result) {
		if (!result.isSuccess()) {
			Log.e("IAPSubsManager", "Problem setting up in-app billing: " + result);
			return;
		}
		if (this.manager.helper == null) {
			return;
		}
		try {
			final ArrayList<String> list = new ArrayList<String>();
			list.add(this.manager.sku);
			this.manager.helper.queryInventoryAsync(null, list, this.manager.inventoryListener);
		} catch (IabHelper.IabAsyncInProgressException ex) {
			Log.e("IAPSubsManager", "Error querying inventory. Another async operation in progress.");
		}
	}
}
