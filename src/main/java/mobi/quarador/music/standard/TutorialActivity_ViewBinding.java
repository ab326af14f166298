/*
 * Connects the widgets of an inflated TutorialActivity layout to the activity's fields and routes
 * taps on fifteen of them to the activity's single onClick(View) handler. The constructor looks up
 * each view by resource id in source and checks its type where the field is narrower than View. It
 * stores the view on the target and, for clickable ones, keeps a private reference and installs a
 * debouncing listener. unbind() reverses this by clearing every field the constructor assigned and
 * then detaching each listener it set; it may succeed only once per instance.
 */
package mobi.quarador.music.standard;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class TutorialActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind(); unbind() sets it to null and relies on that null
   * to reject a second call.
   */
  private TutorialActivity target;

  /**
   * Each viewXxx field keeps the view whose click listener this binding installed, so unbind() can
   * remove that listener later; only the fifteen views wired to onClick get one.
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

  /**
   * This and the next four hold views that are wired to onClick but never stored on the activity,
   * so these fields are the only references this binding has for detaching their listeners.
   */
  private View viewArtistLayout;

  private View viewCommentLayout;

  private View viewLikeLayout;

  private View viewEditCommentLayout;

  private View viewPostMessageArea;

  /**
   * Requires source to contain every listed id. Missing ids make the lookups throw, and a view of
   * an unexpected class makes castView throw, each with the description string naming the field or
   * method. A layout change that removes or retypes one of these views therefore fails here rather
   * than as a later null.
   */
  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable lookup, so the same object can be cast onto the
    // target field, remembered privately and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.video_layout, "field 'videoLayout' and method 'onClick'");
    // Cast separately from the lookup because the raw View is still needed below for its listener;
    // the cast checks that it is an AspectRatioFrameLayout.
    target.videoLayout = Utils.castView(view, R.id.video_layout, "field 'videoLayout'", AspectRatioFrameLayout.class);
    viewVideoLayout = view;
    // Every listener forwards to the same target.onClick, so the activity has to branch on v's id;
    // the debouncing base class drops rapid repeat taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views are looked up and cast in one call and get no listener, so no private
    // reference is kept for them.
    target.videoThumbnail = Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'videoThumbnail'", EscapeImageView.class);
    target.videoProgressBar = Utils.findRequiredViewAsType(source, R.id.video_progress_bar, "field 'videoProgressBar'", ProgressBar.class);
    target.videoShiningImage = Utils.findRequiredViewAsType(source, R.id.video_notzz_like_shining_image, "field 'videoShiningImage'", ImageView.class);
    // Like videoLayout, the main image container is both stored on the activity and clickable, and
    // a tap on it reaches the same onClick as the video area.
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
    // Stored as a plain View, so no type check is made; any widget class with this id is accepted.
    target.lockLayout = Utils.findRequiredView(source, R.id.feed_lock_layout, "field 'lockLayout'");
    target.imageProgressBar = Utils.findRequiredViewAsType(source, R.id.notzz_image_progress_bar, "field 'imageProgressBar'", ProgressBar.class);
    target.ivImageShiningStar = Utils.findRequiredViewAsType(source, R.id.notzz_like_shining_image, "field 'ivImageShiningStar'", ImageView.class);
    // The three fan rows are bound as plain Views without a cast, each with its own listener, so
    // onClick receives the exact row tapped and can tell the rows apart by id.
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
    // Avatar, badge and star-count views pair with the rows above by their numeric suffix, for
    // example fan_icon_2 goes to ivFanAvatar2 and fan_star_count_2 to tvFanStar2.
    target.ivFanAvatar1 = Utils.findRequiredViewAsType(source, R.id.fan_icon_1, "field 'ivFanAvatar1'", ImageView.class);
    target.ivFanAvatar2 = Utils.findRequiredViewAsType(source, R.id.fan_icon_2, "field 'ivFanAvatar2'", ImageView.class);
    target.ivFanAvatar3 = Utils.findRequiredViewAsType(source, R.id.fan_icon_3, "field 'ivFanAvatar3'", ImageView.class);
    target.ivFanBadge1 = Utils.findRequiredViewAsType(source, R.id.sub_icon_1, "field 'ivFanBadge1'", ImageView.class);
    target.ivFanBadge2 = Utils.findRequiredViewAsType(source, R.id.sub_icon_2, "field 'ivFanBadge2'", ImageView.class);
    target.ivFanBadge3 = Utils.findRequiredViewAsType(source, R.id.sub_icon_3, "field 'ivFanBadge3'", ImageView.class);
    target.tvFanStar1 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_1, "field 'tvFanStar1'", TextView.class);
    target.tvFanStar2 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_2, "field 'tvFanStar2'", TextView.class);
    target.tvFanStar3 = Utils.findRequiredViewAsType(source, R.id.fan_star_count_3, "field 'tvFanStar3'", TextView.class);
    // The see-more button is typed as ImageView and is also clickable, while the loading indicator
    // bound just after it gets no listener.
    view = Utils.findRequiredView(source, R.id.see_more_fans_button, "field 'ivSeeStarBoard' and method 'onClick'");
    target.ivSeeStarBoard = Utils.castView(view, R.id.see_more_fans_button, "field 'ivSeeStarBoard'", ImageView.class);
    viewSeeStarBoard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.pbLoadStarBoard = Utils.findRequiredViewAsType(source, R.id.load_fans_progress, "field 'pbLoadStarBoard'", AVLoadingIndicatorView.class);
    // Bound as a plain View like the fan rows, so the layout may use any container class for
    // my_star_layout.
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
    // The artist avatar is both a stored ImageView and a click source, separate from the
    // artist_layout container that is wired further down.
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
    // Typed as Button, so the cast throws if the layout uses another widget class for deep_link.
    view = Utils.findRequiredView(source, R.id.deep_link, "field 'btDeepLink' and method 'onClick'");
    target.btDeepLink = Utils.castView(view, R.id.deep_link, "field 'btDeepLink'", Button.class);
    viewDeepLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Comment lines and their sticker images are bound in the order 3, 2, 1; each lookup is
    // independent, so the order has no effect on the result.
    target.tvComment3 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_3, "field 'tvComment3'", TextView.class);
    target.tvComment2 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_2, "field 'tvComment2'", TextView.class);
    target.tvComment1 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_1, "field 'tvComment1'", TextView.class);
    target.ivSticker3 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_articon_3, "field 'ivSticker3'", ImageView.class);
    target.ivSticker2 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_articon_2, "field 'ivSticker2'", ImageView.class);
    target.ivSticker1 = Utils.findRequiredViewAsType(source, R.id.notzz_comment_articon_1, "field 'ivSticker1'", ImageView.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.notzz_like_image, "field 'ivStar'", ImageView.class);
    target.tvStarCount = Utils.findRequiredViewAsType(source, R.id.notzz_like_count, "field 'tvStarCount'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.notzz_comment_count, "field 'tvCommentCount'", TextView.class);
    // The share image is stored and clickable, so its taps arrive at onClick with this view as v.
    view = Utils.findRequiredView(source, R.id.feed_share_social_image, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.feed_share_social_image, "field 'ivShare'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The welcome texts and the comment-entry widgets below get no listener here, so taps on
    // sendButton or articonButton do not reach onClick through this binding.
    target.tvWelcomeTitle = Utils.findRequiredViewAsType(source, R.id.tvWelcomeTitle, "field 'tvWelcomeTitle'", TextView.class);
    target.tvWelcome = Utils.findRequiredViewAsType(source, R.id.tvWelcome, "field 'tvWelcome'", TextView.class);
    target.tvTapHere = Utils.findRequiredViewAsType(source, R.id.tvTapHere, "field 'tvTapHere'", TextView.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", ConstraintLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.comment_editText, "field 'editText'", EditText.class);
    target.articonButton = Utils.findRequiredViewAsType(source, R.id.articon_button, "field 'articonButton'", ImageView.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", ImageView.class);
    // For these five ids only the click is bound: the description string names just the method,
    // and no activity field is assigned.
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
    // The final lookup; if it throws, the earlier listeners stay attached because no binding
    // object is returned to unbind them.
    view = Utils.findRequiredView(source, R.id.clPostMessageArea, "method 'onClick'");
    viewPostMessageArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Must be called at most once, after the constructor has finished; a second call throws
   * IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    // Copied to a local before the field is nulled, so the rest of the method can still clear the
    // activity's fields after the binding has let go of it.
    TutorialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree, and activity code that
    // reads any of them after unbind() sees null.
    target.videoLayout = null;
    target.videoThumbnail = null;
    target.videoProgressBar = null;
    target.videoShiningImage = null;
    target.mainImageLayout = null;
    target.mainImage = null;
    target.lockLayout = null;
    target.imageProgressBar = null;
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
    target.tvWelcomeTitle = null;
    target.tvWelcome = null;
    target.tvTapHere = null;
    target.commentLayout = null;
    target.editText = null;
    target.articonButton = null;
    target.sendButton = null;

    // Listeners are removed through the saved references rather than through the activity's
    // fields, which were just nulled. Each saved reference is non-null here because the
    // constructor either set all fifteen or threw before the object existed.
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
    // Last listener removed; afterwards the binding holds neither views nor target, so calling
    // unbind() again fails at the null check above.
    viewPostMessageArea.setOnClickListener(null);
    viewPostMessageArea = null;
  }
}
