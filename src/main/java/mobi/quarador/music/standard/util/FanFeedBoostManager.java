/*
 * Coordinates boosting a feed post with stars. It wires the boost option buttons in the feed bar
 * and in a popup, and decides whether a boost goes straight to the API, needs a confirmation
 * dialog, or needs a credit purchase first. It then sends the boost request. The callback classes
 * in this package call back into it and share its state: boostRunning blocks overlapping API
 * calls, boostStarCount carries the count built up by a press-and-hold, and the static scheduler
 * drives that hold. Every purchase here buys ten credits per star.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.ResultCallback;
import mobi.quarador.music.standard.util.listener.UiEvent;

public final class FanFeedBoostManager {

    String logTag = "FanFeedBoostManager";
    /**
     * Set just before a boost request is sent; callBoostApi returns without sending while it is
     * true.
     */
    boolean boostRunning;

    /**
     * Set to 1 when a hold starts, then raised by BoostStarCountTicker. It is read by the release
     * touch listeners and by BoostDbConfirmCallback.
     */
    int boostStarCount;
    /**
     * Static, so the touch listeners and every instance see the same hold. It is non-null only
     * while a countdown runs.
     */
    static ScheduledExecutorService scheduler;
    /**
     * Compared with a post owner's id in bindBoostButtons; a match drops the friend confirmation
     * text, just as the current user's own id does.
     */
    long boostUserId;

    Toast toast;

    /**
     * Created on the first getInstance call and then reused.
     */
    private static FanFeedBoostManager instance;

    public static FanFeedBoostManager getInstance() {
        if (instance == null) {
            instance = new FanFeedBoostManager();
        }
        return instance;
    }

    /**
     * Either view may be null, and a null view is skipped.
     */
    public static void resetButtons(View vBoostOptions, View vBoostOptionsBg) {
        if (vBoostOptions != null) {
            vBoostOptions.setVisibility(View.GONE);
        }
        if (vBoostOptionsBg != null) {
            vBoostOptionsBg.setBackgroundResource(0);
        }
    }

    /**
     * Both the first and the max button are hidden when their star count is zero or less. A null
     * listener leaves a button visible but without a click handler. The method returns early if
     * item or either view is null.
     */
    public final void bindBoostButtons(final Context context, final SuperStarBean item, View vBoostOptions, View vBoostOptionsBg,
                                       final int s1, final EventListener s1Listener, final int hs, final EventListener hsListener, final EventListener oneListener) {
        if (item == null || vBoostOptions == null || vBoostOptionsBg == null) return;
        final long userId = item.userId;
        final String userName = item.getUserName();
        String logStr = "user - id: " + userId + ", name: " + userName + ", #1 star: " + s1 + ", maxStar: " + hs;
        new StringBuilder(logStr);
        // Any hold countdown left from an earlier binding is stopped before the listeners are
        // replaced.
        stopCountdown();

        final View vFirstButton = vBoostOptions.findViewById(R.id.vFirstButton);
        if (s1 <= 0) {
            vFirstButton.setVisibility(View.GONE);
        } else {
            ((TextView) vFirstButton.findViewById(R.id.tvFirstButtonSuperstar)).setText(FeedUtils.formatStarCount(s1, true));
            ((TextView) vFirstButton.findViewById(R.id.tvFirstButtonCredit)).setText(String.valueOf(s1 * 10));
            // The buy-credit marker on the first button shows only when s1 exceeds hs; for
            // example, s1 = 8 and hs = 5 shows it.
            vFirstButton.findViewById(R.id.tvFirstButtonBuyCredit).setVisibility(s1 > hs ? View.VISIBLE : View.GONE);
            vFirstButton.setVisibility(View.VISIBLE);
            final View.OnClickListener oclFirst = s1Listener == null ? null : new BoostToFirstListener(this, s1Listener, item, s1, userName, context);
            vFirstButton.setOnClickListener(oclFirst);
        }

        final View vMaxButton = vBoostOptions.findViewById(R.id.vMaxButton);
        if (hs <= 0) {
            vMaxButton.setVisibility(View.GONE);
        } else {
            ((TextView) vMaxButton.findViewById(R.id.tvMaxButtonSuperstar)).setText(FeedUtils.formatStarCount(hs, true));
            ((TextView) vMaxButton.findViewById(R.id.tvMaxButtonCredit)).setText(String.valueOf(hs * 10));
            vMaxButton.setVisibility(View.VISIBLE);
            final View.OnClickListener oclMax = hsListener == null ? null : new BoostAllListener(this, hsListener, item, hs, context, userName);
            vMaxButton.setOnClickListener(oclMax);
        }

        // No friend text is built for the user's own post or for the boostUserId post; otherwise
        // the boost_friend template is filled with the owner's name.
        final String confirmMsg = (userId == SysApplication.userId || userId == this.boostUserId) ? null :
                String.format(SysApplication.getInstance().getString(R.string.boost_friend), userName);

        final View vOneButton = vBoostOptions.findViewById(R.id.vOneButton);
        // The one-star button shows its buy-credit marker when hs is zero or less.
        vOneButton.findViewById(R.id.tvOneButtonBuyCredit).setVisibility(hs <= 0 ? View.VISIBLE : View.GONE);
        vOneButton.setOnClickListener(new BoostOneListener(this, oneListener, item, context, confirmMsg));
        vOneButton.setOnLongClickListener(new BoostLongClickFromPopupListener(this, context));
        // On release, the touch listener ends any running hold and asks to confirm boostStarCount;
        // it returns false, so the click and long-click listeners still get the events.
        vOneButton.setOnTouchListener(new BoostReleaseTouchListener(this, context, item, oneListener));
        vBoostOptionsBg.setBackgroundResource(R.color.color_super_star_bar_background);
        vBoostOptions.setVisibility(View.VISIBLE);
    }

    /**
     * With enough stars the boost goes to confirmBoost. Otherwise, if the config flag is set, a
     * no-credit event and dialog come first, and confirming leads to purchaseAndBoost. Without the
     * flag the purchase starts at once.
     */
    final void onBoostClick(Context context, SuperStarBean item, int starCount, String userName, EventListener listener) {
        if (FeedUtils.hasEnoughStars(starCount)) {
            confirmBoost(context, item, starCount, userName, listener);
        } else if (ConfigManager.config.misc.showIapConfirmDialog) {
            if (listener != null) {
                listener.onEvent(UiEvent.onShowNoCreditDialog, null);
            }
            DialogUtil.showConfirmDialog(
                    context,
                    SysApplication.getInstance().getString(R.string.boost_no_stars),
                    SysApplication.getInstance().getString(R.string.boost_no_stars_button),
                    new BoostNoCreditCallback(this, context, item, starCount, userName, listener));
        } else {
            purchaseAndBoost(context, item, starCount, userName, listener);
        }
    }

    final void confirmBoost(final Context context, final SuperStarBean item, final int starCount, final String userName, final EventListener listener) {
        // Null or empty userName skips the dialog and boosts at once. Otherwise a confirm-dialog
        // event is reported and FanFeedBoostConfirmCallback handles the answer.
        if (TextUtils.isEmpty(userName)) {
            callBoostApi(item, starCount, listener);
        } else {
            if (listener != null) {
                listener.onEvent(UiEvent.onShowConfirmDialog, null);
            }
            DialogUtil.showConfirmDialog(context, userName,
                    SysApplication.getInstance().getString(R.string.BoostDBConfirm),
                    new FanFeedBoostConfirmCallback(this, item, starCount, listener));
        }
    }

    /**
     * Buys star * 10 credits, e.g. 5 stars costs 50. It uses the live IapManager when ready and
     * initInstance otherwise.
     */
    final void purchaseAndBoost(final Context context, SuperStarBean item, int star, String userName, EventListener listener) {
        // After the purchase this listener rechecks the balance, and it may start another purchase
        // if the balance is still short.
        ResultCallback statusListener = new BoostIapStatusListener(this, star, context, item, userName, listener);
        IapManager iapManager = IapManager.instance;
        if (iapManager != null && iapManager.isReady) {
            iapManager.purchaseHearts(star * 10, statusListener);
        } else {
            IapManager.initInstance(star * 10, statusListener);
        }
    }

    /**
     * Sends the post id, the owner id and the star count to the fan API, and the reply goes to
     * FanFeedBoostApiCallback. It does nothing while boostRunning is set.
     */
    public final void callBoostApi(final SuperStarBean item, final int starCount, final EventListener listener) {
        new StringBuilder("callBoostAPI() ==> isBoostRunning: ").append(this.boostRunning);
        if (this.boostRunning) {
            return;
        }
        // The flag is set before the request, so a second tap while the request is pending is
        // ignored.
        this.boostRunning = true;
        if (listener != null) {
            listener.onEvent(UiEvent.onCallApiStart, null);
        }
        ApiCallback2 callback = new FanFeedBoostApiCallback(this, item, listener);
        MembershipApiManager.getInstance()
                .getFanApi()
                .boost(item.postId, item.userId, starCount, callback);
    }

    /**
     * The popup variant of bindBoostButtons uses the same zero-or-less hiding and null-listener
     * rules. It returns early on a null popup or content view, and it builds no friend text and
     * changes no container or background.
     */
    public final void bindPopupBoostButtons(final Context context, final SuperStarBean item, final PopupWindow popupWindow, int firstStarCount, final EventListener firstListener,
                                            int hightestStarCount, final EventListener highestListener, final EventListener oneListener) {
        if (popupWindow == null) return;
        View contentView = popupWindow.getContentView();
        if (contentView == null) return;

        stopCountdown();

        View vFirstButton = contentView.findViewById(R.id.vFirstButton);
        if (firstStarCount <= 0) {
            vFirstButton.setVisibility(View.GONE);
        } else {
            ((TextView) vFirstButton.findViewById(R.id.tvFirstButtonSuperstar)).setText(FeedUtils.formatStarCount(firstStarCount, true));
            ((TextView) vFirstButton.findViewById(R.id.tvFirstButtonCredit)).setText(String.valueOf(firstStarCount * 10));
            // The marker shows only when firstStarCount exceeds hightestStarCount.
            vFirstButton.findViewById(R.id.tvFirstButtonBuyCredit).setVisibility(firstStarCount > hightestStarCount ? View.VISIBLE : View.GONE);
            vFirstButton.setVisibility(View.VISIBLE);
            View.OnClickListener firstClickListener = firstListener == null ? null : new BoostSelfToFirstFromPopupClickListener(this, firstListener, item, firstStarCount, context);
            vFirstButton.setOnClickListener(firstClickListener);
        }

        View vMaxButton = contentView.findViewById(R.id.vMaxButton);
        if (hightestStarCount <= 0) {
            vMaxButton.setVisibility(View.GONE);
        } else {
            ((TextView) vMaxButton.findViewById(R.id.tvMaxButtonSuperstar)).setText(FeedUtils.formatStarCount(hightestStarCount, true));
            ((TextView) vMaxButton.findViewById(R.id.tvMaxButtonCredit)).setText(String.valueOf(hightestStarCount * 10));
            vMaxButton.setVisibility(View.VISIBLE);
            View.OnClickListener highestClickListener = highestListener == null ? null : new BoostSelfAllFromPopupClickListener(this, highestListener, item, hightestStarCount, context);
            vMaxButton.setOnClickListener(highestClickListener);
        }

        final View vOneButton = contentView.findViewById(R.id.vOneButton);
        vOneButton.findViewById(R.id.tvOneButtonBuyCredit).setVisibility(hightestStarCount <= 0 ? View.VISIBLE : View.GONE);
        vOneButton.setOnClickListener(new BoostSelfOneFromPopupClickListener(this, oneListener, item, context));
        vOneButton.setOnLongClickListener(new BoostLongClickFromPopupListener(this, context));
        // The popup gets its own release listener, which likewise ends the hold and opens the
        // confirmation dialog.
        vOneButton.setOnTouchListener(new BoostPopupTouchListener(this, context, item, oneListener));
    }

    /**
     * Starts the hold counter. It stops any earlier ticker so only one runs, resets the count to
     * 1, and schedules the ticker with no initial delay and 50 ms between the end of one run and
     * the start of the next. Half the page size is the growth factor.
     */
    final void startBoostCountdown(Context context, final View vStarCount) {
        stopCountdown();
        this.boostStarCount = 1;
        scheduler = Executors.newSingleThreadScheduledExecutor();
        SysApplication.getInstance();
        double pageSize = SysApplication.getPageSize();
        scheduler.scheduleWithFixedDelay(new BoostStarCountTicker(this, pageSize / 2.0, vStarCount, context), 0, 50, TimeUnit.MILLISECONDS);
    }

    /**
     * Shuts down and clears the shared scheduler; with none running it does nothing.
     */
    private static void stopCountdown() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }
}
