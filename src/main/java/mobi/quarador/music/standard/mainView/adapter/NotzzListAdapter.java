/*
 * Fills the Notzz feed list and binds each row. The constructor runs insertAds on the posts to
 * interleave ad items by placement settings, and setItems swaps feedItems and redraws everything.
 * Binding a post sets its lock overlay, star board, article text, comments and a photo or video
 * thumbnail through Fresco. The avatar, star and own-bar listeners check login and the subscriber
 * lock before sendStarRequest or SubscribeActivity. Star requests go through BoostManager, whose
 * listeners call refreshStarViews, which can reopen the shared popupWindow via showBoostMenu.
 * Attach and detach callbacks keep the per-position flags that trackPostView reads, and handle ad
 * impressions and Torrobex muting.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.talmetec.events.EventParams;
import com.talmetec.events.InstallSource;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.torrobex.sdk.NativeAd.Image;
import com.torrobex.sdk.NativeAd.MediaView;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedPost;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.aggregate.PageType;
import mobi.quarador.music.api.NavigationSource;
import mobi.quarador.music.standard.InsideContentAdListener;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.PlayPage;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.mainView.viewHolder.FeedTorrobexAdViewHolder;
import mobi.quarador.music.standard.mainView.viewHolder.NativeAdViewHolder;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.util.frequency.AdFrequency;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.TextFormatUtils;
import mobi.quarador.music.standard.util.BoostManager;
import mobi.quarador.music.standard.util.amplitude.events.AdImpressionEvent;
import mobi.quarador.music.standard.util.amplitude.events.ClickedLockedPostEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.ad.NativeAdManager;
import mobi.quarador.music.standard.util.ad.Placement;
import mobi.quarador.music.standard.util.ad.PlacementManager;
import mobi.quarador.music.standard.util.ad2.AdHolder;
import mobi.quarador.music.standard.util.deeplink.DeepLinkBean;
import mobi.quarador.music.standard.util.deeplink.DeepLinkDispatcher;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;
import mobi.quarador.music.standard.util.ads.FbFeedAdItem;
import mobi.quarador.music.standard.util.listener.StringCallback;
import mobi.quarador.music.standard.util.task.DelayTask;
import mobi.quarador.music.standard.video.VideoItemProvider;
import mobi.quarador.music.standard.video.VideoManager;
import mobi.quarador.music.standard.video.VideoSource;

/**
 * Feed adapter for the Notzz page. feedItems mixes FeedPostBean posts (view type 0), FbFeedAdItem
 * Facebook ads (type 1) and AdHolder Torrobex ads (type 2). Every lookup goes through getItem,
 * which returns null outside the list. The adapter also takes redirect URLs as a StringCallback
 * and hands out video items as a VideoItemProvider.
 */
public final class NotzzListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StringCallback, VideoItemProvider {
    /**
     * Rows in display order, with posts and ad items mixed, so an adapter position is not an index
     * into feedPosts.
     */
    public final List<Object> feedItems = new ArrayList<>();
    /**
     * One shared boost popup. showBoostMenu reuses it while it is showing, and SsoStarListener
     * reopens the menu only when it exists.
     */
    public PopupWindow popupWindow;
    public RecyclerView recyclerView;
    Map<String, Boolean> expandedStates = new HashMap<>();
    /**
     * May be null; the first-item and force-play runnables are posted only when it is set.
     */
    Handler handler;
    /**
     * The list passed in. feedItems holds its post references, so changes to this list appear only
     * after setItems runs with a new mixed list.
     */
    public List<FeedPostBean> feedPosts;
    public NotzzFragment fragment;
    /**
     * Width used to scale Facebook ad covers; when it is 0 or less, the display width is used
     * instead.
     */
    private int cardWidth = SysApplication.getInstance().screenWidth;
    /**
     * Keyed by adapter position, not post id. A flag is set true on attach, cleared by
     * trackPostView after one view event, and removed on detach.
     */
    private LongSparseArray<Boolean> likedStates = new LongSparseArray<>();
    /**
     * Stays -1 until the first post is bound; onBindNotzzViewHolder sets it once, and
     * ImageLoadListener compares its own position with it.
     */
    int firstBindPosition = -1;
    /**
     * Holds only the latest Torrobex MediaView created in onBindTorrobexAdHolder; muteVideo acts on
     * this one alone.
     */
    private MediaView mediaView;

    /**
     * Time of the latest attach of any row, used by the detach check for Facebook ad impressions.
     */
    private long lastAttachTime;
    /**
     * "#rrggbb" strings used as font colors in the Torrobex ad title HTML.
     */
    private String mainColorHex;
    private String secondaryColorHex;
    /**
     * Used for inflation, colors, navigation and the popup; showBoostMenu and refreshStarViews
     * check that it is not finishing.
     */
    FragmentActivity activity;

    /**
     * Stores the activity, handler, post list and fragment, and computes the two title colors.
     * When there are posts, it then fills feedItems from insertAds starting at post 0. feedPosts
     * must not be null, since its size is read first; the handler may be null.
     */
    public NotzzListAdapter(
            FragmentActivity activity, Handler handler, List<FeedPostBean> feedPosts, NotzzFragment fragment) {
        SysApplication.getInstance();
        SysApplication.noOpReset();
        SysApplication.getInstance();
        SysApplication.noOpReset();
        new StringBuilder("feedPosts.size = ").append(feedPosts.size());

        this.activity = activity;
        this.handler = handler;

        if (!feedItems.isEmpty()) feedItems.clear();

        if (this.feedPosts != null) this.feedPosts.clear();
        this.feedPosts = feedPosts;
        this.fragment = fragment;

        // Drops the alpha byte from the ARGB hex. For example, 0xFF3366CC prints as "ff3366cc",
        // substring(2) leaves "3366cc", and the result is "#3366cc".
        mainColorHex = "#"
                       + Integer.toHexString(ContextCompat.getColor(activity, R.color.main_color)).substring(2);

        secondaryColorHex = "#"
                            + Integer.toHexString(
                ContextCompat.getColor(activity, R.color.secondary_color)).substring(2);

        // An empty post list leaves feedItems empty, with no ads.
        if ((this.feedPosts != null) && (this.feedPosts.size() > 0)) setItems(insertAds(this.feedPosts, 0));
        SysApplication.getInstance();
        SysApplication.noOpReset();
    }

