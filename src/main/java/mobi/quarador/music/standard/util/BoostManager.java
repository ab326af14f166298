/*
 * Drives the boost flow for posts. bindBoostButtons and bindPopupButtons fill the first, max and
 * one-star buttons and attach listeners, which route into boost, boostWithConfirm and
 * boostWithPurchase and finally callBoostApi. A single instance holds the flow state that the
 * listener classes read and write. boostRunning keeps one request in flight, boostStarCount holds
 * the long-press count, and lastBoostUserId suppresses repeat confirm text. The static
 * boostExecutor runs the long-press counter: startBoostCounter creates it, and stopBoostCounter or
 * a touch release shuts it down.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.feed.model.FeedPostMe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.comment.AddSuperStarCallback;
import mobi.quarador.music.comment.ResultCallback;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.server.Environment2;
import mobi.quarador.music.standard.crypto.TripleDesCipher;
import mobi.quarador.music.standard.event.ListChangedEvent;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds the boost (superstar) buttons and runs the boost flow:
 * confirmation, star purchase and the boost API call.
 */
public final class BoostManager {

    /* -- boost variables -- */
    int boostStarCount;
    /**
     * Set by callBoostApi and TutorialBoostCallback before a request and cleared by
     * BoostApiCallback on either outcome; while it is true, callBoostApi returns without sending.
     */
    boolean boostRunning;
    /**
     * Static so the touch listeners can stop it; non-null means a long-press count is running.
     */
    static ScheduledExecutorService boostExecutor;
    Toast toast;
    long lastBoostUserId; // user whose boost was last confirmed; no confirm text is shown for them again

    private static BoostManager instance;

    /**
     * Lazily creates the single instance on the first call.
     */
    public static BoostManager getInstance() {
        if (instance == null) {
            instance = new BoostManager();
        }
        return instance;
    }

    private String logTag = "FeedBoostManager";

