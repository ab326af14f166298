/*
 * Shows a list of in-app products and runs their purchase from catalogue load to server credit.
 * The list comes from a cached application list or a ProductTask, then startIabSetup creates the
 * billing helper and queries inventory. inventoryListener prices the products, drops unknown ones,
 * consumes leftovers and sets setupDone. A row click marks the product as purchasing and, once
 * setupDone is true, launches the purchase flow, whose success is consumed through consumeListener
 * and then credited by ServerApi.purchaseCredit. The static iabHelper is shared state: onDestroy
 * disposes and nulls it, and every callback checks isHelperMissing before using it.
 */
package mobi.quarador.music.standard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mobi.quarador.music.aggregate.PermissionCallbacks;
import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.PermissionRequest;
import mobi.quarador.music.comment.ResultCallback;
import mobi.quarador.music.comment.ServerApi;
import mobi.quarador.music.callback.StateCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.PurchaseBean;
import mobi.quarador.music.standard.util.AccountHelper;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.frequency.AdFrequency;
import mobi.quarador.music.standard.util.ConsumeFinishedListener;
import mobi.quarador.music.standard.util.IabHelper;
import mobi.quarador.music.standard.util.IabResult;
import mobi.quarador.music.standard.util.Inventory;
import mobi.quarador.music.standard.util.Purchase;
import mobi.quarador.music.standard.util.PurchaseFinishedListener;
import mobi.quarador.music.standard.util.QueryInventoryListener;
import mobi.quarador.music.standard.util.SetupFinishedListener;
import mobi.quarador.music.standard.util.SkuDetails;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.listener.ListCallback;
import mobi.quarador.music.standard.util.task.ProductTask;

public final class PurchaseFragment extends Fragment implements AdapterView.OnItemClickListener, PermissionCallbacks {
    /**
     * The single product list; the adapter holds this same list object, so changes here show after
     * notifyDataSetChanged.
     */
    List<PurchaseBean> products = new ArrayList<>();
    ProductTask loadTask = null;

    int screenHeight;
    SysApplication app;
    AppConfig session;
    mobi.quarador.music.standard.util.ServerApi userSettings;

    /**
     * Static, so it is shared by every instance of this fragment; each setup replaces it and
     * onDestroy sets it to null.
     */
    static IabHelper iabHelper;
    /**
     * Gates purchases: checkGetAccount launches a purchase flow only after this turns true at the
     * end of setup or of the inventory query.
     */
    boolean setupDone;
    private boolean ready;
    /**
     * Carries the row index into checkGetAccount, which takes no arguments.
     */
    private int pendingPosition;
    PurchaseAdapter adapter;

    /**
     * Last product sent to the purchase flow; showError adds its name to failure events only when
     * it is set.
     */
    PurchaseBean selectedProduct;
    ProgressDialog progressDialog;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ready = true;
        app = (SysApplication) getActivity().getApplicationContext();
        session = app.sharedPrefsManager;
        userSettings = session.serverApi;
        prefs = session.preferences;
        prefsEditor = prefs.edit();

        // A non-empty cached list is reused without a load; otherwise ProductTask loads it behind
        // a progress dialog.
        List<PurchaseBean> productList = SysApplication.getInstance().postList;
        if (productList != null && productList.size() > 0) {
            products.clear();
            products.addAll(productList);
            startIabSetup();
        } else {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
            }
            progressDialog.show();

