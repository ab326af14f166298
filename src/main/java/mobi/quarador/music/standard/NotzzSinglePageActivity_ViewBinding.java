/*
 * Connects a NotzzSinglePageActivity to the views of its inflated layout, and later disconnects
 * it. The constructor looks up each view by resource id under the given root and stores it in a
 * field of the activity. It also attaches a debounced click listener to fifteen views. Every one
 * of those listeners forwards to the activity's single onClick(View), so that method must tell the
 * views apart by the view passed in. The fifteen clickable views are also kept in this object's
 * own fields, because unbind still needs them after it drops its reference to the activity. unbind
 * nulls the activity's view fields, detaches the listeners, and can run only once.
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

public class NotzzSinglePageActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. It is set in the constructor and cleared by unbind,
   * whose null check uses it to refuse a second call.
   */
  private NotzzSinglePageActivity target;

  /**
   * The clickable views are held here only so unbind can detach their listeners. Five of them (the
   * artist, comment, like, edit-comment and post-message areas) have no matching field on the
   * activity, so this object is their only holder.
   */
  private View viewVideoLayout;

  private View viewMainImageLayout;

  private View viewFan1;

  private View viewFan2;

  private View viewFan3;

  private View viewSeeStarBoard;

  private View viewMyLayout;

  private View viewArtistAvatar;

  private View viewDeepLink;

  private View viewShare;

  private View viewArtistLayout;

  private View viewCommentLayout;

  private View viewLikeLayout;

  private View viewEditCommentLayout;

  private View viewPostMessageArea;

  /**
   * source is the root whose descendants are searched. If an id is absent under source,
   * findRequiredView throws IllegalStateException with the quoted description. If a view has the
   * wrong class, castView or findRequiredViewAsType throws. So the layout must contain every id
   * below with the stated type, or the activity is left with only the fields bound before the
   * failing lookup.
   */
  public NotzzSinglePageActivity_ViewBinding(NotzzSinglePageActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the raw lookup so that it can be cast into the
    // activity field, remembered for unbind, and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.video_layout, "field 'videoLayout' and method 'onClick'");
    target.videoLayout = Utils.castView(view, R.id.video_layout, "field 'videoLayout'", AspectRatioFrameLayout.class);
    viewVideoLayout = view;
    // DebouncingOnClickListener ignores a click that arrives before it has re-enabled itself on
    // the main thread after the previous click, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target here is the constructor parameter captured by the listener, not this.target. It
        // therefore still points at the activity after unbind nulls the field, and only removing
        // the listener releases it.
        target.onClick(v);
      }
    });
    target.videoThumbnail = Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'videoThumbnail'", EscapeImageView.class);
    target.videoProgressBar = Utils.findRequiredViewAsType(source, R.id.video_progress_bar, "field 'videoProgressBar'", ProgressBar.class);
    // Bound as a plain View, so no class check is made for blur_video. The same applies to
    // lockLayout and blurView below.
    target.blurVideoView = Utils.findRequiredView(source, R.id.blur_video, "field 'blurVideoView'");
    target.videoShiningImage = Utils.findRequiredViewAsType(source, R.id.video_notzz_like_shining_image, "field 'videoShiningImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.notzz_image_layout, "field 'mainImageLayout' and method 'onClick'");
    target.mainImageLayout = Utils.castView(view, R.id.notzz_image_layout, "field 'mainImageLayout'", RelativeLayout.class);
    viewMainImageLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mainImage = Utils.findRequiredViewAsType(source, R.id.notzz_image, "field 'mainImage'", EscapeImageView.class);
    target.lockLayout = Utils.findRequiredView(source, R.id.feed_lock_layout, "field 'lockLayout'");
    target.imageProgressBar = Utils.findRequiredViewAsType(source, R.id.notzz_image_progress_bar, "field 'imageProgressBar'", ProgressBar.class);
    target.blurView = Utils.findRequiredView(source, R.id.blur_view, "field 'blurView'");
    target.ivImageShiningStar = Utils.findRequiredViewAsType(source, R.id.notzz_like_shining_image, "field 'ivImageShiningStar'", ImageView.class);
    // The fan slots bind as plain Views. The activity field and viewFan1 receive the same object,
    // one for the activity's use and one for listener removal.
    view = Utils.findRequiredView(source, R.id.fan_layout_1, "field 'vFan1' and method 'onClick'");
    target.vFan1 = view;
    viewFan1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fan_layout_2, "field 'vFan2' and method 'onClick'");
    target.vFan2 = view;
    viewFan2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fan_layout_3, "field 'vFan3' and method 'onClick'");
    target.vFan3 = view;
    viewFan3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three fan slots follow one pattern: ids ending in 1, 2 and 3 fill the avatar, badge and
    // star-count fields ending in the same digit.
    target.ivFanAvatar1 = Utils.findRequiredViewAsType(source, R.id.fan_icon_1, "field 'ivFanAvatar1'", ImageView.class);
    target.ivFanAvatar2 = Utils.findRequiredViewAsType(source, R.id.fan_icon_2, "field 'ivFanAvatar2'", ImageView.class);
    target.ivFanAvatar3 = Utils.findRequiredViewAsType(source, R.id.fan_icon_3, "field 'ivFanAvatar3'", ImageView.class);
    target.ivFanBadge1 = Utils.findRequiredViewAsType(source, R.id.sub_icon_1, "field 'ivFanBadge1'", ImageView.class);
    target.ivFanBadge2 = Utils.findRequiredViewAsType(source, R.id.sub_icon_2, "field 'ivFanBadge2'", ImageView.class);
    target.ivFanBadge3 = Utils.findRequiredViewAsType(source, R.id.sub_icon_3, "field 'ivFanBadge3'", ImageView.class);
    target.tvFanStar1 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_1, "field 'tvFanStar1'", TextView.class);
    target.tvFanStar2 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_2, "field 'tvFanStar2'", TextView.class);
    target.tvFanStar3 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_3, "field 'tvFanStar3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.see_more_fans_button, "field 'ivSeeStarBoard' and method 'onClick'");
    target.ivSeeStarBoard = Utils.castView(view, R.id.see_more_fans_button, "field 'ivSeeStarBoard'", ImageView.class);
    viewSeeStarBoard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This field is the only one typed as AVLoadingIndicatorView, so the see_more progress view in
    // the layout must be of that class.
    target.pbLoadStarBoard = Utils.findRequiredViewAsType(source, R.id.load_fans_progress, "field 'pbLoadStarBoard'", AVLoadingIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.my_star_layout, "field 'vMyLayout' and method 'onClick'");
    target.vMyLayout = view;
    viewMyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivMyAvatar = Utils.findRequiredViewAsType(source, R.id.my_icon, "field 'ivMyAvatar'", ImageView.class);
    target.ivMyBadge = Utils.findRequiredViewAsType(source, R.id.my_sub_icon, "field 'ivMyBadge'", ImageView.class);
    target.tvMyStar = Utils.findRequiredViewAsType(source, R.id.my_star_count, "field 'tvMyStar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.notzz_artist_icon, "field 'ivArtistAvatar' and method 'onClick'");
    target.ivArtistAvatar = Utils.castView(view, R.id.notzz_artist_icon, "field 'ivArtistAvatar'", ImageView.class);
    viewArtistAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivArtistBadge = Utils.findRequiredViewAsType(source, R.id.artist_badge, "field 'ivArtistBadge'", ImageView.class);
    target.ivFanFeedBadge = Utils.findRequiredViewAsType(source, R.id.ivFanFeedBadge, "field 'ivFanFeedBadge'", ImageView.class);
    target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.notzz_share_time, "field 'tvPostTime'", TextView.class);
    target.tvArticle = Utils.findRequiredViewAsType(source, R.id.caption, "field 'tvArticle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.deep_link, "field 'btDeepLink' and method 'onClick'");
    target.btDeepLink = Utils.castView(view, R.id.deep_link, "field 'btDeepLink'", Button.class);
    viewDeepLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The comment rows bind in the order 3, 2, 1. The order has no effect, because each lookup is
    // independent of the others.
    target.tvComment3 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_3, "field 'tvComment3'", TextView.class);
    target.tvComment2 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_2, "field 'tvComment2'", TextView.class);
    target.tvComment1 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_1, "field 'tvComment1'", TextView.class);
    target.ivSticker3 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_articon_3, "field 'ivSticker3'", ImageView.class);
    target.ivSticker2 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_articon_2, "field 'ivSticker2'", ImageView.class);
    target.ivSticker1 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_articon_1, "field 'ivSticker1'", ImageView.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.notzz_like_image, "field 'ivStar'", ImageView.class);
    target.tvStarCount = Utils.findRequiredViewAsType(source, R.id.notzz_like_count, "field 'tvStarCount'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.notzz_comment_count, "field 'tvCommentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.feed_share_social_image, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.feed_share_social_image, "field 'ivShare'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, the clickable views have no activity field. The description names only the
    // method, and the view is reachable only through this object until unbind.
    view = Utils.findRequiredView(source, R.id.artist_layout, "method 'onClick'");
    viewArtistLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notzz_comment_layout, "method 'onClick'");
    viewCommentLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notzz_like_layout, "method 'onClick'");
    viewLikeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notzz_edit_comment_layout, "method 'onClick'");
    viewEditCommentLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This is the last lookup. If any earlier id was missing, the constructor has already thrown,
    // and this and any later listeners are never set.
    view = Utils.findRequiredView(source, R.id.clPostMessageArea, "method 'onClick'");
    viewPostMessageArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the field into a local before clearing it, so the rest of the method can still reach
    // the activity.
    NotzzSinglePageActivity target = this.target;
    // A second call throws instead of passing silently, so callers must call unbind exactly once
    // for each binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every activity field set in the constructor, so the activity no longer holds views of
    // the old layout. Any later access to these fields yields null.
    target.videoLayout = null;
    target.videoThumbnail = null;
    target.videoProgressBar = null;
    target.blurVideoView = null;
    target.videoShiningImage = null;
    target.mainImageLayout = null;
    target.mainImage = null;
    target.lockLayout = null;
    target.imageProgressBar = null;
    target.blurView = null;
    target.ivImageShiningStar = null;
    target.vFan1 = null;
    target.vFan2 = null;
    target.vFan3 = null;
    target.ivFanAvatar1 = null;
    target.ivFanAvatar2 = null;
    target.ivFanAvatar3 = null;
    target.ivFanBadge1 = null;
    target.ivFanBadge2 = null;
    target.ivFanBadge3 = null;
    target.tvFanStar1 = null;
    target.tvFanStar2 = null;
    target.tvFanStar3 = null;
    target.ivSeeStarBoard = null;
    target.pbLoadStarBoard = null;
    target.vMyLayout = null;
    target.ivMyAvatar = null;
    target.ivMyBadge = null;
    target.tvMyStar = null;
    target.ivArtistAvatar = null;
    target.ivArtistBadge = null;
    target.ivFanFeedBadge = null;
    target.tvPostTime = null;
    target.tvArticle = null;
    target.btDeepLink = null;
    target.tvComment3 = null;
    target.tvComment2 = null;
    target.tvComment1 = null;
    target.ivSticker3 = null;
    target.ivSticker2 = null;
    target.ivSticker1 = null;
    target.ivStar = null;
    target.tvStarCount = null;
    target.tvCommentCount = null;
    target.ivShare = null;

    // Removing each listener drops the anonymous listener and, with it, the captured activity. The
    // view reference is then forgotten too. These fields are non-null only if the constructor
    // completed.
    viewVideoLayout.setOnClickListener(null);
    viewVideoLayout = null;
    viewMainImageLayout.setOnClickListener(null);
    viewMainImageLayout = null;
    viewFan1.setOnClickListener(null);
    viewFan1 = null;
    viewFan2.setOnClickListener(null);
    viewFan2 = null;
    viewFan3.setOnClickListener(null);
    viewFan3 = null;
    viewSeeStarBoard.setOnClickListener(null);
    viewSeeStarBoard = null;
    viewMyLayout.setOnClickListener(null);
    viewMyLayout = null;
    viewArtistAvatar.setOnClickListener(null);
    viewArtistAvatar = null;
    viewDeepLink.setOnClickListener(null);
    viewDeepLink = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewArtistLayout.setOnClickListener(null);
    viewArtistLayout = null;
    viewCommentLayout.setOnClickListener(null);
    viewCommentLayout = null;
    viewLikeLayout.setOnClickListener(null);
    viewLikeLayout = null;
    viewEditCommentLayout.setOnClickListener(null);
    viewEditCommentLayout = null;
    viewPostMessageArea.setOnClickListener(null);
    viewPostMessageArea = null;
  }
}
