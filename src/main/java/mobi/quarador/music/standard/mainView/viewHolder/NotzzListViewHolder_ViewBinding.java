/*
 * Connects a NotzzListViewHolder to the views of one inflated feed item. The constructor looks up
 * each required child of the source view by resource id and stores it, typed, in the holder's
 * fields. It also gives ten of those views a debounced click listener that forwards every click to
 * the holder's single onClick method. The binding keeps its own references to those ten clickable
 * views so that unbind can later detach their listeners and let go of the holder. Create one
 * binding per item view; unbind works only once, because a second call finds the target already
 * cleared and throws.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class NotzzListViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled in; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private NotzzListViewHolder target;

    /**
     * Clickable views kept only so unbind can remove their listeners. Four of them (artist, edit
     * comment, comment and post message area) have no matching holder field and are reachable only
     * through these references.
     */
    private View fanLayout1View;
    private View fanLayout2View;
    private View fanLayout3View;
    private View seeMoreFansView;
    private View deepLinkView;
    private View shareView;
    private View artistLayoutView;
    private View editCommentLayoutView;
    private View commentLayoutView;
    private View postMessageAreaView;

    /**
     * If any id below is missing from source, the ButterKnife lookup throws IllegalStateException
     * and names the field from the description string, so the layout must contain every one of
     * them. A view of the wrong class fails the same way in the typed lookups.
     */
    public NotzzListViewHolder_ViewBinding(final NotzzListViewHolder target, View source) {
        this.target = target;

        // The video block is looked up together: frame, thumbnail, loading spinner and blur
        // overlay. blurVideoView is kept as a plain View, so any view class is accepted for that
        // id.
        target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", AspectRatioFrameLayout.class);
        target.videoThumbnail = Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'videoThumbnail'", EscapeImageView.class);
        target.videoProgressBar = Utils.findRequiredViewAsType(source, R.id.video_progress_bar, "field 'videoProgressBar'", ProgressBar.class);
        target.blurVideoView = Utils.findRequiredView(source, R.id.blur_video, "field 'blurVideoView'");

        target.mainImageLayout = Utils.findRequiredViewAsType(source, R.id.notzz_image_layout, "field 'mainImageLayout'", RelativeLayout.class);
        target.mainImage = Utils.findRequiredViewAsType(source, R.id.notzz_image, "field 'mainImage'", EscapeImageView.class);
        // lockLayout and blurView are untyped lookups like blurVideoView, so the holder can only
        // treat them as generic Views.
        target.lockLayout = Utils.findRequiredView(source, R.id.feed_lock_layout, "field 'lockLayout'");
        target.imageProgressBar = Utils.findRequiredViewAsType(source, R.id.notzz_image_progress_bar, "field 'imageProgressBar'", ProgressBar.class);
        target.blurView = Utils.findRequiredView(source, R.id.blur_view, "field 'blurView'");

        // Reused for each clickable view: it is fetched once untyped, cast for the holder field,
        // remembered for unbind, then given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.fan_layout_1, "field 'vFan1' and method 'onClick'");
        target.vFan1 = Utils.castView(view, R.id.fan_layout_1, "field 'vFan1'", ConstraintLayout.class);
        fanLayout1View = view;
        // The debouncing listener ignores repeat clicks that arrive before the first one has been
        // handled, so a fast double tap reaches onClick once. Every clickable view routes to the
        // same target.onClick, so that method must tell them apart by the view passed in, for
        // example by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.fan_layout_2, "field 'vFan2' and method 'onClick'");
        target.vFan2 = Utils.castView(view, R.id.fan_layout_2, "field 'vFan2'", ConstraintLayout.class);
        fanLayout2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.fan_layout_3, "field 'vFan3' and method 'onClick'");
        target.vFan3 = Utils.castView(view, R.id.fan_layout_3, "field 'vFan3'", ConstraintLayout.class);
        fanLayout3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The three fan slots match by index: avatar N, badge N and star count N all belong to the
        // row that fan_layout_N wraps.
        target.ivFanAvatar1 = Utils.findRequiredViewAsType(source, R.id.fan_icon_1, "field 'ivFanAvatar1'", ImageView.class);
        target.ivFanAvatar2 = Utils.findRequiredViewAsType(source, R.id.fan_icon_2, "field 'ivFanAvatar2'", ImageView.class);
        target.ivFanAvatar3 = Utils.findRequiredViewAsType(source, R.id.fan_icon_3, "field 'ivFanAvatar3'", ImageView.class);
        target.ivFanBadge1 = Utils.findRequiredViewAsType(source, R.id.sub_icon_1, "field 'ivFanBadge1'", ImageView.class);
        target.ivFanBadge2 = Utils.findRequiredViewAsType(source, R.id.sub_icon_2, "field 'ivFanBadge2'", ImageView.class);
        target.ivFanBadge3 = Utils.findRequiredViewAsType(source, R.id.sub_icon_3, "field 'ivFanBadge3'", ImageView.class);
        target.tvFanStar1 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_1, "field 'tvFanStar1'", TextView.class);
        target.tvFanStar2 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_2, "field 'tvFanStar2'", TextView.class);
        target.tvFanStar3 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_3, "field 'tvFanStar3'", TextView.class);
        // The see-more button shares the common onClick; the loading indicator looked up right
        // after it gets no listener.
        view = Utils.findRequiredView(source, R.id.see_more_fans_button, "field 'ivSeeStarBoard' and method 'onClick'");
        target.ivSeeStarBoard = Utils.castView(view, R.id.see_more_fans_button, "field 'ivSeeStarBoard'", ImageView.class);
        seeMoreFansView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.pbLoadStarBoard = Utils.findRequiredViewAsType(source, R.id.load_fans_progress, "field 'pbLoadStarBoard'", AVLoadingIndicatorView.class);

        // The current user's own star row is bound but not made clickable, unlike the three fan
        // rows above.
        target.vMyLayout = Utils.findRequiredViewAsType(source, R.id.my_star_layout, "field 'vMyLayout'", ConstraintLayout.class);
        target.ivMyAvatar = Utils.findRequiredViewAsType(source, R.id.my_icon, "field 'ivMyAvatar'", ImageView.class);
        target.ivMyBadge = Utils.findRequiredViewAsType(source, R.id.my_sub_icon, "field 'ivMyBadge'", ImageView.class);
        target.tvMyStar = Utils.findRequiredViewAsType(source, R.id.my_star_count, "field 'tvMyStar'", TextView.class);

        target.ivArtistAvatar = Utils.findRequiredViewAsType(source, R.id.notzz_artist_icon, "field 'ivArtistAvatar'", ImageView.class);
        target.ivArtistBadge = Utils.findRequiredViewAsType(source, R.id.artist_badge, "field 'ivArtistBadge'", ImageView.class);
        target.ivFanFeedBadge = Utils.findRequiredViewAsType(source, R.id.ivFanFeedBadge, "field 'ivFanFeedBadge'", ImageView.class);
        target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.notzz_share_time, "field 'tvPostTime'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.notzz_id, "field 'tvId'", TextView.class);

        target.tvArticle = Utils.findRequiredViewAsType(source, R.id.caption, "field 'tvArticle'", TextView.class);

        view = Utils.findRequiredView(source, R.id.deep_link, "field 'btDeepLink' and method 'onClick'");
        target.btDeepLink = Utils.castView(view, R.id.deep_link, "field 'btDeepLink'", Button.class);
        deepLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Comment lines and sticker images pair by number: tvComment1 goes with ivSticker1, and so
        // on up to 3.
        target.tvComment3 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_3, "field 'tvComment3'", TextView.class);
        target.tvComment2 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_2, "field 'tvComment2'", TextView.class);
        target.tvComment1 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_1, "field 'tvComment1'", TextView.class);
        target.ivSticker3 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_articon_3, "field 'ivSticker3'", ImageView.class);
        target.ivSticker2 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_articon_2, "field 'ivSticker2'", ImageView.class);
        target.ivSticker1 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_articon_1, "field 'ivSticker1'", ImageView.class);

        target.vLikeLayout = Utils.findRequiredViewAsType(source, R.id.notzz_like_layout, "field 'vLikeLayout'", LinearLayout.class);
        target.ivStar = Utils.findRequiredViewAsType(source, R.id.notzz_like_image, "field 'ivStar'", ImageView.class);
        target.tvStarCount = Utils.findRequiredViewAsType(source, R.id.notzz_like_count, "field 'tvStarCount'", TextView.class);
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.notzz_comment_count, "field 'tvCommentCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.feed_share_social_image, "field 'ivShare' and method 'onClick'");
        target.ivShare = Utils.castView(view, R.id.feed_share_social_image, "field 'ivShare'", ImageView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.tvTapHere = Utils.findRequiredViewAsType(source, R.id.tvTapHere, "field 'tvTapHere'", TextView.class);

        // Only a listener is attached here. The holder has no field for this view, which is why
        // the description string mentions just the method; the same holds for the next three
        // lookups.
        view = Utils.findRequiredView(source, R.id.artist_layout, "method 'onClick'");
        artistLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.notzz_edit_comment_layout, "method 'onClick'");
        editCommentLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.notzz_comment_layout, "method 'onClick'");
        commentLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.clPostMessageArea, "method 'onClick'");
        postMessageAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local, checked and cleared before any listener is touched, so
        // a second unbind throws at once instead of dereferencing view fields that the first call
        // already nulled.
        NotzzListViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each listener releases the anonymous listener objects, which capture target, so
        // these views no longer keep the holder reachable. The binding then drops its own
        // reference to the view.
        fanLayout1View.setOnClickListener(null);
        fanLayout1View = null;
        fanLayout2View.setOnClickListener(null);
        fanLayout2View = null;
        fanLayout3View.setOnClickListener(null);
        fanLayout3View = null;

        seeMoreFansView.setOnClickListener(null);
        seeMoreFansView = null;

        shareView.setOnClickListener(null);
        shareView = null;

        deepLinkView.setOnClickListener(null);
        deepLinkView = null;

        artistLayoutView.setOnClickListener(null);
        artistLayoutView = null;
        editCommentLayoutView.setOnClickListener(null);
        editCommentLayoutView = null;
        commentLayoutView.setOnClickListener(null);
        commentLayoutView = null;
        postMessageAreaView.setOnClickListener(null);
        postMessageAreaView = null;
    }
}