            loadTask = new ProductTask(new ListCallback() {
                @Override
                public void onLoaded(List<PurchaseBean> postList) {
                    // Caches the loaded list on the application so later instances skip the load.
                    SysApplication.getInstance().postList = postList;

                    products.clear();
                    products.addAll(postList);
                    startIabSetup();

                    dismissDialog(progressDialog);
                    // The adapter is still null if the load finishes before onCreateView runs.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onEmpty() {
                    dismissDialog(progressDialog);
                    // An empty result shows an error dialog and starts no setup, so setupDone
                    // stays false and purchases only show the connecting toast.
                    showError(true, getString(R.string.err_iap_get_app_product_fail), "EX-1006", "GetAppProductTask - onFailed");
                }
            });
            loadTask.execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.purchase_fragment, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.purchase_main_list);
        listView.setDivider(null);
        listView.setOnItemClickListener(this);
        // The adapter gets the fragment itself so rows can read screenHeight.
        adapter = new PurchaseAdapter(this, getActivity(), products);
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        SysApplication.getInstance().tracker.trackEvent("StarPV");
        AdFrequency.getInstance().browseTimes.put(1, 0);

        // Clears any purchasing flag left from an earlier flow so each button shows its price
        // again.
        for (PurchaseBean product : products) {
            product.purchasing = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Picks a product for a super star purchase request passed in the activity intent. Hearts
     * needed are ten per requested star minus the stored Hearts balance: 5 stars with Hearts "12"
     * need 38. The first product in list order with at least that many hearts is bought; if none
     * has enough, the last product is bought. Nothing happens if the balance already covers the
     * stars.
     */
    public void handleSuperStarIntent() {
        Intent intent = getActivity().getIntent();
        if (intent == null) {
            return;
        }

        String action = intent.getStringExtra("action");
        if ("superStarIAP".equalsIgnoreCase(action)) {
            int stars = intent.getIntExtra("star", 0);
            // Hearts is stored as a string, so it is parsed; a missing value counts as zero.
            double hearts = Double.parseDouble(prefs.getString("Hearts", "0"));

            double wantedHearts = stars * 10 - hearts;
            if (wantedHearts <= 0) {
                return;
            }

            int productSize = products.size();
            boolean purchased = false;
            for (int i = 0; i < productSize; i++) {
                PurchaseBean product = products.get(i);
                if (product.hearts >= wantedHearts) {
                    purchased = true;
                    startPurchase(i);
                    break;
                }
            }

            if (!purchased && productSize > 0) {
                startPurchase(products.size() - 1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        new StringBuilder("onActivityResult(): requestCode ==").append(requestCode).append(", resultCode ==").append(resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        if (isHelperMissing()) {
            return;
        }

        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops a catalogue load that may still be running.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        try {
            // Disposing and nulling the shared helper makes any late billing callback stop at
            // isHelperMissing.
            if (iabHelper != null) {
                iabHelper.dispose();
                iabHelper = null;
            }
            dismissDialog(progressDialog);
            progressDialog = null;
        } catch (Exception ex) {
            Log.e("PurchaseFragment", "onDestroy - Exception - ex: " + ex);
        }
    }

    static void debugStep() {
    }

    /**
     * Creates a new billing helper and connects it. On success the names of all products are
     * queried and the answer goes to inventoryListener; an empty product list marks setup done at
     * once. A setup failure shows an error dialog with the response code appended to EX-1001.
     */
    void startIabSetup() {
        // Reset so no purchase starts until this new helper has finished setup.
        setupDone = false;
        iabHelper = new IabHelper(getActivity(), getString(R.string.base64EncodedPublicKey));
        iabHelper.enableDebugLogging(true);
        iabHelper.startSetup(new SetupFinishedListener() {
            @Override
            public void onSetupFinished(IabResult result) {
                debugStep();
                if (!result.isSuccess()) {
                    int responseCode = result.responseCode;
                    showError(true, getString(R.string.err_iap_setup_fail), "EX-1001-" + responseCode, "startSetup: " + responseCode);
                } else {
                    // The fragment may have been destroyed while setup ran.
                    if (isHelperMissing()) {
                        return;
                    }

                    debugStep();

                    try {
                        List<String> productIds = new ArrayList<>();
                        for (PurchaseBean product : products) {
                            productIds.add(product.productName);
                        }
                        if (productIds.size() > 0) {
                            iabHelper.queryInventoryAsync(productIds, null, inventoryListener);
                            // the result arrives in inventoryListener
                        } else {
                            setupDone = true;
                        }
                    } catch (Exception e) {
                        Log.e("PurchaseFragment", "initIab(): Exception: " + e);
                        showError(false, getString(R.string.err_iap_exception), "EX-1002", "initIAP - exception: " + e);
                    }
                }
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startPurchase(position);
    }

    /**
     * Runs the purchase for the row stored in pendingPosition. It opens a non-cancelable progress
     * dialog and launches the purchase flow for the product's name; the dialog stays until
     * showError, dismissDialog or the credit success path closes it. If setup is not done yet,
     * only a connecting toast is shown.
     */
    @PermissionRequest(requestCode = 100)
    private void checkGetAccount() {
        final int position = pendingPosition;
        new StringBuilder("purchaseAction(").append(position).append(")");
        if (setupDone) {
            // The index must still be valid in products, which inventoryListener may have
            // shortened; positions come from the adapter over the same list.
            final PurchaseBean product = products.get(position);
            selectedProduct = product;
            try {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setCancelable(false);
                progressDialog.show();
                iabHelper.launchPurchaseFlow(getActivity(), product.productName, new PurchaseFinishedListener() {
                    @Override
                    public void onPurchaseFinished(IabResult result, Purchase purchase) {
                        new StringBuilder("Purchase finished: ").append(result).append(", purchase: ").append(purchase);
                        debugStep();
                        if (isHelperMissing()) {
                            return;
                        }

                        if (result.isFailure()) {
                            Log.e("PurchaseFragment", "Error purchasing: " + result);
                            // this response only closes the progress dialog
                            if (result.responseCode == -1005) {
                                dismissDialog(progressDialog);
                                return;
                            }
                            // Any other failure shows a toast with the response code.
                            int responseCode = result.responseCode;
                            showError(false, getString(R.string.err_iap_exception), "EX-1003-" + responseCode, "launchPurchaseFlow: " + responseCode);
                            return;
                        }

                        debugStep();
                        // result is success, consume the item
                        try {
                            // Consumption runs asynchronously and continues in consumeListener; if
                            // another async operation is in progress it is only logged.
                            iabHelper.consumeAsync(purchase, consumeListener);
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            Log.e("PurchaseFragment", "IabAsyncInProgressException: " + e);
                        }

                        new StringBuilder("Purchase is ").append(product.productName).append(". Starting consumption.");
                        debugStep();
                        // Saves the product's hearts, charge and name so the credit success
                        // handler can report them after the asynchronous consume and server call.
                        // The charge keeps priceUSD from its sixth character on.
                        prefsEditor.putString("purchase_text", String.valueOf(product.hearts));
                        prefsEditor.putString("purchase_charge", product.priceUSD.substring(5));
                        prefsEditor.putString("r_productId", product.productName);
                        prefsEditor.commit();
                    }
                }, "");
            } catch (Exception ex) {
                Log.e("PurchaseFragment", "innerPurchaseAction - Exception: " + ex);
                showError(false, getString(R.string.err_iap_exception), "EX-1004", "innerPurchaseAction - exception: " + ex);
            }
        } else {
            ToastHelper.makeText(getActivity(), R.string.iap_connecting, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the purchasing label on the chosen row before checkGetAccount, which reads the stored
     * position.
     */
    private void startPurchase(int position) {
        pendingPosition = position;

        PurchaseBean product = adapter.getItemAt(position);
        product.purchasing = true;
        adapter.notifyDataSetChanged();

        checkGetAccount();
    }

    static void dismissDialog(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns true and reports EX-1005 when the shared helper is null. The message is empty, so no
     * dialog or toast appears; a failure event is tracked only when a product was selected.
     */
    boolean isHelperMissing() {
        if (iabHelper == null) {
            showError(false, "", "EX-1005", "isNoHelper");
            return true;
        }
        return false;
    }

    /**
     * Reports a failure as errMsg followed by the code in parentheses: errMsg "X" with code
     * "EX-1004" gives "X (EX-1004)". Any progress dialog is dismissed first. The failure event
     * needs a non-empty logErr and a selected product; the dialog or toast needs a live,
     * non-finishing activity and a non-empty errMsg. needDialog picks a dialog with an OK button
     * over a long toast.
     */
    void showError(boolean needDialog, String errMsg, String exCode, String logErr) {
        String errorMessage = errMsg + " (" + exCode + ")";
        dismissDialog(progressDialog);
        if (!TextUtils.isEmpty(logErr) && selectedProduct != null) {
            SysApplication.getInstance().tracker.trackEventWithProperties("IAPFailure", new com.talmetec.events.EventParams()
                    .putParam("msg", logErr)
                    .putParam("product_id", selectedProduct.productName));
        }
        if (getActivity() == null || getActivity().isFinishing() || TextUtils.isEmpty(errMsg)) {
            return;
        }

        if (needDialog) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setMessage(errorMessage);
            dialog.setNeutralButton("OK", null);
            dialog.create().show();
        } else {
            ToastHelper.makeText(SysApplication.getInstance(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    // Called when querying the product details finishes
    QueryInventoryListener inventoryListener = new QueryInventoryListener() {
        // Fills product prices before any purchase is allowed. A query failure shows an error
        // dialog and leaves setupDone false.
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Have we been disposed of in the meantime? If so, quit.
            if (isHelperMissing()) {
                return;
            }

            // Is it a failure?
            if (result.isFailure()) {
                int responseCode = result.responseCode;
                showError(true, getString(R.string.err_iap_query_inventory_fail), "EX-1007-" + responseCode, "queryInventoryFinishedListener: " + responseCode);
                return;
            }

            // An explicit iterator is used because products without details are removed while
            // iterating; removing through the list would throw ConcurrentModificationException.
            for (Iterator<PurchaseBean> iterator = products.iterator(); iterator.hasNext();) {
                PurchaseBean product = iterator.next();

                // productName holds the sku in Google Play
                String productName = product.productName;

                SkuDetails details = inventory.getSkuDetails(productName);
                new StringBuilder("item: ").append(productName).append(", details: ").append(details);

                // A product with no store details is dropped from the list, so its row disappears
                // at the next refresh.
                if (details == null) {
                    iterator.remove();
                    continue;
                }

                product.currency = details.currencyCode;
                product.setLocalPrice(details.price);

                String description = details.description;
                // An empty store description keeps the product's own description.
                if (!TextUtils.isEmpty(description)) {
                    product.description = description;
                }

                // consume items that are still owned
                Purchase purchase = inventory.getPurchase(productName);
                // Each consume reports through consumeListener, which credits it like a new
                // purchase.
                if (purchase != null) {
                    try {
                        iabHelper.consumeAsync(purchase, consumeListener);
                    } catch (Exception e) {
                        showError(false, getString(R.string.err_iap_exception), "EX-1008", "onQueryInventoryFinished - exception: " + e);
                    }
                }
            }

            // Setup is marked done only after every product was processed; then the list is
            // redrawn and a pending super star request is handled.
            setupDone = true;
            adapter.notifyDataSetChanged();
            handleSuperStarIntent();
        }
    };

    // Called when consumption is complete
    ConsumeFinishedListener consumeListener = new ConsumeFinishedListener() {
        // Credits a consumed purchase through ServerApi.purchaseCredit. Both server callbacks are
        // posted to the main looper so their dialog and activity work runs on the main thread. On
        // success the values saved at purchase time go to AmplitudeUtil, the balance is queried,
        // the dialog closed, and a super star request finishes the activity with RESULT_OK. A
        // failed consume or credit shows an error dialog.
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            new StringBuilder("mConsumeFinishedListener = Consumption finished. Purchase: ").append(purchase).append(", result: ").append(result);
            debugStep();

            // if we were disposed of in the meantime, quit.
            if (isHelperMissing()) {
                return;
            }

            if (result.isSuccess()) {
                debugStep();
                ServerApi.purchaseCredit(purchase, new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                AmplitudeUtil.writeData("Gmail account", AccountHelper.instance.getUserAccount());
                                // IAPValue and r_price both carry the charge saved at purchase
                                // time, defaulting to "0".
                                AmplitudeUtil.writeData("IAPValue", prefs.getString("purchase_charge", "0"));
                                AmplitudeUtil.writeData("r_price", prefs.getString("purchase_charge", "0"));
                                AmplitudeUtil.writeData("r_productId", prefs.getString("r_productId", ""));

                                AmplitudeUtil.writeData("AddingHearts_iap", prefs.getString("purchase_text", "0"));
                                AmplitudeUtil.writeData("iifp_status", "Y");
                                AmplitudeUtil.sendDownloadEvents();
                                // selectedProduct is the product set when the flow was launched.
                                SysApplication.getInstance().tracker.trackEventWithProperties("IAPSuccess", new com.talmetec.events.EventParams().putParam("product_id", selectedProduct.productName));

                                ServerApi.queryBalance((StateCallback) null);
                                dismissDialog(progressDialog);

                                // super star IAP started from StarBoard returns its result to the caller
                                Intent intent = getActivity().getIntent();
                                if (intent != null && "superStarIAP".equalsIgnoreCase(intent.getStringExtra("action"))) {
                                    getActivity().setResult(android.app.Activity.RESULT_OK, intent);
                                    getActivity().finish();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final Object result) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                String msg = "";
                                if (result instanceof String) { //avoid ClassCastException
                                    msg = (String) result;
                                }
                                // A non-string result leaves the message empty, so the code ends
                                // with "EX-1009 ".
                                showError(true, getString(R.string.err_iap_get_hearts_fail), "EX-1009 " + msg, "doPurchaseCreditFail: " + msg);
                            }
                        });
                    }
                });
            } else {
                int responseCode = result.responseCode;
                showError(true, getString(R.string.err_iap_consume_fail), "EX-1010-" + responseCode, "consumeFinishedListener: " + responseCode);
            }

            debugStep();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the results and this fragment, as its PermissionCallbacks, to PermissionHelper.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        new StringBuilder("onPermissionsGranted:").append(requestCode).append(":").append(perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        new StringBuilder("onPermissionsDenied:").append(requestCode).append(":").append(perms.size());
    }

}
