/*
 * Callback for loading purchases, with separate methods for an empty result and for a loaded list.
 */
package mobi.quarador.music.standard.util.listener;

import java.util.List;

import mobi.quarador.music.standard.model.PurchaseBean;

public interface ListCallback {
    void onEmpty();

    void onLoaded(List<PurchaseBean> list);
}
