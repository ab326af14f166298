/*
 * Shows a subscription offer screen in one of three variants and runs the billing purchase through
 * the shared IabSubsManager. onCreate reads the page and remaining-quota extras, fills the texts
 * and builds a fresh billing helper. The Subscribe button and the reminder dialog both call
 * requestPurchase, which installs purchaseListener on the manager and launches the flow;
 * onActivityResult hands the result back to the manager, which then calls one of the listener's
 * methods. onStart marks the user premium and reloads the session, while onFinish and onFailure
 * show a dialog whose OK button closes the screen. The listener callbacks share loadingDialog.
 */
package mobi.quarador.music.standard.subscribe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import quarador.android.a044laoriginalbandaellimon.R;

import com.talmetec.events.EventParams;
import com.talmetec.events.UserProfile;
import com.evtelin.FacebookTracker;
import com.evtelin.TrackingCenter;

import io.swagger.client.ApiException;
import io.swagger.client.membership.model.ServiceTicket;

import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.DebugUtils;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.IabHelper;
import mobi.quarador.music.standard.util.IabSubsManager;
import mobi.quarador.music.standard.util.ThemeColors;
import mobi.quarador.music.standard.util.TwoButtonCallback;
import mobi.quarador.music.standard.util.frequency.AdFrequency;
import mobi.quarador.music.standard.util.amplitude.events.SubsPvEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.extendobject.LoadingDialog;
import mobi.quarador.music.standard.util.extendobject.LoadingStyle;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.listener.StatusListener;

