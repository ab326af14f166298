/*
 * Receives the product list that ProductTask loads for a new IapManager, caches it on the
 * application so later managers can start setup at once, and begins billing setup.
 */
package mobi.quarador.music.standard.util;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.PurchaseBean;
import mobi.quarador.music.standard.util.listener.ListCallback;

final class ProductsLoadCallback implements ListCallback {
    final IapManager outer;

    ProductsLoadCallback(IapManager outer) {
        this.outer = outer;
    }

    @Override
    public final void onLoaded(List<PurchaseBean> beans) {
        SysApplication.getInstance().postList = beans;

        outer.products.clear();
        outer.products.addAll(beans);

        outer.startSetup();
    }

    @Override
    public final void onEmpty() {
        // With no products, billing setup never starts and isReady stays false, so initInstance
        // builds a fresh manager next time.
        outer.handleFailure(true, outer.context.getString(R.string.err_iap_get_app_product_fail),
                "EX-1006", "GetAppProductTask - onFailed");
    }
}