    /**
     * Builds a new list. For each post from index pos on, every qualifying placement and network
     * entry first adds one ad item, then the post itself is added; posts before pos are left out.
     * For example, one ready fb placement with start 2 and frequency 3 over posts p0..p8 gives p0,
     * p1, ad, p2, p3, p4, ad, p5, p6, p7, ad, p8.
     */
    public static List<Object> insertAds(List<FeedPostBean> list, int pos) {
        SysApplication.getInstance();
        SysApplication.noOpReset();
        AdFrequency.getInstance().browseTimes.put(1, 1);

        List<Object> insertedAdItems = new ArrayList<>();

        List<Placement> placements = PlacementManager.getInstance().placements;
        // A null placement list adds no ads, only the posts.
        int placementSize = placements == null ? 0 : placements.size();

        // i indexes list, so start and frequency count posts, not rows that include earlier ads.
        for (int i = pos; i < list.size(); i++) {
            // Add placements, ad and post
            for (int placementIndex = 0; placementIndex < placementSize; placementIndex++) {
                try {
                    Placement placement = placements.get(placementIndex);

                    int networkSize = placement.networks.size();
                    new StringBuilder("conjugate - TextUtils.isDigitsOnly(String.valueOf(adConfigBean.getStart())) = ")
                        .append(TextUtils.isDigitsOnly(String.valueOf(placement.start)));
                    new StringBuilder("conjugate - adConfigBean.getStart() = ").append(placement.start);
                    new StringBuilder("conjugate - TextUtils.isEmpty(adConfigBean.getPid()) = ").append(TextUtils.isEmpty(placement.pid));
                    new StringBuilder("conjugate - TextUtils.isEmpty(adConfigBean.getUuid()) = ").append(TextUtils.isEmpty(placement.uuid));

                    // A negative start such as -3 fails the digits test because of its '-'. A
                    // placement also needs a non-empty uuid and pid before any network is tried.
                    if (TextUtils.isDigitsOnly(String.valueOf(placement.start))
                        && (placement.start != -1)
                        && !TextUtils.isEmpty(placement.uuid)
                        && !TextUtils.isEmpty(placement.pid)) {
                        // Each non-empty network entry is handled on its own, so a placement
                        // listing both "fb" and "torrobex", or one name twice, can add several ad
                        // items before the same post.
                        for (int networkIndex = 0; networkIndex < networkSize; networkIndex++) {
                            String network = placement.networks.get(networkIndex);

                            new StringBuilder("conjugate - TextUtils.isEmpty(network) = ").append(TextUtils.isEmpty(network));

                            if (!TextUtils.isEmpty(network)) {
                                // Network names other than "fb" and "torrobex" are ignored; empty
                                // names are skipped above.
                                if (network.equals("fb")) { // Fb ad.
                                    PlacementManager.getInstance();
                                    if (PlacementManager.isPlacementReady(placement)) {
                                        if (shouldShowAd(i,
                                            placements.get(placementIndex).start,
                                            placements.get(placementIndex).frequency)) {
                                            // The item is added whatever getNativeAd("feed")
                                            // returns; onBindAdViewHolder hides the unit when that
                                            // ad is null.
                                            NativeAd ad =
                                                NativeAdManager.getInstance().getNativeAd("feed");
                                            String pid = placements.get(placementIndex).pid;
                                            FbFeedAdItem adItem = new FbFeedAdItem();
                                            adItem.nativeAd = ad;
                                            adItem.pid = pid;
                                            insertedAdItems.add(adItem);
                                        }
                                    }
                                }

                                // Torrobex ad
                                if (network.equals("torrobex")) {
                                    PlacementManager.getInstance();
                                    if (PlacementManager.isPlacementReady(placement)) {
                                        if (shouldShowAd(i, placements.get(placementIndex).start, placements.get(placementIndex).frequency)) {

                                            AdHolder adHolder = new AdHolder();
                                            MainActivity activity = MainActivity.getInstance();

                                            // Clearing adFlag makes onBindTorrobexAdHolder use
                                            // MainActivity.nativeAd, when it is set, instead of
                                            // the ad created here.
                                            MainActivity.adFlag = false;

                                            // Each Torrobex slot builds its own NativeAd on
                                            // MainActivity's instance and starts loading it here,
                                            // before any view is bound.
                                            com.torrobex.sdk.NativeAd nativeAd =
                                                    new com.torrobex.sdk.NativeAd(activity,
                                                            "IN_CONTENT_NATIVE");
                                            nativeAd.setAdListener(
                                                    new InsideContentAdListener(activity, nativeAd));
                                            nativeAd.loadAd(0L);
                                            adHolder.nativeAd = nativeAd;

                                            insertedAdItems.add(adHolder);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure while handling one placement is logged and ends the placement loop
                    // for the current post, skipping its later placements. The post is still
                    // added, and the next post tries every placement again.
                    Log.e("NotzzListAdapter", "placementSize for each Exception e = " + e);
                    break;
                }
            }

            // The post is added after every ad chosen for its index.
            insertedAdItems.add(list.get(i));
        }

        SysApplication.getInstance();
        SysApplication.noOpReset();
        return insertedAdItems;
    }

    /**
     * True when position is at or past a non-negative start and either equals start or lies a
     * whole multiple of frequency past it. With frequency 0 or less, only start itself qualifies.
     * For example, with start 2 and frequency 4, positions 2, 6 and 10 are true, while 1 and 3 are
     * false.
     */
    private static boolean shouldShowAd(int position, int startPosition, int frequency) {
        return (startPosition >= 0)
               && (position >= startPosition)
               && ((((frequency > 0) && ((position - startPosition) % frequency == 0))) || (position
                                                                                            == startPosition));
    }

    /**
     * Classifies the item for onCreateViewHolder. A position outside feedItems makes getItem
     * return null, which throws here. A type-0 holder given a non-post item binds no post content.
     */
    @Override
    public int getItemViewType(int position) {
        Object data = getItem(position);

        if (data == null) {
            throw new IllegalStateException("Null object added");
        } else if (data instanceof FeedPostBean) {
            return 0;
        } else if (data instanceof FbFeedAdItem) {
            return 1;
        } else if (data instanceof AdHolder) {
            return 2;
        }

        // 如果没找到类型,就默认显示Feed
        return 0;
    }

    /**
     * Returns the item only when it implements VideoSource; ads, other items and out-of-range
     * positions give null.
     */
    @Override
    public VideoSource getVideoItem(int position) {
        Object item = getItem(position);

        if ((item != null) && (item instanceof VideoSource)) return (VideoSource) item;
        else return null;
    }

    /**
     * Bounds-checked lookup: with 5 items, positions -1 and 5 return null instead of throwing.
     */
    public Object getItem(int position) {
        boolean hasItem = position >= 0 && position < feedItems.size();

        return hasItem ? feedItems.get(position) : null;
    }

    /**
     * Sends one FeedPostView event for a position flagged since it was attached, then clears the
     * flag. Posts and Facebook ads are tracked; Torrobex ads only clear the flag.
     */
    public void trackPostView(int position) {
        // The default false covers positions never attached and those cleared on detach, so each
        // attach yields at most one view event.
        if (likedStates.get(position, false)) {
            likedStates.put(position, false);

            Object item = getItem(position);
            if (item instanceof FeedPostBean)
                SysApplication.getInstance().tracker.track("FeedPostView",
                    new EventParams().withPost((FeedPostBean) item));
            else if (item instanceof FbFeedAdItem)
                SysApplication.getInstance().tracker.track("FeedPostView",
                    new EventParams().forAd(((FbFeedAdItem) item).pid));
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an update is pending; the
        // flag is then stored under -1 and getItemId gives 0.
        int pos = holder.getAdapterPosition();
        long id = getItemId(pos);
        likedStates.put(pos, true);

        new StringBuilder("onViewAttachedToWindow , Position: ").append(pos)
                                                                .append(", feedId: ")
                                                                .append(id);

        // Only position 0 gets a DelayedVisibilityRunnable 1.5 s later, and only while the Notzz
        // page is current, the fragment is not paused and a handler exists. Other positions
        // schedule nothing.
        if ("Notzz".equalsIgnoreCase(MainActivity.currentPage) && !NotzzFragment.isOnPause && handler != null && pos == 0) {

            // delayed task for the first item
            handler.postDelayed((new DelayedVisibilityRunnable(this, pos)), 1500L);
        }

        // Updated for every holder type, so a later attach of any row restarts the 1 s window used
        // for Facebook ad impressions on detach.
        lastAttachTime = System.currentTimeMillis();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);

        int pos = viewHolder.getAdapterPosition();
        // A position that leaves the screen before trackPostView runs loses its flag, so that
        // attach is never tracked.
        likedStates.remove(pos);

        if (viewHolder instanceof NativeAdViewHolder) {
            long time = System.currentTimeMillis();

            // Compared with the latest attach of any row, not this ad's own attach. For example,
            // an ad that detaches at 1500 ms sends an impression only if no row attached after 500
            // ms.
            if ((time - lastAttachTime) >= 1000L) {
                AdImpressionEvent.getInstance().send();
            }
        } else if (viewHolder instanceof FeedTorrobexAdViewHolder) {
            // Leaving the screen mutes the latest Torrobex MediaView. If the app's pause flag was
            // set, the playing state is restored and the Notzz play page is dispatched.
            muteVideo();

            if (SysApplication.getInstance().isPaused) {
                SysApplication.getInstance().isPaused = false;
                SysApplication.getInstance().setPlayingState(true);
                PlayPanelLayout.dispatchPage(PlayPage.NotzzPage);
            }
        }
    }

    /**
     * Returns the post id for posts; ads and out-of-range positions all return 0, so every ad
     * shares id 0.
     */
    @Override
    public long getItemId(int position) {
        Object item = getItem(position);
        return (item instanceof FeedPostBean) ? ((FeedPostBean) item).getPostId() : 0;
    }

    @Override
    public int getItemCount() {
        return feedItems.size();
    }

    /**
     * Only post holders get the adapter, and the two ad layouts inflate from the parent's context.
     * Any view type other than 0, 1 or 2 throws.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
        ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new NotzzListViewHolder(this,
                LayoutInflater.from(activity)
                              .inflate(R.layout.notzz_list_item, parent, false));
        } else if (viewType == 1) {
            return new NativeAdViewHolder(LayoutInflater.from(parent.getContext())
                                                        .inflate(R.layout.ad_list_item, parent, false));
        } else if (viewType == 2) {
            return new FeedTorrobexAdViewHolder(LayoutInflater.from(parent.getContext())
                                                             .inflate(R.layout.torrobex_ad_list_item, parent, false));
        }

        throw new RuntimeException("there is no type that matches the type " + viewType
                                   + " + make sure your using types correctly");
    }

    /**
     * Dispatches on the holder class; each bind method reads its item from feedItems by position
     * itself.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        if (holder instanceof NotzzListViewHolder) {
            onBindNotzzViewHolder((NotzzListViewHolder) holder, pos);
        } else if (holder instanceof NativeAdViewHolder) {
            onBindAdViewHolder((NativeAdViewHolder) holder, pos);
        } else if (holder instanceof FeedTorrobexAdViewHolder) {
            onBindTorrobexAdHolder((FeedTorrobexAdViewHolder) holder, pos);
        }
    }

    // 设置显示的View
    // Set the main view
    private void onBindNotzzViewHolder(final NotzzListViewHolder holder, final int pos) {
        if (firstBindPosition == -1) {
            firstBindPosition = pos;
            SysApplication.getInstance();
            SysApplication.noOpReset();
        }

        View mainLayout = holder.mainImageLayout;
        ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
        // The image area height is set to the smaller screen dimension on every post bind, before
        // the item is even read.
        layoutParams.height = SysApplication.getInstance().getSmallerScreenSize();
        mainLayout.setLayoutParams(layoutParams);

        Object itemValue = getItem(pos);

        // A type-0 holder whose item is not a post keeps only the height change above.
        if (itemValue instanceof FeedPostBean) {
            FeedPostBean post = (FeedPostBean) itemValue;
            new StringBuilder("bindModel - ").append(pos)
                                             .append(" : id: ")
                                             .append(post.getPostId())
                                             .append(", topFan: ")
                                             .append(post.getSuperStarList());
            boolean isSubscribed = post.getSubscriberOnly();

            holder.ivArtistBadge.setVisibility(isSubscribed ? View.VISIBLE : View.GONE);

            // The blur and lock overlay show only for a subscriber-only post seen by a free
            // member. Both branches set both views, so a recycled holder does not keep an old
            // overlay.
            boolean isShowLock =
                isSubscribed && SysApplication.getInstance().isFreeMember();

            int visibility = (isShowLock ? View.VISIBLE : View.GONE);

            if (isShowLock) {
                holder.blurView.setVisibility(visibility);
                holder.lockLayout.setVisibility(visibility);
            } else {
                visibility = View.GONE;
                holder.blurView.setVisibility(visibility);
                holder.lockLayout.setVisibility(visibility);
            }

            // init Fan Board Layout
            holder.bindStarBoard(post.getSuperStarList());
            // The user's own boost count on this post, 0 when getMe() is null; setStarCount below
            // shows it.
            int boosted = post.getMe() == null ? 0 : post.getMe().getBoosted();
            String myIconUrl = SysApplication.getInstance().getMyIconUrl();

            holder.imageLoader.displayImage(myIconUrl,
                holder.ivMyAvatar, holder.avatarOptions);

            // show badge
            holder.ivMyBadge.setVisibility(
                SysApplication.getInstance().isSubscribed() ? View.VISIBLE
                                                            : View.GONE);

            holder.setStarCount(boosted);

            long id = post.getPostId();

            if (SysApplication.getInstance().isDebugMode()) {
                holder.tvId.setText(String.valueOf(id));
                holder.tvId.setVisibility(View.VISIBLE);
            }

            // 显示时间 show the Time of post
            long curTime = System.currentTimeMillis();
            // Builds the elapsed-time text from now and the creation time in milliseconds;
            // getCreatedAt() and getContext() must not be null.
            holder.tvPostTime.setText(TextFormatUtils.formatTimeAgo(curTime,
                    post.getCreatedAt().getMillis()));
            String message = post.getContext().getMessage();
            Map<String, Object> macroArgs = post.getContext().getMacroArguments();

            String notzzName = holder.context.getString(R.string.notzz_name);

            // Subscriber-only posts show the display name followed by a space and the
            // FeedSuperArticlePrefix string.
            if (isSubscribed) notzzName += " "
                        + holder.context.getString(R.string.FeedSuperArticlePrefix);

            // A non-empty message goes through F2FComposer with the post's macro
            // arguments. A null or empty one falls back to buildArticleText.
            if (!TextUtils.isEmpty(message)) {
                holder.tvArticle.setText(F2FComposer.getInstance()
                        .renderMacros(notzzName, message, macroArgs,
                            null));
            } else holder.tvArticle.setText(FeedUtils.buildNameMessage(notzzName,
                    message));

            // A fan-feed deep link takes priority over the web check: it shows the fan badge and
            // the deep-link button, while a plain http link shows only the button.
            final boolean isFromFan2Fan = FeedUtils.isFanFeedDeepLink(post.getDeepLink());
            final boolean isFromWeb = !isFromFan2Fan
                                && FeedUtils.isHttpUrl(post.getDeepLink());

            holder.ivFanFeedBadge.setVisibility(isFromFan2Fan ? View.VISIBLE : View.GONE);
            holder.btDeepLink.setVisibility((isFromFan2Fan || isFromWeb) ? View.VISIBLE : View.GONE);

            // Set comment
            List<FeedComment> topComments = post.getTopComments();

            // The shown count is getEngagementCount, not the number of top comments.
            int totalCommentCount = post.getEngagementCount();
            holder.tvCommentCount.setText(String.valueOf(totalCommentCount));

            if ((topComments != null) && (topComments.size() > 0)) {
                // Remove the first comment if its id is 0.
                FeedComment topComment = topComments.get(0);
                // Removing the comment changes the post's own list, so one leading id-0 comment is
                // dropped per bind and later binds see the shorter list.
                if (topComment.getCommentId() == 0) {
                    topComments.remove(0);
                }
            }

            // Slots fill from the end of the list: slot 1 gets the last comment, slot 2 the one
            // before it, and slot 3 the one before that. For example, with [a, b], slot 1 shows b,
            // slot 2 shows a, and slot 3 is bound with null.
            int commentSize = topComments == null ? 0 : topComments.size();

            holder.bindFanComment(holder.tvComment1, holder.ivSticker1,
                commentSize > 0 ? topComments.get(commentSize - 1) : null);
            holder.bindFanComment(holder.tvComment2, holder.ivSticker2,
                commentSize > 1 ? topComments.get(commentSize - 2) : null);
            holder.bindFanComment(holder.tvComment3, holder.ivSticker3,
                commentSize > 2 ? topComments.get(commentSize - 3) : null);

            holder.tvStarCount.setText(String.valueOf(post.getSuperstarCount()));

            holder.ivShare.setVisibility(
                TextUtils.isEmpty(post.getSharedUrl()) ? View.GONE : View.VISIBLE);

            // Each bind with tap-here shown starts the bounceView loop on tvTapHere, which
            // BounceUpListener and BounceDownListener keep going.
            if (SysApplication.getInstance().isTapHereShown()) {
                holder.tvTapHere.setVisibility(View.VISIBLE);

                // bounce animation
                bounceView(holder.tvTapHere);
            } else holder.tvTapHere.setVisibility(View.GONE);

            // LIVE posts take the video path as well as VIDEO posts.
            boolean isVideo =
                (post.getPostType() == FeedPost.PostTypeEnum.VIDEO)
                || (post.getPostType() == FeedPost.PostTypeEnum.LIVE);

            AspectRatioFrameLayout aspectLayout = holder.videoLayout;
            // Hidden first; only the video branch with a non-empty thumbnail URL makes it visible
            // again.
            aspectLayout.setVisibility(View.GONE);

            // Store the ViewHolder as the root view's tag
            holder.rootView.setTag(holder);

            if (!isVideo) {
                // 未播放Video画面 / not playing Video (status)
                holder.blurVideoView.setVisibility(View.GONE);
                holder.videoThumbnail.setVisibility(View.GONE);
                holder.videoProgressBar.setVisibility(View.GONE);
                holder.videoLayout.setOnClickListener(null);
                holder.videoLayout.setOnLongClickListener(null);

                // 设置图片 Show Image
                String imageUrl = post.getMultimedia() == null ? null
                        : post.getMultimedia().getMediaPhotoUrl();

                // Only URLs beginning with "http", which includes "https", are loaded; a null or
                // other URL hides the main image.
                if (null != imageUrl && imageUrl.startsWith("http")) {
                    holder.mainImageLayout.setVisibility(View.VISIBLE);
                    holder.imageProgressBar.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(imageUrl)) {
                        boolean progressiveRenderingEnabled = false;

                        try {
                            Uri uri = Uri.parse(imageUrl);

                            ControllerListener<ImageInfo> imageLoadListener =
                                new ImageLoadListener(this, holder, pos, post);

                            // Progressive rendering is chosen from the text after the last dot.
                            // "x/a.JPG" gives "jpg" and turns it on, while "x/a.jpg?w=1" gives
                            // "jpg?w=1" and leaves it off.
                            int index = imageUrl.lastIndexOf(".");
                            String extension = imageUrl.substring(index + 1)
                                                       .toLowerCase();

                            if ("jpeg".equals(extension) || "jpg".equals(extension)) progressiveRenderingEnabled =
                                true;

                            ImageRequest imageRequest =
                                ImageRequestBuilder.newBuilderWithSource(uri)
                                                        .setProgressiveRenderingEnabled(progressiveRenderingEnabled)
                                                        .build();

                            // Passing the holder's current controller lets Fresco reuse it for the
                            // recycled view, and tap-to-retry lets the user retry a failed load by
                            // tapping.
                            AbstractDraweeController mainImageController =
                                Fresco.newDraweeControllerBuilder()
                                           .setImageRequest(imageRequest)
                                           .setOldController(holder.mainImage.getController())
                                           .setControllerListener(imageLoadListener)
                                           .setTapToRetryEnabled(true)
                                           .setAutoPlayAnimations(true)
                                           .build();

                            holder.mainImage.setController(mainImageController);
                        } catch (ClassCastException cce) {
                            Log.e("NotzzListAdapter", "setMainImage ClassCastException e = " + cce);
                        }
                    }

                    // The photo area gets both a long-click listener and a tap listener, each
                    // bound to this post and holder.
                    bindLongClick(holder.mainImageLayout, post);
                    // set click event
                    holder.mainImageLayout.setOnClickListener(new FeedPostLikeClickListener(this,
                            post, holder));
                } else {
                    holder.hideMainImage();
                }
            } else {
                // VIDEO
                // Video element
                holder.hideMainImage();
                // Uses the same lock rule as the image overlay: a subscriber-only post and a free
                // member.
                holder.blurVideoView.setVisibility(
                    (post.getSubscriberOnly()
                                && SysApplication.getInstance().isFreeMember()) ? View.VISIBLE
                                                                                : View.GONE);

                // A post with no multimedia gets "" here, which skips the thumbnail block below.
                String thumbnailUrl = post.getMultimedia() == null ? ""
                        : post.getMultimedia().getMediaPhotoThumbnailUrl();

                final long loadingFeedId = post.getPostId();

                // When VideoManager is already on this post's id, a ForcePlayRunnable is posted
                // 200 ms later; nothing is posted without a handler.
                if (handler != null && VideoManager.getInstance().feedId == loadingFeedId) {
                    handler.postDelayed(new ForcePlayRunnable(loadingFeedId), 200L);
                }

                new StringBuilder("showVideoThumbnail - url: ").append(thumbnailUrl)
                                                                .append(", id: ")
                                                                .append(post.getPostId());

                if (!TextUtils.isEmpty(thumbnailUrl)) {
                    boolean progressiveRenderingEnabled = false;
                    holder.videoLayout.setVisibility(View.VISIBLE);
                    holder.videoThumbnail.setVisibility(View.VISIBLE);
                    holder.videoProgressBar.setVisibility(View.VISIBLE);

                    try {
                        Uri uri = Uri.parse(thumbnailUrl);

                        ControllerListener<ImageInfo> controllerListener =
                            new VideoThumbnailListener(this, holder);

                        int index = thumbnailUrl.lastIndexOf(".");
                        String extension = thumbnailUrl.substring(index + 1)
                                                       .toLowerCase();

                        if ("jpeg".equals(extension) || "jpg".equals(extension)) progressiveRenderingEnabled =
                            true;

                        ImageRequest imageRequest =
                            ImageRequestBuilder.newBuilderWithSource(uri)
                                                        .setProgressiveRenderingEnabled(progressiveRenderingEnabled)
                                                        .build();

                        // Unlike the photo controller, this one gets no old controller and no
                        // tap-to-retry.
                        AbstractDraweeController videoThumbnailController =
                            Fresco.newDraweeControllerBuilder()
                                           .setImageRequest(imageRequest)
                                           .setControllerListener(controllerListener)
                                           .setAutoPlayAnimations(true)
                                           .build();

                        holder.videoThumbnail.setController(videoThumbnailController);
                    } catch (Exception e) {
                        Log.e("NotzzListAdapter", "showVideoThumbnail Exception:" + e);
                    }
                }

                // set click event
                bindLongClick(aspectLayout, post);

                // aspectLayout is holder.videoLayout, so the container and the thumbnail share
                // long-click handling and one FeedPostClickListener for taps.
                bindLongClick(holder.videoThumbnail, post);

                View.OnClickListener listener = new FeedPostClickListener(this, post, holder);
                holder.videoLayout.setOnClickListener(listener);
                holder.videoThumbnail.setOnClickListener(listener);
            }

            // set click event
            View.OnClickListener optionListener = new PortraitClickListener(this, post, holder);
            // Avatar, star layout and own-bar taps each get their own listener for this post and
            // holder. All three track the tap and, after the login and lock checks, call
            // sendStarRequest.
            holder.ivArtistAvatar.setOnClickListener(optionListener);

            // click to boost!
            View.OnClickListener boostListener = new StarClickListener(this, post, holder);
            holder.vLikeLayout.setOnClickListener(boostListener);

            View.OnClickListener boardListener = new BarClickListener(this, post, holder);
            holder.vMyLayout.setOnClickListener(boardListener);
        }
    }

    /**
     * The item at pos must be an FbFeedAdItem, since it is cast directly; a null ad only hides
     * adUnitLayout.
     */
    private void onBindAdViewHolder(final NativeAdViewHolder holder, final int pos) {
        FbFeedAdItem adItem = (FbFeedAdItem) feedItems.get(pos);
        NativeAd ad = adItem.nativeAd;

        new StringBuilder("adBean.getPid() = ").append(adItem.pid);

        if (ad != null) {
            AmplitudeUtil.writeData("Ad_Click_pid",
                              activity.getString(R.string.facebook_native_ad_api_key));

            // Unregistering first detaches this ad from any views it was registered on, before it
            // is registered on this holder.
            ad.unregisterView();

            new StringBuilder("ad.getId() = ").append(ad.getId());
            new StringBuilder("ad.getPlacementId() = ").append(ad.getPlacementId());

            // The AdChoicesView is inserted at child index 1 only when that slot does not already
            // hold one, so a recycled holder gets at most one.
            if (!(holder.adImageLayout.getChildAt(1) instanceof AdChoicesView)) {
                AdChoicesView adChoicesView = new AdChoicesView(activity, ad, true);

                RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();

                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                adChoicesView.setLayoutParams(params);

                holder.adImageLayout.addView(adChoicesView, 1);
            }

            // The icon is downloaded into holder.adIcon by registerViewForInteraction below.

            holder.adTitle.setText(ad.getAdLinkDescription());
            holder.adSubtitle.setText(ad.getAdvertiserName());

            holder.callToAction.setText(ad.getAdCallToAction());

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(holder.adIcon);
            clickableViews.add(holder.adTitle);
            clickableViews.add(holder.adSubtitle);
            clickableViews.add(holder.sponsoredText);
            clickableViews.add(holder.callToAction);
            clickableViews.add(holder.adMediaView);

            // adUnitLayout is the registered container; adMediaView and adIcon are filled by the
            // ad, and the six listed views take clicks.
            ad.registerViewForInteraction(holder.adUnitLayout, holder.adMediaView, holder.adIcon, clickableViews);

            // tracking fb ad's click event for frequency
            ad.setOnTouchListener(new AdTouchListener(this));

            View.OnClickListener listener = AdClickListener.instance;
            holder.adUnitLayout.setOnClickListener(listener);

            // Scales the cover to the card width and caps the height at a third of the screen
            // height. For example, a 1200x628 cover on a 1080 px card gives a ratio of 0.9 and a
            // height of 565. On a 1920 px tall screen the cap is 640, so 565 is used.
            int widthSum = ad.getAdCoverImage().getWidth();
            int heightSum = ad.getAdCoverImage().getHeight();

            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

            int innerWidth = (cardWidth > 0) ? cardWidth : metrics.widthPixels;

            double ratio = innerWidth / (double) widthSum;
            int calculateHeight = (int) ((double) heightSum * ratio);

            int correctInnerHeight = Math.min(calculateHeight, (metrics.heightPixels / 3));

            RelativeLayout.LayoutParams imageParams =
                new RelativeLayout.LayoutParams(innerWidth, correctInnerHeight);

            holder.adMediaView.setLayoutParams(imageParams);

            int bgColorId =
                ContextCompat.getColor(activity, R.color.color_notzz_main_page_footer_background);

            holder.adMediaView.setBackgroundColor(bgColorId);

            holder.adUnitLayout.setVisibility(View.VISIBLE);
            // The impression value is written with the item's pid on each bind of a non-null ad.
            AmplitudeUtil.writeData("Ad_Impression", adItem.pid);
        } else {
            holder.adUnitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a Torrobex ad; any exception is logged, and the holder keeps whatever it showed
     * before.
     */
    private void onBindTorrobexAdHolder(FeedTorrobexAdViewHolder adHolder, int pos) {
        try {
            new StringBuilder("torrobex isTorrobexNativeAdLoaded = ").append(MainActivity.adFlag);

            com.torrobex.sdk.NativeAd nativeAd = ((AdHolder) feedItems.get(pos)).nativeAd;

            if (MainActivity.adFlag || (MainActivity.nativeAd == null)) {
            } else {
                nativeAd = MainActivity.nativeAd;
            }

            boolean isNativeAdNotNull = nativeAd != null;
            new StringBuilder("torrobex torrobexNativeAd != null = ").append(isNativeAdNotNull);

            boolean isValid = nativeAd.isValid();
            new StringBuilder("torrobex torrobexNativeAd.isValid() = ").append(isValid);

            if (isNativeAdNotNull && isValid) {
                nativeAd.unregisterView();
                String adTitle = nativeAd.getAdTitle();
                String adBody = nativeAd.getAdBody();
                // Builds HTML with a bold title in the main color, a line break, and the body in
                // the secondary color. For example, title "Go" and body "Now" render as a bold
                // colored "Go" above "Now".
                String adTitleAndBody =
                    "<b><font color='" + mainColorHex + "'>" + adTitle + "</font></b><br><font color='"
                    + secondaryColorHex + "'>" + adBody + "</font></b>";
                adHolder.native_ad_title.setText(Html.fromHtml(adTitleAndBody));

                String adCallToAction = nativeAd.getAdCallToAction();
                adHolder.native_ad_call_to_action.setText(adCallToAction);

                // Options for the MediaView, read from PlacementManager's static flags on each
                // bind.
                Map<String, Object> adConfig = new HashMap<>();
                adConfig.put("AUTO_CONTROL_VOLUME",
                    PlacementManager.isAutoControlVolume);
                adConfig.put("HIDE_WIFITAG", PlacementManager.isHideWifiTag);
                adConfig.put("HIDE_SPEAKER", PlacementManager.isHideSpeaker);
                adConfig.put("HIDE_COUNTDOWN", PlacementManager.isHideCountdown);
                adConfig.put("VIDEO_AUTO_REPEAT",
                    PlacementManager.isVideoAutoRepeat);
                adConfig.put("HIDE_AD_ICON", PlacementManager.isHideAdIcon);
                adConfig.put("SILENT_START", PlacementManager.isSilentStart);

                new StringBuilder("AdConfigUtil.mIsAutoControlVolume = ")
                        .append(PlacementManager.isAutoControlVolume);
                new StringBuilder("AdConfigUtil.mIsHideWifiTag = ")
                        .append(PlacementManager.isHideWifiTag);
                new StringBuilder("AdConfigUtil.mIsHideSpeaker = ")
                        .append(PlacementManager.isHideSpeaker);
                new StringBuilder("AdConfigUtil.mIsHideCountdown = ")
                        .append(PlacementManager.isHideCountdown);
                new StringBuilder("AdConfigUtil.mIsVideoAutoRepeat = ")
                        .append(PlacementManager.isVideoAutoRepeat);
                new StringBuilder("AdConfigUtil.mIsHideAdIcon = ")
                        .append(PlacementManager.isHideAdIcon);
                new StringBuilder("AdConfigUtil.mIsSilentStart = ")
                        .append(PlacementManager.isSilentStart);

                // torrobex's ad
                mediaView = new MediaView(MainActivity.getInstance(), adConfig);

                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the width is then replaced by the
                // screen width in pixels.
                RelativeLayout.LayoutParams mediaViewParams =
                    new RelativeLayout.LayoutParams(-1, -2);
                mediaViewParams.width = SysApplication.getInstance().screenWidth;
                mediaView.setLayoutParams(mediaViewParams);
                mediaView.setNativeAd(nativeAd);
                adHolder.torrobexMainLayout.addView(mediaView);
                nativeAd.registerViewForInteraction(adHolder.ad_unit);

                Image adIcon = nativeAd.getAdIcon();
                com.torrobex.sdk.NativeAd.downloadAndDisplayImage(adIcon, adHolder.native_ad_icon);

                // A null icon leaves an invisible placeholder rather than removing the space.
                adHolder.native_ad_icon.setVisibility(
                    (adIcon == null) ? View.INVISIBLE : View.VISIBLE);

                if (TextUtils.isEmpty(adCallToAction)) {
                    adHolder.native_ad_call_to_action.setVisibility(View.INVISIBLE);
                } else {
                    adHolder.native_ad_call_to_action.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(adTitle) && TextUtils.isEmpty(adBody)) {
                    adHolder.native_ad_title.setVisibility(View.INVISIBLE);
                } else {
                    adHolder.native_ad_title.setVisibility(View.VISIBLE);
                }

                adHolder.torrobexSecondaryLayout.setVisibility(View.VISIBLE);

                // The secondary row is hidden only when the icon, call to action, title and body
                // are all missing.
                if ((adIcon == null) && TextUtils.isEmpty(adCallToAction)
                    && TextUtils.isEmpty(adTitle) && TextUtils.isEmpty(adBody)) {
                    adHolder.torrobexSecondaryLayout.setVisibility(View.GONE);
                }

                adHolder.ad_unit.setVisibility(View.VISIBLE);
            } else {
                // An invalid ad hides the whole ad unit.
                adHolder.ad_unit.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("NotzzListAdapter", "onBindTorrobexAdHolder Exception e = " + e);
        }
    }

    /**
     * Shared by every locked-post path. It records the post as currentPost, writes three
     * AmplitudeUtil values and sends ClickedLockedPostEvent before the caller opens
     * SubscribeActivity.
     */
    static void trackLockedPost(FeedPostBean postBean) {
        SysApplication.getInstance().currentPost = postBean;
        AmplitudeUtil.writeData("SUBSCRIBE_PAGE_PV", "Locked_Post");
        AmplitudeUtil.writeData("SOCIAL_LOGIN_PV", "Feed");
        AmplitudeUtil.writeData("CLICKED_LOCKED_POST", "1");
        ClickedLockedPostEvent.getInstance().send();
    }

    /**
     * Each call makes a new FeedPostLongClickListener for the post, replacing any listener the
     * recycled view had.
     */
    private void bindLongClick(View view, FeedPostBean bean) {
        FeedPostLongClickListener listener = new FeedPostLongClickListener(this, bean);
        view.setOnLongClickListener(listener);
    }

    /**
     * Searches parent for the photo shine image first; when it is absent, searches parent's parent
     * for the video shine image. If neither exists, nothing changes.
     */
    static void setLikeShining(View parent, boolean visible) {
        View view = parent.findViewById(R.id.notzz_like_shining_image);

        if (view == null) {
            ViewGroup root = (ViewGroup) parent.getParent();
            if (root != null) {
                view = root.findViewById(R.id.video_notzz_like_shining_image);
            }
        }

        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the post at once when logged in. Otherwise it stores openPost for this item in the
     * fragment's loginState and starts the login flow.
     */
    final void checkLoginThenOpen(final FeedPostBean item) {
        if (SysApplication.isLoggedIn) openPost(item);
        else {
            AdFrequency.getInstance().browseTimes.put(1, 1);
            fragment.loginState = (() -> openPost(item));
            NavigationHelper.loginThen(activity, NavigationSource.TYPE_FEED_CONTENT,
                null);
        }
    }

    /**
     * A subscriber-only post for a free member goes to SubscribeActivity after trackLockedPost;
     * any other post opens through NavigationHelper.openFeed.
     */
    final void openPost(FeedPostBean postBean) {
        boolean isLocked =
            postBean.getSubscriberOnly() && SysApplication.getInstance().isFreeMember();

        if (isLocked) {
            trackLockedPost(postBean);
            NavigationHelper.startLoginGatedActivity(activity, SubscribeActivity.class,
                    null);
        } else {
            NavigationHelper.openFeed(activity, postBean,
                    null);
        }
    }

    /**
     * Uses the same login gate as checkLoginThenOpen, holding starPost with the view, holder and
     * post.
     */
    final void checkLoginThenStar(final View parent, final NotzzListViewHolder holder,
            final FeedPostBean postBean) {
        if (SysApplication.isLoggedIn) starPost(parent, holder, postBean);
        else {
            AdFrequency.getInstance().browseTimes.put(1, 1);
            fragment.loginState = (() -> starPost(parent, holder, postBean));
            NavigationHelper.loginThen(activity, NavigationSource.TYPE_FEED_CONTENT,
                null);
        }
    }

    final void starPost(View parent, NotzzListViewHolder holder, FeedPostBean postBean) {
        boolean isLocked =
            postBean.getSubscriberOnly() && SysApplication.getInstance().isFreeMember();

        if (isLocked) {
            trackLockedPost(postBean);
            NavigationHelper.startLoginGatedActivity(activity, SubscribeActivity.class,
                    null);
        } else {
            // Shows the shine at once and runs DelayTask with ViewVisibilityCallback on the same
            // parent, given 1000, before sending the star request.
            setLikeShining(parent, true);
            (new DelayTask(new ViewVisibilityCallback(this, parent))).execute(1000);
            AmplitudeUtil.writeData("sso_Feed_Post_Star", "sso_Feed_Post_Star");
            sendStarRequest(holder, postBean);
        }
    }

    // Open the redirected URL, either inside the app or in an external viewer
    @Override
    public void onResult(String url) {
        // Null or empty URLs are ignored.
        if (TextUtils.isEmpty(url)) return;

        try {
            // The decoded form is used for the escmigrate split and the protocol check;
            // non-protocol URLs open with the original, undecoded url.
            String decodeStr = URLDecoder.decode(url, "UTF-8");
            new StringBuilder("onCheckRedirectComplete - url: ").append(url)
                                                                    .append(", decodeStr: ")
                                                                    .append(decodeStr);

            // The text after the first "escmigrate=" marker, up to any second one, is parsed as a
            // deep link; for example, "a?escmigrate=xyz" gives "xyz". Only a result whose page is
            // not NONE is dispatched; otherwise the URL falls through to the intents below.
            if (decodeStr.contains("escmigrate=")) {
                String[] list = decodeStr.split("escmigrate=");

                String trackValue = list.length > 1 ? list[1] : null;

                if (trackValue != null) {
                    DeepLinkBean result = DeepLinkDispatcher.parse(trackValue);

                    if (result.page != PageType.NONE) {
                        DeepLinkDispatcher.dispatch(activity, result, InstallSource.deeplink);
                        return;
                    }
                }
            }

            Intent intent;

            // Protocol URLs go to MainActivity with the decoded data; any other URL goes to
            // whichever app handles ACTION_VIEW.
            if (SysApplication.isOpenProtocolUrl(decodeStr)) {
                intent = new Intent(activity, MainActivity.class);
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(decodeStr));
            } else {
                intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            }

            activity.startActivity(intent);
        } catch (UnsupportedEncodingException ex) {
            Log.e("NotzzListAdapter", "UnsupportedEncodingException - ex: " + ex);
        }
    }

    /**
     * Records the post as currentPost, then branches on the user's own boosts. A non-zero boosted
     * count opens the boost menu. A count of 0 or a null getMe() sends a boost of 1 with a detail
     * whose starCount is set to 0, and SsoStarListener handles the result.
     */
    final void sendStarRequest(NotzzListViewHolder holder, FeedPostBean postBean) {
        SysApplication.getInstance().currentPost = postBean;

        boolean boosted = (postBean.getMe() != null)
                              && (postBean.getMe().getBoosted() != 0);

        if (boosted) {
            showBoostMenu(holder, postBean);
        } else {
            BoostManager boostManager = BoostManager.getInstance();
            SuperStarBean bean = getOrCreateDetail(postBean.getPostId(), 0);
            boostManager.callBoostApi(bean, 1,
                new SsoStarListener(this, holder, postBean));
        }
    }

    /**
     * Looks up the cached SuperStarBean under (0, postId, userId). On a miss it builds one from
     * the user's profile and stores it under the same key. starCount is set to boostCount on every
     * call, hit or miss.
     */
    private static SuperStarBean getOrCreateDetail(long postId, int boostCount) {
        SuperStarBean bean =
            SysApplication.getInstance().getComment(0, postId, SysApplication.userId);

        if (bean == null) {
            bean = new SuperStarBean();
            bean.postId = postId;
            bean.userId = SysApplication.userId;
            // useMyProfile's return value replaces the bean before it is stored.
            bean = bean.useMyProfile();
            SysApplication.getInstance().putComment(0, postId, SysApplication.userId, bean);
        }

        bean.starCount = boostCount;
        return bean;
    }

    final void showBoostMenu(NotzzListViewHolder holder, FeedPostBean postBean) {
        // No popup is shown when there is no activity or it is finishing.
        if ((activity == null) || activity.isFinishing()) {
            return;
        }

        // A popup that is already showing is reused and its buttons are rebound; otherwise a new
        // one replaces the field.
        boolean needNewPopup =
            (popupWindow == null) || !popupWindow.isShowing();
        if (needNewPopup) popupWindow = FeedUtils.createBoostPopup(activity);

        int boosted =
            (postBean.getMe() != null) ? postBean.getMe().getBoosted() : 0;
        long postId = postBean.getPostId();

        // The first-place and all-credits options get listeners only when their counts are above
        // 0, and null otherwise; the heart option always gets one. getOrCreateDetail sets the
        // detail's starCount to the user's current boosts.
        int firstBoost = FeedUtils.getStarsToFirst(FeedUtils.getTopSuperstar(postBean),
                SysApplication.userId, boosted);

        boolean isFirstBoostValid = firstBoost > 0;

        int allBoost = FeedUtils.getBoostCredits();
        boolean isAllBoostValid = allBoost > 0;

        BoostManager
            .getInstance()
            .bindPopupButtons(activity,
                getOrCreateDetail(postId, boosted),
                popupWindow,
                firstBoost,
                isFirstBoostValid ? new BoostFirstListener(this, holder,
                    postBean) : null,
                allBoost,
                isAllBoostValid ? new BoostAllListener(this, holder,
                    postBean) : null,
                new BoostHeartListener(this, holder, postBean));

        View parent = popupWindow.getContentView();
        // Shown at the bottom with no offset, using the popup's content view as parent.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Moves the view 25 px up over 300 ms. BounceUpListener then moves it back down and
     * BounceDownListener calls this method again, so the bounce repeats.
     */
    public void bounceView(View mTapHere) {
        float bounceHeight = -25f;
        mTapHere.animate()
                .translationYBy(bounceHeight)
                .setDuration(300)
                .setListener(new BounceUpListener(this, mTapHere));
    }

    /**
     * A null list is ignored; otherwise feedItems is fully replaced and the whole list redrawn.
     * The list should already be mixed, for example by insertAds, since posts are not wrapped
     * here.
     */
    public void setItems(
        List<Object> itemList) {
        if (itemList != null) {
            feedItems.clear();
            feedItems.addAll(itemList);
            notifyDataSetChanged();

            new StringBuilder("playVideo - setItemList, notifyDataSetChanged(), playId: ").append(
                VideoManager.getInstance().feedId);
        }
    }

    /**
     * Only the most recently created Torrobex MediaView is muted.
     */
    public void muteVideo() {
        if ((mediaView != null) && !mediaView.isMute()) mediaView.mute();
    }

    // Refresh the star views after a boost; on the first like show the intro dialog, else the boost menu
    final void refreshStarViews(NotzzListViewHolder holder, FeedPostBean postBean, boolean isFirstLike) {
        // With a null holder or post, only the wait indicator is cleared.
        if ((holder != null) && (postBean != null)) {
            holder.tvStarCount.setText(String.valueOf(postBean.getSuperstarCount()));
            holder.bindStarBoard(postBean.getSuperStarList());

            int boosted =
                (postBean.getMe() != null) ? postBean.getMe().getBoosted() : 0;
            holder.setStarCount(boosted);

            // On the first like, the flag is marked done and the explanation dialog is shown when
            // the activity is usable; every other call reopens the boost menu.
            if (isFirstLike) {
                SysApplication.getInstance().setFirstLikeNotzzDone();

                if ((activity != null) && !activity.isFinishing()) FeedUtils.showSuperstarExplain(activity,
                        new ListItemClickListener(this, holder, postBean));
            } else {
                showBoostMenu(holder, postBean);
            }
        }

        // Runs on every path, turning off the wait indicator that the boost listeners turn on.
        SysApplication.getInstance().sendNotifyEnableWait(false);
    }
}
