/*
 * Drives an in-app heart purchase from start to end. Creating the shared instance loads the
 * product list, either from the application cache or through ProductTask, and then startSetup
 * builds the billing helper. The setup and inventory callbacks mark the manager ready and call
 * purchaseHearts, which picks the smallest product covering the missing hearts and launches the
 * store flow. The purchase, consume, server credit and balance callbacks follow in that order, and
 * each holds this object to reach its listener, dialog and product state. Every error goes through
 * handleFailure, which tracks it, reports onFail and shows a dialog or toast.
 */
package mobi.quarador.music.standard.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.widget.Toast;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.talmetec.events.EventParams;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.PurchaseBean;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.listener.CallbackResult;
import mobi.quarador.music.standard.util.listener.ResultCallback;
import mobi.quarador.music.standard.util.task.ProductTask;

/**
 * IAP处理,单例。
 */
public final class IapManager {
    /**
     * Shared instance, kept by initInstance only while it is ready.
     */
    public static IapManager instance;
    Context context = SysApplication.getInstance();

    /**
     * Set by purchaseAction and read for event tracking in handleFailure and PurchaseSuccessTask.
     */
    PurchaseBean selectedProduct;
    /**
     * Shown non-cancelable while a purchase runs, and closed by notifyCancel, handleFailure or
     * CreditSuccessTask.
     */
    public ProgressDialog progressDialog;
    /**
     * Static and replaced on every startSetup; the callbacks treat null as disposed and stop.
     */
    public static IabHelper helper;

    /**
     * Becomes true only after SetupCallback or InventoryCallback finishes; purchaseAction refuses
     * to run until then.
     */
    boolean isReady;
    List<PurchaseBean> products = new ArrayList<PurchaseBean>();
    QueryInventoryListener inventoryListener = new InventoryCallback(this);
    ConsumeFinishedListener consumeListener = new ConsumeCallback(this);

    ResultCallback listener;
    /**
     * Target heart total given at construction; InventoryCallback passes it to purchaseHearts.
     */
    int amount;

    /**
     * 构造函数
     * 
     * @param listener
     */
    private IapManager(int amount, ResultCallback listener) {
        this.amount = amount;
        this.listener = listener;

        // A list cached on the application by an earlier load lets setup start at once; otherwise
        // ProductsLoadCallback fills products and starts setup.
        List<PurchaseBean> list = SysApplication.getInstance().postList;
        if (list != null && list.size() > 0) {
            products.clear();
            products.addAll(list);
            startSetup();
        } else {
            ProductTask task = new ProductTask(new ProductsLoadCallback(this));
            task.execute();
        }
    }

    /**
     * 初始化IAP管理器。
     * 
     * @param listener 监听器
     */
    public static IapManager initInstance(int amount, ResultCallback listener) {
        new StringBuilder("initInstance(").append(amount).append(")");

        // A missing or not-ready instance is rebuilt, which restarts the load and setup; a ready
        // one only gets the new listener and keeps its original amount.
        if (null == instance || !instance.isReady) {
            instance = new IapManager(amount, listener);
        } else {
            instance.listener = listener;
        }

        return instance;
    }

    /**
     * 初始化IAB服务。
     */
    final void startSetup() {
        isReady = false;

        // Each call builds a new helper, so setup restarts from scratch and the callbacks see the
        // latest one.
        helper = new IabHelper(context, context.getString(R.string.base64EncodedPublicKey));
        helper.enableDebugLogging(true);
        helper.startSetup(new SetupCallback(this));
    }

