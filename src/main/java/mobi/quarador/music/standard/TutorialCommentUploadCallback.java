package mobi.quarador.music.standard;

import android.util.Log;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.feed.model.FeedComment;

import mobi.quarador.music.comment.CommentUploadCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.BoostManager;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.FeedUtils;

/**
 * Upload callback for the tutorial comment. For a non-artist author it reconciles my superstar
 * entry with the post, attaches the new comment and sends one boost. The tutorial then continues
 * in TutorialBoostListener.
 */
final class TutorialCommentUploadCallback implements CommentUploadCallback {
   final TutorialActivity activity;
   final long postId;

   TutorialCommentUploadCallback(TutorialActivity activity, long postId) {
      this.activity = activity;
      this.postId = postId;
   }

   @Override
   public void onUploaded(FeedComment result) {
      // Stored for every author, artists included, before the artist check.
      SysApplication.getInstance().pendingFeedComment = result;

      if(!result.getAuthor().getArtist().booleanValue()) {
         final long postId = this.activity.post.getPostId();
         if(this.activity.mySuperstar == null) {
            this.activity.mySuperstar = SysApplication.getInstance().getComment(0, postId, SysApplication.userId);
         }

         int superstarCount = 0;
         if(this.activity.mySuperstar == null) {
            SuperStarBean b = new SuperStarBean();
            b.userId = SysApplication.userId;
            b.postId = postId;
            if(this.activity.post.getMe() != null) {
               superstarCount = this.activity.post.getMe().getBoosted().intValue();
            }

            b.starCount = superstarCount;
            this.activity.mySuperstar = b.useMyProfile();
            SysApplication.getInstance().putComment(0, postId, SysApplication.userId, this.activity.mySuperstar);
         } else {
            if(this.activity.post.getMe() != null) {
               superstarCount = this.activity.post.getMe().getBoosted().intValue();
            }

            // Both counts move to the larger one. For example, cached 4 and post 2 sets the post
            // to 4; cached 1 and post 3 sets the cache to 3.
            int currentCount = this.activity.mySuperstar.starCount;
            if(currentCount < superstarCount) {
               this.activity.mySuperstar.starCount = superstarCount;
            } else if(currentCount > superstarCount) {
               this.activity.post.getMe().setBoosted(Integer.valueOf(currentCount));
            }
         }

         SuperStarBean mySuperstar = this.activity.mySuperstar;
         // The first time, a copy with my own author for this post is stored. After that the
         // uploaded result is stored as is.
         if(mySuperstar.lastComment == null) {
            FeedComment comment = new FeedComment();
            comment.setAuthor(FeedUtils.buildAuthor(this.postId));
            comment.setCommentId(result.getCommentId());
            comment.setCreatedAt(result.getCreatedAt());
            comment.setContext(result.getContext());
            comment.setPostId(this.postId);
            mySuperstar.lastComment = comment;
         } else {
            mySuperstar.lastComment = result;
         }

         // Sends exactly one boost for the new comment.
         BoostManager.getInstance().callBoostApi(mySuperstar, 1, new TutorialBoostListener(this.activity, mySuperstar));
      }

   }

   @Override
   public void onError(String errorMessage) {
      Log.e("TutorialActivity", "onFailed: " + errorMessage);
   }

   @Override
   public void onBlocked() {
      DialogUtil.showConfirmDialog(this.activity, this.activity.getString(R.string.feed_block_notify), this.activity.getString(R.string.ok), null);
   }
}