    /**
     * bind click / long click /touch listeners for the boost buttons of a post.
     *
     * @param vAutoBoostAllMy view to bind.
     * @param superStarBean post
     * @param vSuperStarBar bar whose background is set.
     * @param firstMaxStar star count of the 'first' button.
     * @param maxStar star count of the 'max' button.
     */
    public void bindBoostButtons(Context context, SuperStarBean superStarBean, View vAutoBoostAllMy,
                                 View vSuperStarBar, int firstMaxStar,
                                 EventListener firstBoostCallback, int maxStar,
                                 EventListener allBoostCallback, // max
                                 final EventListener activityListener // one
    ) {

        // Binding is skipped entirely when the bean or either view is missing.
        if (superStarBean == null || vAutoBoostAllMy == null || vSuperStarBar == null) {
            return;
        }

        // Stops any counter left running from an earlier bind.
        BoostManager.stopBoostCounter();

        // //// set Comment Boost Panel
        long boostUserId = superStarBean.userId;
        String boostUserName = superStarBean.getUserName();

        // collect all data
        int starCount = firstMaxStar;
        int boostCount = maxStar;
        long loginUserId = SysApplication.userId;

        new StringBuilder("user - id: ").append(boostUserId)
                .append(", name: ").append(boostUserName)
                .append(", #1 star: ").append(starCount)
                .append(", maxStar: ").append(boostCount);

        // 'first' button
        View vFirstButton = vAutoBoostAllMy.findViewById(R.id.vFirstButton);
        // A non-positive count hides the button. Otherwise the button shows the star count and its
        // heart price at 10 per star, e.g. 12 stars show 120.
        if (starCount <= 0) {
            vFirstButton.setVisibility(View.GONE);
        } else {
            ((TextView) vFirstButton.findViewById(R.id.tvFirstButtonSuperstar))
                    .setText(FeedUtils.formatStarCount(starCount, true));
            int heartCount = 10 * starCount;
            ((TextView) vFirstButton.findViewById(R.id.tvFirstButtonCredit))
                    .setText(String.valueOf(heartCount));
            // The buy label shows when the first button asks for more stars than the max button,
            // e.g. first 30 against max 20.
            boolean needBuy = firstMaxStar > maxStar;
            vFirstButton.findViewById(R.id.tvFirstButtonBuyCredit)
                    .setVisibility(needBuy ? View.VISIBLE : View.GONE);

            vFirstButton.setVisibility(View.VISIBLE);
            // With no callback the click listener is cleared, leaving the button visible but
            // inert.
            View.OnClickListener onFriendClicked = firstBoostCallback == null ? null :
                    new BoostFriendToFirstClickListener(this, firstBoostCallback, superStarBean, firstMaxStar,
                    context, boostUserName);
            vFirstButton.setOnClickListener(onFriendClicked);
        }

        // 'max' button
        View vMaxButton = vAutoBoostAllMy.findViewById(R.id.vMaxButton);
        if (boostCount <= 0) {
            vMaxButton.setVisibility(View.GONE);
        } else {
            ((TextView) vMaxButton.findViewById(R.id.tvMaxButtonSuperstar))
                    .setText(FeedUtils.formatStarCount(boostCount, true));
            int heartCount = 10 * boostCount;
            ((TextView) vMaxButton.findViewById(R.id.tvMaxButtonCredit))
                    .setText(String.valueOf(heartCount));
            vMaxButton.setVisibility(View.VISIBLE);
            // As with the first button, a null callback leaves the max button with no click
            // listener.
            View.OnClickListener onAllClicked = allBoostCallback == null ? null :
                    new BoostFriendAllClickListener(this, allBoostCallback, superStarBean, boostCount,
                            context, boostUserName);
            vMaxButton.setOnClickListener(onAllClicked);
        }

        // 'boost this post'
        String boostContent = null;
        // check friend.
        if (boostUserId != loginUserId && boostUserId != lastBoostUserId) {
            // Confirm text is built only for another user who was not the last confirmed boost
            // target; otherwise boostContent stays null. The string is formatted with the user's
            // name.
            boostContent = SysApplication.getInstance().getString(R.string.boost_friend);
            boostContent = String.format(boostContent, boostUserName);
        }
        View vAutoBoostOne = vAutoBoostAllMy.findViewById(R.id.vOneButton);
        // The one-star button's buy label shows only when the max count is zero or below.
        vAutoBoostOne.findViewById(R.id.tvOneButtonBuyCredit)
                .setVisibility(boostCount <= 0 ? View.VISIBLE : View.GONE);

        // to boost only 1 once per click.
        View.OnClickListener onOneClicked = new BoostFriendOneClickListener(this, activityListener, superStarBean,
                context, boostContent);
        vAutoBoostOne.setOnClickListener(onOneClicked);
        // The touch listener acts on release only while the counter executor is running; the click
        // listener handles an ordinary tap.
        vAutoBoostOne.setOnLongClickListener(new BoostLongClickListener(this, context));
        // releasing a long press asks to confirm the counted boost.
        vAutoBoostOne.setOnTouchListener(new BoostTouchListener(
                this, context, superStarBean, activityListener
        ));

        // common handling all.
        vSuperStarBar.setBackgroundResource(R.color.color_super_star_bar_background);
        vAutoBoostAllMy.setVisibility(View.VISIBLE);
    }

