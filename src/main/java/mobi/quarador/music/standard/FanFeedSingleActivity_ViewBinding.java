/*
 * Looks up each child of a given root view by resource id and stores it in the matching view field
 * of a FanFeedSingleActivity. It also attaches a click listener to a set of those views, and every
 * listener forwards to the activity's single onClick(View). The constructor does all the lookups
 * and wiring in one pass, and nothing is lazy. unbind() reverses that work: it clears the
 * activity's view fields, detaches every listener and drops this object's own references. It can
 * run once per binding, and it must not run before the constructor has finished. Between the two
 * calls, the activity's fields point into the bound view tree.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.util.amplitude.utilities.EscapeImageView;

/**
 * Implements ButterKnife's Unbinder, so the owner keeps the returned object and calls unbind()
 * when the views should be released. Each binding object serves exactly one activity instance and
 * one view tree.
 */
public class FanFeedSingleActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields are filled and whose onClick receives clicks. It is set to
     * null by unbind(), and that null is also the marker that the bindings were already cleared.
     */
    private FanFeedSingleActivity target;
    /**
     * Each of these 18 View fields keeps the untyped reference to a view that got a click
     * listener. unbind() needs the reference to detach the listener even when the activity's own
     * field for that view is absent or already nulled.
     */
    private View viewArtistLayout;
    private View viewPostMessageArea;
    private View viewEditCommentLayout;
    private View viewCommentLayout;
    private View viewRepost;
    private View viewLikeLayout;
    private View viewArtistIcon;
    private View viewShareSocial;
    private View viewMore;
    private View viewMyStarLayout;
    private View viewFan1;
    private View viewFan2;
    private View viewFan3;
    private View viewImageGroup;
    private View viewDeepLink;
    private View viewSeeMoreFans;
    private View viewVideoLayout;
    private View viewVideoThumbnail;

    /**
     * Binds against view, the root that contains every required id. The activity parameter is
     * final because each anonymous listener below captures it. Lookups happen in source order. If
     * one fails, the exception leaves the views bound so far assigned and their listeners
     * attached, and no binding object is returned that could undo them.
     */
    public FanFeedSingleActivity_ViewBinding(final FanFeedSingleActivity fanFeedSingleActivity, View view) {
        this.target = fanFeedSingleActivity;
        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // has the wrong type, and the quoted description is put into that message.
        fanFeedSingleActivity.vVideoGroup = Utils.findRequiredViewAsType(view, R.id.video_group_view, "field 'vVideoGroup'", RelativeLayout.class);
        // Views that take both a field and a listener are found untyped first. The untyped
        // reference is kept in a binding field for listener removal, and a separately cast
        // reference goes to the activity.
        View videoLayout = Utils.findRequiredView(view, R.id.video_layout, "field 'flVideo' and method 'onClick'");
        // castView checks the found view against AspectRatioFrameLayout and throws, naming field
        // 'flVideo', if it is another class.
        fanFeedSingleActivity.flVideo = Utils.castView(videoLayout, R.id.video_layout, "field 'flVideo'", AspectRatioFrameLayout.class);
        // Kept so that unbind() can call setOnClickListener(null) on this exact view.
        this.viewVideoLayout = videoLayout;
        // DebouncingOnClickListener drops a click that arrives before the previous click's reset
        // has been posted back to the main thread. For example, a fast double tap on the video
        // layout usually reaches the activity once.
        videoLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                // Every listener calls the same onClick(View) method, so the view passed in is the
                // only thing that tells the targets apart.
                fanFeedSingleActivity.onClick(v);
            }
        });
        // The thumbnail gets its own listener, separate from the video layout's, so clicks on
        // either one reach onClick with a different view.
        View videoThumbnail = Utils.findRequiredView(view, R.id.video_thumbnail, "field 'ivVideoThumbnail' and method 'onClick'");
        fanFeedSingleActivity.ivVideoThumbnail = Utils.castView(videoThumbnail, R.id.video_thumbnail, "field 'ivVideoThumbnail'", EscapeImageView.class);
        this.viewVideoThumbnail = videoThumbnail;
        videoThumbnail.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fanFeedSingleActivity.onClick(v);
            }
        });
        // The progress bar and the star image are bound for display only, and neither receives a
        // listener.
        fanFeedSingleActivity.pbVideo = Utils.findRequiredViewAsType(view, R.id.video_progress_bar, "field 'pbVideo'", ProgressBar.class);
        fanFeedSingleActivity.ivVideoShiningStar = Utils.findRequiredViewAsType(view, R.id.video_shining_star_image, "field 'ivVideoShiningStar'", ImageView.class);
        // The image group follows the same find, cast, keep and listen pattern as the video views
        // above it.
        View imageGroup = Utils.findRequiredView(view, R.id.image_group_view, "field 'vImageGroup' and method 'onClick'");
        fanFeedSingleActivity.vImageGroup = Utils.castView(imageGroup, R.id.image_group_view, "field 'vImageGroup'", RelativeLayout.class);
        this.viewImageGroup = imageGroup;
        imageGroup.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fanFeedSingleActivity.onClick(v);
            }
        });
        // ivMainImage is cast to EscapeImageView, the same custom type as the video thumbnail.
        fanFeedSingleActivity.ivMainImage = Utils.findRequiredViewAsType(view, R.id.image_main_view, "field 'ivMainImage'", EscapeImageView.class);
        // vImageLock is taken as a plain View with no cast and no listener, so any view class at
        // that id is accepted.
        fanFeedSingleActivity.vImageLock = Utils.findRequiredView(view, R.id.image_lock_layout, "field 'vImageLock'");
        fanFeedSingleActivity.pbImage = Utils.findRequiredViewAsType(view, R.id.image_progress_bar, "field 'pbImage'", ProgressBar.class);
        fanFeedSingleActivity.ivImageShiningStar = Utils.findRequiredViewAsType(view, R.id.image_shining_star_image, "field 'ivImageShiningStar'", ImageView.class);
        // The three fan layouts are stored as plain View in the activity, so no castView step is
        // needed. The same reference goes to both the activity field and the binding field.
        View fanLayout1 = Utils.findRequiredView(view, R.id.fan_layout_1, "field 'vFan1' and method 'onClick'");
        fanFeedSingleActivity.vFan1 = fanLayout1;
        this.viewFan1 = fanLayout1;
        // Fans 1, 2 and 3 each get their own listener instance, but all three call the same
        // onClick.
        fanLayout1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fanFeedSingleActivity.onClick(v);
            }
        });
        // This is the same binding as for fan 1, using the second fan layout id.
        View fanLayout2 = Utils.findRequiredView(view, R.id.fan_layout_2, "field 'vFan2' and method 'onClick'");
        fanFeedSingleActivity.vFan2 = fanLayout2;
        this.viewFan2 = fanLayout2;
        fanLayout2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fanFeedSingleActivity.onClick(v);
            }
        });
        // This is the same binding as for fan 1, using the third fan layout id.
        View fanLayout3 = Utils.findRequiredView(view, R.id.fan_layout_3, "field 'vFan3' and method 'onClick'");
        fanFeedSingleActivity.vFan3 = fanLayout3;
        this.viewFan3 = fanLayout3;
        fanLayout3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fanFeedSingleActivity.onClick(v);
            }
        });
        // The avatar, badge and star count views come in groups of three, numbered to match vFan1
        // to vFan3. None of them is clickable through this binding.
        fanFeedSingleActivity.ivFanAvatar1 = Utils.findRequiredViewAsType(view, R.id.fan_icon_1, "field 'ivFanAvatar1'", ImageView.class);
        fanFeedSingleActivity.ivFanAvatar2 = Utils.findRequiredViewAsType(view, R.id.fan_icon_2, "field 'ivFanAvatar2'", ImageView.class);
        fanFeedSingleActivity.ivFanAvatar3 = Utils.findRequiredViewAsType(view, R.id.fan_icon_3, "field 'ivFanAvatar3'", ImageView.class);
        // The badge images use sub_icon ids, numbered to match the avatar ids above.
        fanFeedSingleActivity.ivFanBadge1 = Utils.findRequiredViewAsType(view, R.id.sub_icon_1, "field 'ivFanBadge1'", ImageView.class);
        fanFeedSingleActivity.ivFanBadge2 = Utils.findRequiredViewAsType(view, R.id.sub_icon_2, "field 'ivFanBadge2'", ImageView.class);
        fanFeedSingleActivity.ivFanBadge3 = Utils.findRequiredViewAsType(view, R.id.sub_icon_3, "field 'ivFanBadge3'", ImageView.class);
        // The star counts are bound as TextView, so a view of another class at these ids makes the
        // cast fail during binding.
        fanFeedSingleActivity.tvFanStar1 = Utils.findRequiredViewAsType(view, R.id.fan_star_count_1, "field 'tvFanStar1'", TextView.class);
        fanFeedSingleActivity.tvFanStar2 = Utils.findRequiredViewAsType(view, R.id.fan_star_count_2, "field 'tvFanStar2'", TextView.class);
        fanFeedSingleActivity.tvFanStar3 = Utils.findRequiredViewAsType(view, R.id.fan_star_count_3, "field 'tvFanStar3'", TextView.class);
        // The id is named see_more_fans_button, but the view is cast to ImageView and not to
        // Button.
        View seeMoreFans = Utils.findRequiredView(view, R.id.see_more_fans_button, "field 'ivSeeStarBoard' and method 'onClick'");
        fanFeedSingleActivity.ivSeeStarBoard = Utils.castView(seeMoreFans, R.id.see_more_fans_button, "field 'ivSeeStarBoard'", ImageView.class);
        this.viewSeeMoreFans = seeMoreFans;
        seeMoreFans.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fanFeedSingleActivity.onClick(v);
            }
        });
        // pbLoadStarBoard uses the third-party AVLoadingIndicatorView type and not a ProgressBar.
        // Code that sets it must use that class's API.
        fanFeedSingleActivity.pbLoadStarBoard = Utils.findRequiredViewAsType(view, R.id.load_fans_progress, "field 'pbLoadStarBoard'", AVLoadingIndicatorView.class);
        // The activity's own row is stored untyped in vMyLayout, and clicks on it reach onClick.
        View myStarLayout = Utils.findRequiredView(view, R.id.my_star_layout, "field 'vMyLayout' and method 'onClick'");
        fanFeedSingleActivity.vMyLayout = myStarLayout;
        this.viewMyStarLayout = myStarLayout;
        myStarLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fanFeedSingleActivity.onClick(v);
            }
        });
        fanFeedSingleActivity.ivMyAvatar = Utils.findRequiredViewAsType(view, R.id.my_icon, "field 'ivMyAvatar'", ImageView.class);
        fanFeedSingleActivity.ivMyBadge = Utils.findRequiredViewAsType(view, R.id.my_sub_icon, "field 'ivMyBadge'", ImageView.class);
        fanFeedSingleActivity.tvMyStar = Utils.findRequiredViewAsType(view, R.id.my_star_count, "field 'tvMyStar'", TextView.class);
        // The author avatar is both cast to ImageView for the activity and kept untyped for
        // listener removal.
        View artistIcon = Utils.findRequiredView(view, R.id.notzz_artist_icon, "field 'ivAuthorAvatar' and method 'onClick'");
        fanFeedSingleActivity.ivAuthorAvatar = Utils.castView(artistIcon, R.id.notzz_artist_icon, "field 'ivAuthorAvatar'", ImageView.class);
        this.viewArtistIcon = artistIcon;
        artistIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fanFeedSingleActivity.onClick(v);
            }
        });
        // The post time, id and caption are text-only fields with no listeners.
        fanFeedSingleActivity.tvPostTime = Utils.findRequiredViewAsType(view, R.id.notzz_share_time, "field 'tvPostTime'", TextView.class);
        fanFeedSingleActivity.idView = Utils.findRequiredViewAsType(view, R.id.notzz_id, "field 'idView'", TextView.class);
        fanFeedSingleActivity.tvArticle = Utils.findRequiredViewAsType(view, R.id.caption, "field 'tvArticle'", TextView.class);
        // This is the only view in this binding that is cast to Button.
        View deepLink = Utils.findRequiredView(view, R.id.deep_link, "field 'btDeepLink' and method 'onClick'");
        fanFeedSingleActivity.btDeepLink = Utils.castView(deepLink, R.id.deep_link, "field 'btDeepLink'", Button.class);
        this.viewDeepLink = deepLink;
        deepLink.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fanFeedSingleActivity.onClick(v);
            }
        });
        // The comment rows are bound in reverse order, 3 to 1. The order is free because each
        // lookup is independent.
        fanFeedSingleActivity.tvComment3 = Utils.findRequiredViewAsType(view, R.id.notzz_comment_3, "field 'tvComment3'", TextView.class);
        fanFeedSingleActivity.tvComment2 = Utils.findRequiredViewAsType(view, R.id.notzz_comment_2, "field 'tvComment2'", TextView.class);
        fanFeedSingleActivity.tvComment1 = Utils.findRequiredViewAsType(view, R.id.notzz_comment_1, "field 'tvComment1'", TextView.class);
        // The sticker images pair with the comment text views of the same number.
        fanFeedSingleActivity.ivSticker3 = Utils.findRequiredViewAsType(view, R.id.notzz_comment_articon_3, "field 'ivSticker3'", ImageView.class);
        fanFeedSingleActivity.ivSticker2 = Utils.findRequiredViewAsType(view, R.id.notzz_comment_articon_2, "field 'ivSticker2'", ImageView.class);
        fanFeedSingleActivity.ivSticker1 = Utils.findRequiredViewAsType(view, R.id.notzz_comment_articon_1, "field 'ivSticker1'", ImageView.class);
        // The like layout is clickable, while the star image and count inside it are bound
        // separately without listeners.
        View likeLayout = Utils.findRequiredView(view, R.id.notzz_like_layout, "field 'vLikeLayout' and method 'onClick'");
        fanFeedSingleActivity.vLikeLayout = likeLayout;
        this.viewLikeLayout = likeLayout;
        likeLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fanFeedSingleActivity.onClick(v);
            }
        });
        // ivStar and tvStarCount are the parts of the like area that the activity updates.
        fanFeedSingleActivity.ivStar = Utils.findRequiredViewAsType(view, R.id.notzz_like_image, "field 'ivStar'", ImageView.class);
        fanFeedSingleActivity.tvStarCount = Utils.findRequiredViewAsType(view, R.id.notzz_like_count, "field 'tvStarCount'", TextView.class);
        // The id is notzz_edit_comment_layout, but the activity field is vCommentLayout. The
        // listener on this view is removed through viewEditCommentLayout.
        View editCommentLayout = Utils.findRequiredView(view, R.id.notzz_edit_comment_layout, "field 'vCommentLayout' and method 'onClick'");
        fanFeedSingleActivity.vCommentLayout = editCommentLayout;
        this.viewEditCommentLayout = editCommentLayout;
        editCommentLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fanFeedSingleActivity.onClick(v);
            }
        });
        fanFeedSingleActivity.tvCommentCount = Utils.findRequiredViewAsType(view, R.id.notzz_comment_count, "field 'tvCommentCount'", TextView.class);
        // The share, repost and more images each get the cast, keep and listen treatment.
        View shareSocial = Utils.findRequiredView(view, R.id.feed_share_social_image, "field 'ivShare' and method 'onClick'");
        fanFeedSingleActivity.ivShare = Utils.castView(shareSocial, R.id.feed_share_social_image, "field 'ivShare'", ImageView.class);
        this.viewShareSocial = shareSocial;
        shareSocial.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fanFeedSingleActivity.onClick(v);
            }
        });
        // The repost image is cast to ImageView and forwards clicks to onClick.
        View repost = Utils.findRequiredView(view, R.id.artist_repost_image, "field 'ivRepostButton' and method 'onClick'");
        fanFeedSingleActivity.ivRepostButton = Utils.castView(repost, R.id.artist_repost_image, "field 'ivRepostButton'", ImageView.class);
        this.viewRepost = repost;
        repost.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fanFeedSingleActivity.onClick(v);
            }
        });
        // The more image is the last view that is both assigned to the activity and clickable.
        View more = Utils.findRequiredView(view, R.id.more_image, "field 'ivMoreButton' and method 'onClick'");
        fanFeedSingleActivity.ivMoreButton = Utils.castView(more, R.id.more_image, "field 'ivMoreButton'", ImageView.class);
        this.viewMore = more;
        more.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fanFeedSingleActivity.onClick(v);
            }
        });
        // The last three views are bound for clicks only. No activity field receives them, so the
        // binding fields are their only references here.
        View artistLayout = Utils.findRequiredView(view, R.id.artist_layout, "method 'onClick'");
        this.viewArtistLayout = artistLayout;
        artistLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fanFeedSingleActivity.onClick(v);
            }
        });
        // notzz_comment_layout is different from notzz_edit_comment_layout above. Each one has its
        // own listener and its own binding field.
        View commentLayout = Utils.findRequiredView(view, R.id.notzz_comment_layout, "method 'onClick'");
        this.viewCommentLayout = commentLayout;
        commentLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fanFeedSingleActivity.onClick(v);
            }
        });
        // The clPostMessageArea id is used as it stands. Clicks on it reach the same onClick.
        View postMessageArea = Utils.findRequiredView(view, R.id.clPostMessageArea, "method 'onClick'");
        this.viewPostMessageArea = postMessageArea;
        postMessageArea.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                fanFeedSingleActivity.onClick(v);
            }
        });
    }

    /**
     * Must be called after the constructor has returned. A second call throws instead of being
     * ignored.
     */
    @Override
    public void unbind() {
        FanFeedSingleActivity fanFeedSingleActivity = this.target;
        // A null target means unbind() already ran. The method throws here before touching any
        // field, so double-clearing is reported and no listener field is dereferenced after being
        // nulled.
        if (fanFeedSingleActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so the binding stops pointing at the activity even if a later
        // step throws.
        this.target = null;
        // Only fields that the constructor assigned on the activity are reset. The three
        // click-only views never had activity fields.
        fanFeedSingleActivity.vVideoGroup = null;
        fanFeedSingleActivity.flVideo = null;
        fanFeedSingleActivity.ivVideoThumbnail = null;
        fanFeedSingleActivity.pbVideo = null;
        fanFeedSingleActivity.ivVideoShiningStar = null;
        fanFeedSingleActivity.vImageGroup = null;
        fanFeedSingleActivity.ivMainImage = null;
        fanFeedSingleActivity.vImageLock = null;
        fanFeedSingleActivity.pbImage = null;
        fanFeedSingleActivity.ivImageShiningStar = null;
        fanFeedSingleActivity.vFan1 = null;
        fanFeedSingleActivity.vFan2 = null;
        fanFeedSingleActivity.vFan3 = null;
        fanFeedSingleActivity.ivFanAvatar1 = null;
        fanFeedSingleActivity.ivFanAvatar2 = null;
        fanFeedSingleActivity.ivFanAvatar3 = null;
        fanFeedSingleActivity.ivFanBadge1 = null;
        fanFeedSingleActivity.ivFanBadge2 = null;
        fanFeedSingleActivity.ivFanBadge3 = null;
        fanFeedSingleActivity.tvFanStar1 = null;
        fanFeedSingleActivity.tvFanStar2 = null;
        fanFeedSingleActivity.tvFanStar3 = null;
        fanFeedSingleActivity.ivSeeStarBoard = null;
        fanFeedSingleActivity.pbLoadStarBoard = null;
        fanFeedSingleActivity.vMyLayout = null;
        fanFeedSingleActivity.ivMyAvatar = null;
        fanFeedSingleActivity.ivMyBadge = null;
        fanFeedSingleActivity.tvMyStar = null;
        fanFeedSingleActivity.ivAuthorAvatar = null;
        fanFeedSingleActivity.tvPostTime = null;
        fanFeedSingleActivity.idView = null;
        fanFeedSingleActivity.tvArticle = null;
        fanFeedSingleActivity.btDeepLink = null;
        fanFeedSingleActivity.tvComment3 = null;
        fanFeedSingleActivity.tvComment2 = null;
        fanFeedSingleActivity.tvComment1 = null;
        fanFeedSingleActivity.ivSticker3 = null;
        fanFeedSingleActivity.ivSticker2 = null;
        fanFeedSingleActivity.ivSticker1 = null;
        fanFeedSingleActivity.vLikeLayout = null;
        fanFeedSingleActivity.ivStar = null;
        fanFeedSingleActivity.tvStarCount = null;
        fanFeedSingleActivity.vCommentLayout = null;
        fanFeedSingleActivity.tvCommentCount = null;
        fanFeedSingleActivity.ivShare = null;
        fanFeedSingleActivity.ivRepostButton = null;
        fanFeedSingleActivity.ivMoreButton = null;
        // Each listener is detached before its field is nulled, because the field is the only
        // reference to the view. Detaching also drops the anonymous listener, which holds the
        // captured activity.
        this.viewVideoLayout.setOnClickListener(null);
        this.viewVideoLayout = null;
        this.viewVideoThumbnail.setOnClickListener(null);
        this.viewVideoThumbnail = null;
        this.viewImageGroup.setOnClickListener(null);
        this.viewImageGroup = null;
        this.viewFan1.setOnClickListener(null);
        this.viewFan1 = null;
        this.viewFan2.setOnClickListener(null);
        this.viewFan2 = null;
        this.viewFan3.setOnClickListener(null);
        this.viewFan3 = null;
        this.viewSeeMoreFans.setOnClickListener(null);
        this.viewSeeMoreFans = null;
        this.viewMyStarLayout.setOnClickListener(null);
        this.viewMyStarLayout = null;
        this.viewArtistIcon.setOnClickListener(null);
        this.viewArtistIcon = null;
        this.viewDeepLink.setOnClickListener(null);
        this.viewDeepLink = null;
        this.viewLikeLayout.setOnClickListener(null);
        this.viewLikeLayout = null;
        this.viewEditCommentLayout.setOnClickListener(null);
        this.viewEditCommentLayout = null;
        this.viewShareSocial.setOnClickListener(null);
        this.viewShareSocial = null;
        this.viewRepost.setOnClickListener(null);
        this.viewRepost = null;
        this.viewMore.setOnClickListener(null);
        this.viewMore = null;
        // The click-only views are released the same way, through their binding fields.
        this.viewArtistLayout.setOnClickListener(null);
        this.viewArtistLayout = null;
        this.viewCommentLayout.setOnClickListener(null);
        this.viewCommentLayout = null;
        // After this line every field of this object is null, so the object holds no views and no
        // activity.
        this.viewPostMessageArea.setOnClickListener(null);
        this.viewPostMessageArea = null;
    }
}