    /**
     * Hands a purchase flow's activity result to the billing helper; false when none is set up.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return helper != null && helper.handleActivityResult(requestCode, resultCode, data);
    }

    static void dismissDialog(ProgressDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    final boolean checkNoHelper() {
        if (helper == null) {
            // Empty words mean no dialog or toast, but the failure is still tracked and the
            // listener still gets onFail.
            handleFailure(false, "", "EX-1005", "isNoHelper");
            return true;
        } else {
            return false;
        }
    }

    final void notifyCancel() {
        dismissDialog(progressDialog);

        if (listener != null) {
            listener.onResult(CallbackResult.onCancel);
        }
    }

    final void handleFailure(boolean isWords, String words, String code, String msg) {
        // For example, words "Error" and code "EX-1005" give the text "Error (EX-1005)".
        String text = words + " (" + code + ")";

        dismissDialog(progressDialog);

        if (!TextUtils.isEmpty(msg)) {
            SysApplication.getInstance().tracker.track("IAPFailure",
                    new EventParams().putParam("msg", msg).putParam("product_id", selectedProduct == null ? null : selectedProduct.productName));
        }

        if (listener != null) {
            listener.onResult(CallbackResult.onFail);
        }

        if (!TextUtils.isEmpty(words)) {
            if (isWords) {
                // The alert needs an Activity; with none, or with one that is finishing, nothing
                // is shown, and errors from showing it are only logged.
                final Activity activeAct = SysApplication.getInstance().currentActivity;
                if (activeAct != null) {
                    try {
                        if (!activeAct.isFinishing()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activeAct);
                            builder.setMessage(text);
                            builder.setNeutralButton("OK", null);
                            builder.create().show();
                        }
                    } catch (Exception e) {
                        Log.e("IAPManager", "onError - Exception", e);
                    }
                }
            } else {
                ToastHelper.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        }
    }

    final void purchaseHearts(int amount, ResultCallback listener) {
        this.listener = listener;

        int listSize = products.size();
        if (listSize == 0) {
            handleFailure(false, context.getString(R.string.err_iap_no_list), "EX-1016", "purchaseHearts - size is 0");
            return;
        }

        // The saved heart total is a string preference parsed as a double; an unparsable value
        // throws NumberFormatException.
        String heartsStr = PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance()).getString("Hearts", "0");
        double total = Double.parseDouble(heartsStr);
        double diff = amount - total;

        // When the saved total already covers the amount, the request ends as a cancel.
        if (diff <= 0) {
            notifyCancel();
        } else {
            listSize = products.size();
            int[] amts = new int[listSize];
            LongSparseArray<Integer> sKeys = new LongSparseArray<Integer>();
            for (int a = 0; a < listSize; a++) {
                PurchaseBean bean = products.get(a);
                amts[a] = bean.hearts;
                // Maps each heart count to its list index; with duplicate counts the later index
                // wins.
                sKeys.put(bean.hearts, a);
            }
            Arrays.sort(amts);
            int pamt = 0;
            // Picks the smallest count that reaches the shortfall. With counts 10, 50 and 100, an
            // amount of 45 and 30 saved hearts, diff is 15 and 50 is chosen; with diff 150 none
            // qualifies and the largest, 100, is bought.
            for (int a = 0; a < listSize; a++) {
                if (amts[a] >= diff) {
                    pamt = amts[a];
                    break;
                }
            }
            if (pamt > 0) {
                purchaseAction(sKeys.get(pamt));
            } else {
                purchaseAction(sKeys.get(amts[listSize - 1]));
            }
        }
    }

    /**
     * 购买动作。
     * 
     * @param position 购买项目位置
     */
    private void purchaseAction(int position) {
        new StringBuilder("purchaseAction(").append(position).append(")");

        // Before the store is ready only a toast is shown, and the listener is not notified.
        if (!isReady) {
            ToastHelper.makeText(context, R.string.iap_connecting, Toast.LENGTH_LONG).show();
            return;
        }

        if (products.size() == 0) {
            handleFailure(false, context.getString(R.string.err_iap_no_list), "EX-1012", "innerPurchaseAction - size is 0");
            return;
        }

        if (position < 0 || position >= products.size()) {
            handleFailure(false, context.getString(R.string.err_iap_exception), "EX-1013", "innerPurchaseAction - position: " + position);
            return;
        }

        PurchaseBean productItem = products.get(position);
        // Selected before the activity check so that later failures are tracked with this product.
        selectedProduct = productItem;

        Activity activeAct = SysApplication.getInstance().currentActivity;
        if (activeAct == null) {
            handleFailure(false, context.getString(R.string.err_iap_exception), "EX-1014", "innerPurchaseAction - activeAct is null");
            return;
        }

        try {
            // The helper's purchase result reaches PurchaseCallback; the dialog stays up until a
            // later callback closes it.
            progressDialog = new ProgressDialog(SysApplication.getInstance().currentActivity);
            progressDialog.setCancelable(false);
            progressDialog.show();
            helper.launchPurchaseFlow(activeAct, productItem.productName, new PurchaseCallback(this, productItem), "");
        } catch (Exception e) {
            Log.e("IAPManager", "Exception: " + e);
            handleFailure(false, context.getString(R.string.err_iap_exception), "EX-1004", "innerPurchaseAction - exception: " + e);
        }
    }
}