public class SubscribeActivity extends Activity {

    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvContent) TextView tvContent;
    @BindView(R.id.tvSubscribe) TextView tvSubscribe;
    @BindView(R.id.tvLater) TextView tvLater;

    /**
     * Free posts left, from INTENT_EXTRA_REMAIN_QUOTA; it picks singular or plural reminder text
     * and is tracked as postleft.
     */
    int remainQuota;

    /**
     * Created only in purchaseListener.onStart, so every dismiss checks for null first.
     */
    LoadingDialog loadingDialog;
    private final String tag = this.getClass().getSimpleName();
    /**
     * Screen variant from INTENT_EXTRA_PAGE: 0 is the landing text, while 1 and 2 are the fan-feed
     * promo with and without Later; it also decides tracking and what Close does.
     */
    int page = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.subscribe_activity);

        ButterKnife.bind(this);

        // The displayed price is the manager's localized price string.
        String price = IabSubsManager.instance.getLocalPrice();
        ((TextView) findViewById(R.id.tvPrice)).setText(price);
        tvSubscribe.setTextColor(ThemeColors.getContrastColor());
        tvSubscribe.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // Only the promo variants report the confirm tap, with the remaining quota
                // attached.
                if (page != 0) {
                    SysApplication.getInstance().tracker.trackEventWithProperties("FanSubConfirmTap", new EventParams().putParam("postleft", remainQuota));
                }
                AmplitudeUtil.writeData("MARK", "MARK");
                requestPurchase();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            page = intent.getIntExtra("INTENT_EXTRA_PAGE", 0);
            remainQuota = intent.getIntExtra("INTENT_EXTRA_REMAIN_QUOTA", 0);
            // The extras are removed once read, so any later read of this intent falls back to
            // page 0 and quota 0.
            intent.removeExtra("INTENT_EXTRA_PAGE");
            intent.removeExtra("INTENT_EXTRA_REMAIN_QUOTA");
        }
        // Any page value other than 0, 1 or 2 keeps the layout's own texts and Later visibility.
        if (page == 0) {
            // The artist name is wrapped in line breaks and bold tags before formatting, so the
            // title must go through Html.fromHtml.
            String strTitle = getString(R.string.subscribe_landing_title, "<br/><b>" + getString(R.string.artistName) + "</b><br/>");
            tvTitle.setText(Html.fromHtml(strTitle));
            tvLater.setVisibility(View.INVISIBLE);
        } else if (page == 1) {
            // Pages 1 and 2 set the same title and body; they differ only in whether Later is
            // shown.
            String strTitle = String.format(getResources().getString(R.string.SuperfanFanFeedPromoteTitle), getResources().getString(R.string.artistName));
            tvTitle.setText(Html.fromHtml(strTitle));
            String strContent = String.format(getString(R.string.SuperfanFanFeedPromoteText), getString(R.string.FanFeed), getString(R.string.CurrencyBasic));
            tvContent.setText(strContent);
            tvLater.setVisibility(View.VISIBLE);
        } else if (page == 2) {
            String strTitle = String.format(getResources().getString(R.string.SuperfanFanFeedPromoteTitle), getResources().getString(R.string.artistName));
            tvTitle.setText(Html.fromHtml(strTitle));
            String strContent = String.format(getString(R.string.SuperfanFanFeedPromoteText), getString(R.string.FanFeed), getString(R.string.CurrencyBasic));
            tvContent.setText(strContent);
            tvLater.setVisibility(View.INVISIBLE);
        }
        // The manager's previous helper is disposed and a new one is built with the app's public
        // key each time the screen is created; setup runs with no listener, and requestPurchase
        // needs this helper to be non-null.
        IabSubsManager subsManager = IabSubsManager.instance;
        subsManager.dispose();
        subsManager.iabHelper = new IabHelper(subsManager.context, subsManager.context.getString(R.string.base64EncodedPublicKey));
        subsManager.iabHelper.enableDebugLogging(false);
        subsManager.iabHelper.startSetup(null);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to the subscription manager; the activity does nothing further
        // whether or not the manager consumed it.
        if (IabSubsManager.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same browseTimes entry is also written by requestPurchase and by
        // purchaseListener.onStart.
        AdFrequency.getInstance().browseTimes.put(1, 1);
    }

    protected void onResume() {
        // The subscription page-view event is sent on every resume, including the first one after
        // onCreate.
        SubsPvEvent.getInstance().send();
        super.onResume();
    }

    /**
     * Installed on IabSubsManager by requestPurchase; the manager reports purchase outcomes back
     * through it.
     */
    StatusListener purchaseListener = new StatusListener() {
        @Override
        public void onStart() {
            // A finishing activity gets no loading dialog, so no window is attached to a closing
            // screen.
            if (!isFinishing()) {
                loadingDialog = LoadingDialog.showLoading(SubscribeActivity.this, "", LoadingStyle.SEVENTY);
            }
            // Before the session reload, the app gets subscription status 1 and the profile is
            // marked premium, and user properties are pushed so later events carry the premium
            // flag.
            SysApplication.getInstance().setSubscriptionStatus(1);
            TrackingCenter.analytics().track("SubsButtonTap", new EventParams().putParam("status", "subscribe"));
            TrackingCenter.amplitude().track("SubsButtonTapSubscribe");
            FacebookTracker.logger.logEvent("SubsButtonTapSubscribe");

            // refresh user profile
            UserProfile.getInstance().premium = true;
            SysApplication.getInstance().tracker.updateUserProperties();

            AdFrequency.getInstance().browseTimes.put(1, 1);

            // On success the new ServiceTicket is stored on the application and passed to
            // handleLoginSuccess with this activity.
            MembershipApiManager.getInstance().loadSession(new ApiCallback2() {
                @Override
                public void onSuccess(Object result) {
                    if (loadingDialog != null && !SubscribeActivity.this.isFinishing()) {
                        loadingDialog.dismiss();
                    }
                    ServiceTicket serviceTicket = (ServiceTicket) result;
                    SysApplication.getInstance().serviceTicket = serviceTicket;
                    SysApplication.getInstance().handleLoginSuccess(serviceTicket, SubscribeActivity.this);
                }

                @Override
                public void onError(Object error) {
                    if (loadingDialog != null && !SubscribeActivity.this.isFinishing()) {
                        loadingDialog.dismiss();
                    }
                    // An ApiException goes to the shared API dialog and a String error to a local
                    // confirm dialog; any other error type only dismisses the loader.
                    if (error instanceof ApiException) {
                        DialogUtil.showApiExceptionDialog(SubscribeActivity.this, (ApiException) error);
                    } else {
                        if (error instanceof String) {
                            final AlertDialog dialog;
                            AlertDialog.Builder builder = new AlertDialog.Builder(SubscribeActivity.this);
                            View view_dialog = LayoutInflater.from(SubscribeActivity.this).inflate(R.layout.common_comfirm_dialog, null);
                            builder.setView(view_dialog);
                            dialog = builder.create();
                            // Tapping outside only dismisses the dialog; only the OK button also
                            // finishes the activity.
                            dialog.setCanceledOnTouchOutside(true);
                            TextView title = (TextView) view_dialog.findViewById(R.id.tvTitle);
                            TextView content = (TextView) view_dialog.findViewById(R.id.tvMessage);
                            title.setText(R.string.subscribe_dialog_title);
                            content.setText((String) error);
                            TextView button = (TextView) view_dialog.findViewById(R.id.tvOk);
                            DebugUtils.expandTouchArea(button, 50, 20, 20, 20, SubscribeActivity.this);
                            button.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    SubscribeActivity.this.finish();
                                }
                            });
                            dialog.show();
                        }
                    }
                }
            });
        }

        @Override
        public void onFinish() {
            if (loadingDialog != null && !SubscribeActivity.this.isFinishing()) {
                loadingDialog.dismiss();
            }
            TrackingCenter.analytics().track("SubsButtonTap", new EventParams().putParam("status", "cancel"));
            TrackingCenter.amplitude().track("SubsButtonTapCancel");
            FacebookTracker.logger.logEvent("SubsButtonTapCancel");
            String message = SubscribeActivity.this.getResources().getString(R.string.subscribe_dialog_msg);
            final AlertDialog dialog;
            AlertDialog.Builder builder = new AlertDialog.Builder(SubscribeActivity.this);
            View view_dialog = LayoutInflater.from(SubscribeActivity.this).inflate(R.layout.common_comfirm_dialog, null);
            builder.setView(view_dialog);
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            TextView title = (TextView) view_dialog.findViewById(R.id.tvTitle);
            TextView content = (TextView) view_dialog.findViewById(R.id.tvMessage);
            title.setText(R.string.subscribe_dialog_title);
            content.setText(message);
            TextView button = (TextView) view_dialog.findViewById(R.id.tvOk);
            DebugUtils.expandTouchArea(button, 50, 20, 20, 20, SubscribeActivity.this);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                    SubscribeActivity.this.finish();
                }
            });
            dialog.show();
        }

        @Override
        public void onFailure(String error) {
            if (loadingDialog != null && !SubscribeActivity.this.isFinishing()) {
                loadingDialog.dismiss();
            }
            final AlertDialog dialog;
            AlertDialog.Builder builder = new AlertDialog.Builder(SubscribeActivity.this);
            View view_dialog = LayoutInflater.from(SubscribeActivity.this).inflate(R.layout.common_comfirm_dialog, null);
            builder.setView(view_dialog);
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            TextView title = (TextView) view_dialog.findViewById(R.id.tvTitle);
            TextView content = (TextView) view_dialog.findViewById(R.id.tvMessage);
            title.setText(R.string.subscribe_dialog_title);
            content.setText(error);
            TextView button = (TextView) view_dialog.findViewById(R.id.tvOk);
            DebugUtils.expandTouchArea(button, 50, 20, 20, 20, SubscribeActivity.this);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                    SubscribeActivity.this.finish();
                }
            });
            dialog.show();
        }
    };

    @OnClick(R.id.btnClose)
    public void clickClose(View view) {
        // Only page 1, where Later is visible, asks for confirmation on Close; the other pages go
        // back, which also writes browseTimes.
        if (page == 1) {
            showReminderDialog();
        } else {
            onBackPressed();
        }
    }

    @OnClick(R.id.tvLater)
    public void clickLater(View view) {
        showReminderDialog();
    }

    private void showReminderDialog() {
        String content;
        // More than one post uses the plural string, e.g. 3 selects SuperfanNFreePostAlertMul,
        // while 0 or 1 use the singular; both are given the count.
        if (remainQuota > 1) {
            content = String.format(getResources().getString(R.string.SuperfanNFreePostAlertMul), remainQuota);
        } else {
            content = String.format(getResources().getString(R.string.SuperfanNFreePostAlert), remainQuota);
        }
        // The first button returns RESULT_OK to the caller and closes; the second starts the
        // purchase, the same path as the Subscribe button.
        DialogUtil.showTwoButtonDialog(this, "", content, getResources().getString(R.string.SuperfanFanFeedRemindMeLater),
                getResources().getString(R.string.upload_dialog_button_yes),
                new TwoButtonCallback() {
                    @Override
                    public void onFirstButton() {
                        SysApplication.getInstance().tracker.trackEventWithProperties("FanSubReminderItemTap", new EventParams().putParam("action", "later"));
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onSecondButton() {
                        SysApplication.getInstance().tracker.trackEventWithProperties("FanSubReminderItemTap", new EventParams().putParam("action", "subscribe"));
                        requestPurchase();
                    }
                });
    }

    /**
     * The listener is handed to the manager before launch so its callbacks reach this screen; the
     * flow uses item type subs and request code 10002, and onActivityResult passes that result
     * back to the manager.
     */
    private void requestPurchase() {
        IabSubsManager subsManager = IabSubsManager.instance;
        StatusListener listener = purchaseListener;
        AdFrequency.getInstance().browseTimes.put(1, 1);
        try {
            if (subsManager.iabHelper != null) {
                subsManager.statusListener = listener;
                subsManager.iabHelper.launchPurchaseFlow(this, subsManager.subscriptionSku, "subs", 10002, subsManager.purchaseFinishedListener, "");
                return;
            }
            // Reached only when the helper is null; the user sees a long toast and no flow starts.
            ToastHelper.makeText(this, R.string.err_iap_exception, 1).show();
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.e("IAPSubsManager", "Error launching purchase flow. Another async operation in progress.");
        } catch (Exception e) {
            Log.e("IAPSubsManager", "Exception", e);
        }
    }
}