    /**
     * pulse the view: scale up, back down, and repeat.
     * @param v a view to animate
     */
    public void scaleUp(final View v) {
        // Each half of the pulse takes 300 ms. ScaleDownListener and ScaleUpListener chain back
        // here, so the pulse repeats with no stop of its own.
        v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300)
                .setListener(new ScaleDownListener(this, v));
    }

    /**
     * start boost transaction.
     * - call boostWithConfirm() if there are enough stars.
     * - else offer or launch a star purchase.
     */
    void boost(Context context, SuperStarBean superStarBean, int boostStar, String boostRequestDB,
                       EventListener activityListener) {

        // Enough balance goes to the confirm step. Otherwise the config flag chooses between a
        // no-stars dialog, whose confirm reaches boostWithPurchase through BoostNoStarCallback,
        // and an immediate purchase.
        if (FeedUtils.hasEnoughStars(boostStar)) {
            boostWithConfirm(context, superStarBean, boostStar, boostRequestDB, activityListener);
            return;
        }

        // no credit.
        if (ConfigManager.config.misc.showIapConfirmDialog) {
            if (activityListener != null) {
                activityListener.onEvent(UiEvent.onShowNoCreditDialog, null);
            }
            // show message.
            DialogUtil.showConfirmDialog(
                    context,
                    SysApplication.getInstance().getString(R.string.boost_no_stars),
                    SysApplication.getInstance().getString(R.string.boost_no_stars_button),
                    new BoostNoStarCallback(this, context, superStarBean, boostStar, boostRequestDB, activityListener));
        } else {
            boostWithPurchase(context, superStarBean, boostStar, boostRequestDB, activityListener);
        }
    }

    /**
     * show confirm dialog if boost request message exists.
     * - call callBoostApi() directly or once confirmed.
     */
    void boostWithConfirm(Context context, SuperStarBean superStarBean, int boostStar, String boostRequestDB,
                                  EventListener activityListener) {
        // Empty or null confirm text sends the request at once.
        if (TextUtils.isEmpty(boostRequestDB)) {
            callBoostApi(superStarBean, boostStar, activityListener);
        } else {
            if (activityListener != null) {
                activityListener.onEvent(UiEvent.onShowConfirmDialog, null);
            }
            DialogUtil.showConfirmDialog(
                    context,
                    boostRequestDB,
                    SysApplication.getInstance().getString(R.string.BoostDBConfirm),
                    new BoostConfirmCallback(this, superStarBean, boostStar, activityListener));
        }
    }

    /**
     * purchase stars, then continue the boost.
     */
    void boostWithPurchase(Context context, SuperStarBean superStarBean, int boostStar, String boostRequestDB,
                                   EventListener activityListener) {
        // The price is ten hearts per star, e.g. 4 stars cost 40; BoostPurchaseListener re-checks
        // the balance when the purchase ends.
        int priceAmount = boostStar * 10;
        BoostPurchaseListener callback = new BoostPurchaseListener(this, activityListener,
                boostStar, context, superStarBean, boostRequestDB);

        IapManager iapManager = IapManager.instance;
        // A missing or not-ready IapManager is given the amount and callback through initInstance
        // instead of purchaseHearts.
        if (iapManager == null || !iapManager.isReady) {
            IapManager.initInstance(priceAmount, callback);
        } else {
            iapManager.purchaseHearts(priceAmount, callback);
        }
    }

    /**
     * call boost API method.
     * @param superStarBean post to boost.
     * @param boostStar boost count.
     */
    public void callBoostApi(final SuperStarBean superStarBean, final int boostStar, final EventListener activityListener) {

        new StringBuilder("callBoostAPI() ==> isBoostRunning: ").append(boostRunning);

        // just return if already running.
        if (boostRunning) {
            return;
        }

        // Set before the listener hears onCallApiStart; BoostApiCallback clears it.
        boostRunning = true;

        if (activityListener != null) {
            activityListener.onEvent(UiEvent.onCallApiStart, null);
        }

        final long notzzId = superStarBean.postId;
        final long beBoostUserid = superStarBean.userId;

        // One callback object carries the boost amount and bean through to the reply handling.
        ResultCallback reactCallback = new BoostApiCallback(this, boostStar, superStarBean, activityListener);

        String baseUrl = Environment2.getBaseUrl();
        final String strUrl = baseUrl + "/EMS/dmo_ntz_s_like";
        new StringBuilder("notzzId: ").append(notzzId)
                .append(", boostStar: ").append(boostStar)
                .append(", beBoostUserId: ").append(beBoostUserid);

        // Without a stored account or a positive post id, no request is sent and no callback runs.
        String userAccount = AccountHelper.instance.getUserAccount();
        if (TextUtils.isEmpty(userAccount)) {
            Log.e("EscapexAPI", "userAccount is empty!");
            return;
        }

        if (notzzId <= 0) {
            return;
        }

        try {
            // A zero or negative count is sent as 1.
            int boostAmount = boostStar > 0 ? boostStar : 1;
            // Each form name and each value is encrypted separately with TripleDesCipher before
            // form encoding.
            com.squareup.okhttp.FormEncodingBuilder formEncoder =
                    new com.squareup.okhttp.FormEncodingBuilder()
                            .add(TripleDesCipher.encrypt("account"),
                                    TripleDesCipher.encrypt(userAccount))
                            .add(TripleDesCipher.encrypt("packagename"),
                                    TripleDesCipher.encrypt(MembershipApiManager.getInstance().getConvertPackageName()))
                            .add(TripleDesCipher.encrypt("notzz_id"),
                                    TripleDesCipher.encrypt(String.valueOf(notzzId)))
                            .add(TripleDesCipher.encrypt("like_count"),
                                    TripleDesCipher.encrypt(String.valueOf(boostAmount)));
            // friend boost must have beBoostId.
            if (beBoostUserid > 0) {
                // boost_to_id is added only for a positive user id.
                formEncoder.add(TripleDesCipher.encrypt("boost_to_id"),
                        TripleDesCipher.encrypt(String.valueOf(beBoostUserid)));
            }
            RequestBody requestBody = formEncoder.build();

            // The app's package name goes in a header, while the encrypted form travels as the
            // POST body.
            Request request = new Request.Builder()
                            .addHeader("store_package_name", SysApplication.getInstance().getPackageName())
                            .url(strUrl)
                            .method("POST", requestBody)
                            .build();
            // enqueue returns at once and OkHttp runs the call on its own threads;
            // AddSuperStarCallback gets reactCallback together with the url, post id and user id.
            SysApplication.getInstance()
                    .getOkHttpClient()
                    .newCall(request)
                    .enqueue(new AddSuperStarCallback(reactCallback, strUrl, notzzId, beBoostUserid));
        } catch (Exception e) {
            Log.e("EscapexAPI", "doAddSuperStar - Exception: " + e);

            // Any exception while building or queueing goes through the same failure path, which
            // clears boostRunning and reports onFail.
            reactCallback.onFailure(null);
        }
    }

    /**
     * update the cached post after a boost and notify listeners.
     *
     * - refresh NotzzFragment
     *
     * @param superStarBean boosted post and user
     */
    static void updateLocalBoost(SuperStarBean superStarBean) {
        // Used after a tutorial boost of one star. It adds 1 to the post's superstar count and
        // writes a fixed 2 into the user's boosted tally and into the matched list entry's
        // starCount, instead of adding to them.
        FeedPostBean updatePost = SysApplication.getInstance().findPostById(superStarBean.postId);

        if (updatePost != null){
            updatePost.setSuperstarCount(updatePost.getSuperstarCount() + 1);
            // The me object is touched only for the logged-in user's own bean, and is created when
            // absent.
            if (superStarBean.userId == SysApplication.userId){
                FeedPostMe socmneImage = updatePost.getMe();
                if(socmneImage == null){
                    socmneImage = new FeedPostMe();
                    socmneImage.setBoosted(2);
                    updatePost.setMe(socmneImage);
                }else{
                    updatePost.getMe().setBoosted(2);
                }
            }
            List<SuperStarBean> superStarsList = updatePost.getSuperStarList();
            boolean exist = false;
            if(superStarsList != null){
                for(SuperStarBean starBean: superStarsList){
                    // Matched by user id; with no match the bean is appended, and a new list is
                    // started when the post had none.
                    if(starBean.userId == superStarBean.userId){
                        starBean.starCount = 2;
                        exist = true;
                        break;
                    }
                }
            }else
            {
                superStarsList = new ArrayList<SuperStarBean>();
            }
            if(!exist){
                superStarsList.add(superStarBean);
            }
            // Sorting and the refresh flag follow the same steps as in BoostApiCallback. The event
            // is posted whether or not the post was cached.
            FeedUtils.sortByScore(superStarsList, false, false);
            NotzzFragment.needsRefresh = true;
        }

        // notify
        EventBus.getDefault().post(new ListChangedEvent(
                superStarBean.postId, superStarBean.userId, superStarBean.starCount));
    }

    /**
     * bind boost button(s) for Popup window such as own post.
     */
    public void bindPopupButtons(Context context, SuperStarBean superStarBean, PopupWindow popMenu, int firstMaxStar,
                                 EventListener topBoostListener, int maxStar, EventListener allBoostListener,
                                 EventListener oneBoostListener) {
        // Does nothing without a popup or its content view.
        if (popMenu == null)
            return;

        View vAutoBoost = popMenu.getContentView();
        if (vAutoBoost == null)
            return;

        // // set Comment Boost Panel

        BoostManager.stopBoostCounter();

        // Uses the same layout rules as bindBoostButtons: the button is hidden for non-positive
        // counts, priced at 10 hearts per star, and shows the buy label when the first count
        // exceeds the max.
        View vFirstButton = vAutoBoost.findViewById(R.id.vFirstButton);
        if (firstMaxStar <= 0) {
            vFirstButton.setVisibility(View.GONE);
        } else {
            ((TextView) vFirstButton.findViewById(R.id.tvFirstButtonSuperstar))
                    .setText(FeedUtils.formatStarCount(firstMaxStar, true));
            int heartCount = 10 * firstMaxStar;
            ((TextView) vFirstButton.findViewById(R.id.tvFirstButtonCredit))
                    .setText(String.valueOf(heartCount));

            boolean needBuy = firstMaxStar > maxStar;
            vFirstButton.findViewById(R.id.tvFirstButtonBuyCredit)
                    .setVisibility(needBuy ? View.VISIBLE : View.GONE);

            vFirstButton.setVisibility(View.VISIBLE);
            // Self variants of the click listeners are used, and no confirm text is built for the
            // one-star button.
            View.OnClickListener onFriendClicked = topBoostListener == null ? null :
                    new BoostSelfToFirstClickListener(this, topBoostListener, superStarBean, firstMaxStar, context);
            vFirstButton.setOnClickListener(onFriendClicked);
        }

        View vMaxButton = vAutoBoost.findViewById(R.id.vMaxButton);
        if (maxStar <= 0) {
            vMaxButton.setVisibility(View.GONE);
        } else {
            ((TextView) vMaxButton.findViewById(R.id.tvMaxButtonSuperstar))
                    .setText(FeedUtils.formatStarCount(maxStar, true));
            int heartCount = 10 * maxStar;
            ((TextView) vMaxButton.findViewById(R.id.tvMaxButtonCredit))
                    .setText(String.valueOf(heartCount));
            vMaxButton.setVisibility(View.VISIBLE);
            // A null listener leaves the max button without a click handler.
            View.OnClickListener onAllClicked = allBoostListener == null ? null :
                    new BoostSelfAllClickListener(this, allBoostListener, superStarBean, maxStar, context);
            vMaxButton.setOnClickListener(onAllClicked);
        }

        View vAutoBoostOne = vAutoBoost.findViewById(R.id.vOneButton);
        vAutoBoostOne.findViewById(R.id.tvOneButtonBuyCredit)
                .setVisibility(maxStar <= 0 ? View.VISIBLE : View.GONE);

        View.OnClickListener onOneClicked = new BoostSelfOneClickListener(this, oneBoostListener, superStarBean, context);
        vAutoBoostOne.setOnClickListener(onOneClicked);
        vAutoBoostOne.setOnLongClickListener(new BoostLongClickHintListener(this, context));
        // The popup uses LongPressTouchListener, which acts like BoostTouchListener on release.
        vAutoBoostOne.setOnTouchListener(new LongPressTouchListener(this, context, superStarBean, oneBoostListener));
    }

    void startBoostCounter(final Context context, final View view) {
        // Any earlier counter is stopped first, so only one executor ticks at a time.
        BoostManager.stopBoostCounter();
        // reset boost star count
        boostStarCount = 1;

        // A single-thread scheduler runs BoostCounterTask with no initial delay and 50 ms between
        // runs, so the first tick replaces the reset value of 1 at once. The factor is half the
        // page size, e.g. 20 gives 10.
        BoostManager.boostExecutor = Executors.newSingleThreadScheduledExecutor();

        // growth factor of the star count while the button is held.
        final double factor = SysApplication.getInstance().getPageSize() / 2.0;

        BoostManager.boostExecutor.scheduleWithFixedDelay(new BoostCounterTask(this, factor, view, context),
                0, 50, TimeUnit.MILLISECONDS);
    }

    /**
     * shutdownNow cancels pending ticks, and nulling the field tells the touch listeners that no
     * count is running.
     */
    public static void stopBoostCounter() {
        if (boostExecutor != null) {
            boostExecutor.shutdownNow();
            boostExecutor = null;
        }
    }

}
