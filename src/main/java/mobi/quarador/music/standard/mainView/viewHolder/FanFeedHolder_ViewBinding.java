/*
 * Wires a FanFeedHolder to the views inside its item layout: the constructor looks up each
 * required child of source by id, casts it where the holder field has a concrete widget type,
 * stores it on the holder, and attaches click listeners that forward to the holder. Views that get
 * a listener are also kept in this binding's own fields, so unbind can later detach each listener
 * and drop each reference. Construction must come first, and unbind can run only once, since it
 * clears the stored target and a second call throws.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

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

public class FanFeedHolder_ViewBinding implements Unbinder {
  /**
   * Holder being populated; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private FanFeedHolder target;

  /**
   * Each of these View fields keeps a clickable view apart from the holder's own field, so unbind
   * can still reach it to remove its listener after the holder's fields are nulled; four of them
   * (artist, edit-comment, comment and post-message areas) have no holder field at all.
   */
  private View videoLayoutView;

  private View videoThumbnailView;

  private View imageGroupView;

  private View fanLayout1View;

  private View fanLayout2View;

  private View fanLayout3View;

  private View seeStarBoardView;

  private View myLayoutView;

  private View authorAvatarView;

  private View deepLinkView;

  private View likeLayoutView;

  private View shareView;

  private View repostButtonView;

  private View moreButtonView;

  private View artistLayoutView;

  private View editCommentLayoutView;

  private View commentLayoutView;

  private View postMessageAreaView;

  /**
   * Every lookup goes through ButterKnife's Utils, which throw IllegalStateException naming the
   * field or method from the description string when an id is absent from source or the view has
   * the wrong class, so a layout lacking any of these ids fails here rather than later with a null
   * field.
   */
  public FanFeedHolder_ViewBinding(final FanFeedHolder target, View source) {
    this.target = target;

    // Scratch reference reused for each view that both fills a field and gets a listener: it is
    // looked up once, cast for the holder field, then recorded in the matching binding field.
    View view;
    target.vVideoGroup = Utils.findRequiredViewAsType(source, R.id.video_group_view, "field 'vVideoGroup'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.video_layout, "field 'videoLayout' and method 'onClick'");
    target.videoLayout = Utils.castView(view, R.id.video_layout, "field 'videoLayout'", AspectRatioFrameLayout.class);
    videoLayoutView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks that arrive before the current
    // one has been handled on the main thread; every inline listener calls the same
    // target.onClick, so the clicked view passed in is the only thing that tells the sources
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_thumbnail, "field 'ivVideoThumbnail' and method 'onClick'");
    target.ivVideoThumbnail = Utils.castView(view, R.id.video_thumbnail, "field 'ivVideoThumbnail'", EscapeImageView.class);
    videoThumbnailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.pbVideo = Utils.findRequiredViewAsType(source, R.id.video_progress_bar, "field 'pbVideo'", ProgressBar.class);
    target.ivVideoShiningStar = Utils.findRequiredViewAsType(source, R.id.video_shining_star_image, "field 'ivVideoShiningStar'", ImageView.class);
    // The image group gets a dedicated listener class built from this binding and the holder
    // instead of an inline one; the same pattern is used for the three fan rows, the star-board
    // button, the user's own row and the author avatar.
    view = Utils.findRequiredView(source, R.id.image_group_view, "field 'vImageGroup' and method 'onClick'");
    target.vImageGroup = Utils.castView(view, R.id.image_group_view, "field 'vImageGroup'", RelativeLayout.class);
    imageGroupView = view;
    view.setOnClickListener(new ImageGroupClickListener(this, target));
    target.ivMainImage = Utils.findRequiredViewAsType(source, R.id.image_main_view, "field 'ivMainImage'", EscapeImageView.class);
    target.vImageLock = Utils.findRequiredView(source, R.id.image_lock_layout, "field 'vImageLock'");
    target.pbImage = Utils.findRequiredViewAsType(source, R.id.image_progress_bar, "field 'pbImage'", ProgressBar.class);
    target.ivImageShiningStar = Utils.findRequiredViewAsType(source, R.id.image_shining_star_image, "field 'ivImageShiningStar'", ImageView.class);
    // The fan rows are stored as plain View with no cast, so findRequiredView's result goes
    // straight into the holder field and is then reused as the binding's own reference.
    target.vFan1 = Utils.findRequiredView(source, R.id.fan_layout_1, "field 'vFan1' and method 'onClick'");
    fanLayout1View = target.vFan1;
    fanLayout1View.setOnClickListener(new FanRow1ClickListener(this, target));
    target.vFan2 = Utils.findRequiredView(source, R.id.fan_layout_2, "field 'vFan2' and method 'onClick'");
    fanLayout2View = target.vFan2;
    fanLayout2View.setOnClickListener(new FanRow2ClickListener(this, target));
    target.vFan3 = Utils.findRequiredView(source, R.id.fan_layout_3, "field 'vFan3' and method 'onClick'");
    fanLayout3View = target.vFan3;
    fanLayout3View.setOnClickListener(new FanRow3ClickListener(this, target));
    // Avatar, badge and star-count views share the 1, 2, 3 numbering of the fan rows; none of them
    // gets a listener, so unbind only has to null them.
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
    seeStarBoardView = view;
    view.setOnClickListener(new SeeStarBoardClickListener(this, target));
    target.pbLoadStarBoard = Utils.findRequiredViewAsType(source, R.id.load_fans_progress, "field 'pbLoadStarBoard'", AVLoadingIndicatorView.class);
    // Bound the same way as the fan rows: a plain View reused for both the holder field and the
    // binding field.
    target.vMyLayout = Utils.findRequiredView(source, R.id.my_star_layout, "field 'vMyLayout' and method 'onClick'");
    myLayoutView = target.vMyLayout;
    myLayoutView.setOnClickListener(new MyStarRowClickListener(this, target));
    target.ivMyAvatar = Utils.findRequiredViewAsType(source, R.id.my_icon, "field 'ivMyAvatar'", ImageView.class);
    target.ivMyBadge = Utils.findRequiredViewAsType(source, R.id.my_sub_icon, "field 'ivMyBadge'", ImageView.class);
    target.tvMyStar = Utils.findRequiredViewAsType(source, R.id.my_star_count, "field 'tvMyStar'", TextView.class);
    // The description string names the holder field, so a missing view with this id is reported as
    // ivAuthorAvatar rather than by its id name.
    view = Utils.findRequiredView(source, R.id.notzz_artist_icon, "field 'ivAuthorAvatar' and method 'onClick'");
    target.ivAuthorAvatar = Utils.castView(view, R.id.notzz_artist_icon, "field 'ivAuthorAvatar'", ImageView.class);
    authorAvatarView = view;
    view.setOnClickListener(new AuthorAvatarClickListener(this, target));
    target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.notzz_share_time, "field 'tvPostTime'", TextView.class);
    target.idView = Utils.findRequiredViewAsType(source, R.id.notzz_id, "field 'idView'", TextView.class);
    target.tvArticle = Utils.findRequiredViewAsType(source, R.id.caption, "field 'tvArticle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.deep_link, "field 'btDeepLink' and method 'onClick'");
    target.btDeepLink = Utils.castView(view, R.id.deep_link, "field 'btDeepLink'", Button.class);
    deepLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Comment texts and stickers are looked up from 3 down to 1; each lookup is independent, so
    // the order has no effect on the result.
    target.tvComment3 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_3, "field 'tvComment3'", TextView.class);
    target.tvComment2 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_2, "field 'tvComment2'", TextView.class);
    target.tvComment1 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_1, "field 'tvComment1'", TextView.class);
    target.ivSticker3 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_articon_3, "field 'ivSticker3'", ImageView.class);
    target.ivSticker2 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_articon_2, "field 'ivSticker2'", ImageView.class);
    target.ivSticker1 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_articon_1, "field 'ivSticker1'", ImageView.class);
    // Bound like the fan rows, except its listener is an inline one forwarding to target.onClick.
    target.vLikeLayout = Utils.findRequiredView(source, R.id.notzz_like_layout, "field 'vLikeLayout' and method 'onClick'");
    likeLayoutView = target.vLikeLayout;
    likeLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.notzz_like_image, "field 'ivStar'", ImageView.class);
    target.tvStarCount = Utils.findRequiredViewAsType(source, R.id.notzz_like_count, "field 'tvStarCount'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.notzz_comment_count, "field 'tvCommentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.feed_share_social_image, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.feed_share_social_image, "field 'ivShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.artist_repost_image, "field 'ivRepostButton' and method 'onClick'");
    target.ivRepostButton = Utils.castView(view, R.id.artist_repost_image, "field 'ivRepostButton'", ImageView.class);
    repostButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_image, "field 'ivMoreButton' and method 'onClick'");
    target.ivMoreButton = Utils.castView(view, R.id.more_image, "field 'ivMoreButton'", ImageView.class);
    moreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These last four views are bound only for their click listener; the holder has no field for
    // them, so the binding's field is the only reference unbind can use to detach the listener.
    view = Utils.findRequiredView(source, R.id.artist_layout, "method 'onClick'");
    artistLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notzz_edit_comment_layout, "method 'onClick'");
    editCommentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notzz_comment_layout, "method 'onClick'");
    commentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clPostMessageArea, "method 'onClick'");
    postMessageAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Target is read and cleared before anything else, so a second call hits the null check and
    // throws instead of touching the views again.
    FanFeedHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every holder field set in the constructor, so the holder stops referencing the item's
    // views after unbind.
    target.vVideoGroup = null;
    target.videoLayout = null;
    target.ivVideoThumbnail = null;
    target.pbVideo = null;
    target.ivVideoShiningStar = null;
    target.vImageGroup = null;
    target.ivMainImage = null;
    target.vImageLock = null;
    target.pbImage = null;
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
    target.ivAuthorAvatar = null;
    target.tvPostTime = null;
    target.idView = null;
    target.tvArticle = null;
    target.btDeepLink = null;
    target.tvComment3 = null;
    target.tvComment2 = null;
    target.tvComment1 = null;
    target.ivSticker3 = null;
    target.ivSticker2 = null;
    target.ivSticker1 = null;
    target.vLikeLayout = null;
    target.ivStar = null;
    target.tvStarCount = null;
    target.tvCommentCount = null;
    target.ivShare = null;
    target.ivRepostButton = null;
    target.ivMoreButton = null;

    // Each listener is detached before its reference is dropped; the inline listeners capture the
    // holder, so leaving them on the views would keep the holder reachable from the view tree.
    videoLayoutView.setOnClickListener(null);
    videoLayoutView = null;
    videoThumbnailView.setOnClickListener(null);
    videoThumbnailView = null;
    imageGroupView.setOnClickListener(null);
    imageGroupView = null;
    fanLayout1View.setOnClickListener(null);
    fanLayout1View = null;
    fanLayout2View.setOnClickListener(null);
    fanLayout2View = null;
    fanLayout3View.setOnClickListener(null);
    fanLayout3View = null;
    seeStarBoardView.setOnClickListener(null);
    seeStarBoardView = null;
    myLayoutView.setOnClickListener(null);
    myLayoutView = null;
    authorAvatarView.setOnClickListener(null);
    authorAvatarView = null;
    deepLinkView.setOnClickListener(null);
    deepLinkView = null;
    likeLayoutView.setOnClickListener(null);
    likeLayoutView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    repostButtonView.setOnClickListener(null);
    repostButtonView = null;
    moreButtonView.setOnClickListener(null);
    moreButtonView = null;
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
