/*
 * Fetches the in-app product list for the current account and package name from the iaplist
 * endpoint, collects the entries through ProductTask$1, and reports them to a ListCallback on the
 * main thread. The callback and this task share a one-element boolean array that carries the
 * success flag out of the callback.
 */
package mobi.quarador.music.standard.util.task;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.PurchaseBean;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ContentCallback;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.listener.ListCallback;

public final class ProductTask extends AsyncTask<Void, Void, Boolean> {

    private final String tag;

    List<PurchaseBean> products;
    private ListCallback listener;

    public ProductTask(ListCallback listener) {
        tag = "GetProductTask";
        products = new ArrayList<>();
        this.listener = listener;
        products.clear();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        if (listener != null) {
            // A false result calls onEmpty even if some products were added before a parse error.
            if (result) {
                listener.onLoaded(products);
            } else {
                listener.onEmpty();
            }
        }
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        // A one-element array lets the callback object write a flag that this method can read
        // afterwards.
        final boolean[] status = new boolean[1];
        AppConfig config = SysApplication.getInstance().sharedPrefsManager;

        ContentCallback callback = new ProductTask$1(this, status);

        Map<String, String> parms = new HashMap<String, String>();
        parms.put("account", ServerApi.getUserAccount());
        parms.put("packagename", MembershipApiManager.getInstance().getConvertPackageName());
        String apiServer = ServerApi.baseUrl;
        ServerApi.sendEncryptedPost(apiServer + "/EMS/iaplist", parms, callback);
        // Returns whatever flag the callback has set by the time sendEncryptedPost returns; it
        // stays false if the callback has not run by then.
        return status[0];
    }
}
