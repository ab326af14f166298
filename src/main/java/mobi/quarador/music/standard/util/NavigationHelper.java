/*
 * Static entry points that open comment, reply, single-post and star-board screens for feed and
 * fan-feed posts. Each builds its intent through createLoginGatedIntent. When the user is logged
 * out, that intent targets LoginActivity, and the same object is saved in a LoginRedirect as
 * SysApplication's pendingLoginAction, so extras added afterwards reach the real screen. Several
 * methods first store the post or comment on the SysApplication singleton before navigating. Only
 * one pending login action is held; each gated call replaces or clears it.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.content.Intent;

import io.swagger.client.fanfeed.model.FanFeedComment;
import io.swagger.client.feed.model.FeedComment;

import java.util.HashMap;

import mobi.quarador.music.api.NavigationSource;
import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.FanFeedCommentActivity;
import mobi.quarador.music.standard.FanFeedReplyActivity;
import mobi.quarador.music.standard.LoginActivity;
import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.StarBoardActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.util.frequency.AdFrequency;

public final class NavigationHelper
{
    public static void openFanFeed(Context context, FanFeedBean feed, HashMap<String, Object> params)
    {
        // A null feed does nothing; otherwise it becomes the current feed even if the later
        // context check stops the launch.
        if (feed == null) return;
        
        SysApplication.getInstance().setCurrentFeed(feed);
        openFanFeedComments(context, feed.postId, params);
    }
    
    
    public static void openFanFeedComments(Context context, long fanFeedId, HashMap<String, Object> params)
    {
        if (context == null) return;
        // Extras are added after the gate has chosen the target. This works for both branches
        // because the logged-out branch keeps this same intent inside its LoginRedirect.
        Intent intent = createLoginGatedIntent(context, FanFeedCommentActivity.class, NavigationSource.TYPE_FANFEED)
                .putExtra("fanFeedId", fanFeedId);
        
        if (params != null)
        {
            // "source" is converted with toString, so its value must be non-null here; the other
            // open methods use String.valueOf, which yields "null" instead.
            if (params.containsKey("source")) intent.putExtra("source", params.get("source").toString());
            // A mention needs both keys and a non-null name. mentionUserId must be boxed as a
            // Long, not an Integer, or the cast throws. A mention always forces zoomVideoToSmall
            // to true, ignoring any explicit flag.
            if (params.containsKey("mentionUserId") && params.containsKey("mentionName")
                    && params.get("mentionName") != null)
            {
                intent.putExtra("mentionUserId", ((Long) params.get("mentionUserId")).longValue());
                intent.putExtra("mentionName", (String) params.get("mentionName"));
                intent.putExtra("zoomVideoToSmall", true);
            }
            else if (params.containsKey("zoomVideoToSmall"))
            {
                intent.putExtra("zoomVideoToSmall", ((Boolean) params.get("zoomVideoToSmall")).booleanValue());
            }
        }
        
        context.startActivity(intent);
    }
    
    
    public static void openFanFeedComment(Context context, FanFeedComment comment)
    {
        if (context == null) return;
        if (comment == null) return;
        
        // The selected comment is stored before delegating, and the reply opens with no params, so
        // no source, mention or keyboard flag is passed.
        SysApplication.getInstance().selectedFanFeedComment = comment;
        openFanFeedReply(context, comment.getPostId(), comment.getCommentId(), null);
    }
    
    
    public static void openFanFeedReply(Context context, long fanFeedId, long fanFeedCommentId,
            HashMap<String, Object> params)
    {
        new StringBuilder("openFanFeedReply fanFeedId: ").append(fanFeedId).append(", fanFeedCommentId: ")
                .append(fanFeedCommentId);
        if (context == null) return;
        
        // A null entry type means the login screen receives the ordinal of TYPE_NONE.
        Intent intent = NavigationHelper.createLoginGatedIntent(context, FanFeedReplyActivity.class, null);
        intent.putExtra("fanFeedId", fanFeedId);
        intent.putExtra("fanFeedCommentId", fanFeedCommentId);
        if (params != null)
        {
            if (params.containsKey("source")) intent.putExtra("source", String.valueOf(params.get("source")));
            // Unlike the comment screens, a mention here leaves zoomVideoToSmall unset;
            // isPopupKeyboard is read independently and must be a Boolean.
            if (params.containsKey("mentionUserId") && params.containsKey("mentionName")
                    && params.get("mentionName") != null)
            {
                intent.putExtra("mentionUserId", ((Long) params.get("mentionUserId")).longValue());
                intent.putExtra("mentionName", String.valueOf(params.get("mentionName")));
            }
            if (params.containsKey("isPopupKeyboard"))
            {
                intent.putExtra("isPopupKeyboard", ((Boolean) params.get("isPopupKeyboard")).booleanValue());
            }
        }
        context.startActivity(intent);
    }
    
    
    public static void openStarBoardFanFeed(Context context, FanFeedBean feed)
    {
        if (feed == null) return;
        // Posts with an id of zero or below are rejected before anything is stored; the current
        // feed is set before the context check, so it changes even when no screen opens.
        if (feed.postId <= 0) return;
        
        SysApplication.getInstance().setCurrentFeed(feed);
        if (context == null) return;
        
        // The fan-feed star board gets its id under "fanFeedId", while openStarBoardFeed uses
        // "feedId".
        context.startActivity(NavigationHelper.createLoginGatedIntent(context, StarBoardActivity.class, null).putExtra(
                "fanFeedId", feed.postId));
    }
    
    
    public static void openSinglePage(Context context, long postId, HashMap<String, Object> params)
    {
        if (context == null) return;
        Intent intent = NavigationHelper.createLoginGatedIntent(context, NotzzSinglePageActivity.class, null)
                .putExtra("postId", postId);
        
        if (params != null)
        {
            if (params.containsKey("source")) intent.putExtra("source", String.valueOf(params.get("source")));
            // isPopupSuperstarExplain must be a non-null Boolean to unbox.
            if (params.containsKey("isPopupSuperstarExplain"))
            {
                intent.putExtra("isPopupSuperstarExplain",
                        ((Boolean) params.get("isPopupSuperstarExplain")).booleanValue());
            }
        }
        
        context.startActivity(intent);
    }
    
    
    public static void openFeed(Context context, FeedPostBean feed, HashMap<String, Object> params)
    {
        if (feed == null) return;
        
        // The post is stored before delegating, so it is set even when the launch is skipped for a
        // null context.
        SysApplication.getInstance().currentPost = feed;
        openFeedComments(context, feed.getPostId(), params);
    }
    
    
    public static void openFeedComments(Context context, long postId, HashMap<String, Object> params)
    {
        if (context == null) return;
        Intent intent = NavigationHelper
                .createLoginGatedIntent(context, CommentActivity.class, NavigationSource.TYPE_FEED_CONTENT).putExtra(
                        "postId", postId);
        
        if (params != null)
        {
            if (params.containsKey("source")) intent.putExtra("source", String.valueOf(params.get("source")));
            if (params.containsKey("mentionUserId") && params.containsKey("mentionName")
                    && params.get("mentionName") != null)
            {
                intent.putExtra("mentionUserId", ((Long) params.get("mentionUserId")).longValue());
                intent.putExtra("mentionName", String.valueOf(params.get("mentionName")));
                intent.putExtra("zoomVideoToSmall", true);
            }
            else if (params.containsKey("zoomVideoToSmall"))
            {
                intent.putExtra("zoomVideoToSmall", ((Boolean) params.get("zoomVideoToSmall")).booleanValue());
            }
            // Applied regardless of the mention branch, so a mention and a keyboard popup can be
            // combined.
            if (params.containsKey("isPopupKeyboard"))
            {
                intent.putExtra("isPopupKeyboard", ((Boolean) params.get("isPopupKeyboard")).booleanValue());
            }
        }
        
        // Entry 1 of browseTimes is set to 1 after the intent is built and before launch, so this
        // also happens when the launch goes to the login screen.
        AdFrequency.getInstance().browseTimes.put(1, 1);
        context.startActivity(intent);
    }
    
    
    public static void openFeedComment(Context context, FeedComment comment, HashMap<String, Object> params)
    {
        if (context == null) return;
        if (comment == null) return;
        
        // Params pass through unchanged, unlike openFanFeedComment, which drops them.
        SysApplication.getInstance().selectedFeedComment = comment;
        openFeedReply(context, comment.getPostId(), comment.getCommentId(), params);
    }
    
    
    public static void openFeedReply(Context context, long postId, long commentId, HashMap<String, Object> params)
    {
        new StringBuilder("openFeedReply postId: ").append(postId).append(", commentId: ").append(commentId);
        if (context == null) return;
        
        Intent intent = NavigationHelper.createLoginGatedIntent(context, CommentReplyActivity.class, null);
        intent.putExtra("postId", postId);
        intent.putExtra("commentId", commentId);
        
        if (params != null)
        {
            if (params.containsKey("source")) intent.putExtra("source", String.valueOf(params.get("source")));
            if (params.containsKey("mentionUserId") && params.containsKey("mentionName")
                    && params.get("mentionName") != null)
            {
                intent.putExtra("mentionUserId", ((Long) params.get("mentionUserId")).longValue());
                intent.putExtra("mentionName", String.valueOf(params.get("mentionName")));
            }
            if (params.containsKey("isPopupKeyboard"))
            {
                intent.putExtra("isPopupKeyboard", ((Boolean) params.get("isPopupKeyboard")).booleanValue());
            }
        }
        
        context.startActivity(intent);
    }
    
    
    public static void openStarBoardFeed(Context context, FeedPostBean feed)
    {
        if (feed == null) return;
        // Same id guard as the fan-feed star board; the post and the browseTimes entry are
        // recorded before the intent is built.
        if (feed.getPostId() <= 0) return;
        
        SysApplication.getInstance().currentPost = feed;
        AdFrequency.getInstance().browseTimes.put(1, 1);
        
        context.startActivity(
                createLoginGatedIntent(context, StarBoardActivity.class, null).putExtra("feedId", feed.getPostId()));
    }
    
    
    public static void loginThen(Context context, NavigationSource entryType, SysApplicationCallback pendingAction)
    {
        // When logged in, the action runs at once on the caller's thread and nothing is stored; a
        // null action is simply skipped.
        if (SysApplication.isLoggedIn)
        {
            if (pendingAction != null) pendingAction.run();
            return;
        }
        
        // When logged out with no context, this returns before storing anything, so the action is
        // not kept.
        if (context == null) return;
        // Replaces any earlier pending action; only one is held at a time.
        SysApplication.getInstance().pendingLoginAction = pendingAction;
        // The entry type travels as its ordinal, so the receiving side must map the int back using
        // the same enum order.
        context.startActivity(new Intent(context, LoginActivity.class).putExtra("EXTRA_ENTRY_TYPE",
                (entryType == null ? NavigationSource.TYPE_NONE : entryType).ordinal()));
    }
    
    
    // When logged out, returns the login screen intent and queues the target activity to open after login.
    public static Intent createLoginGatedIntent(Context context, Class<?> targetActivity, NavigationSource entryType)
    {
        if (!SysApplication.isLoggedIn)
        {
            Intent intent = new Intent(context, LoginActivity.class).putExtra(
                    "EXTRA_ENTRY_TYPE",
                    (entryType == null ? NavigationSource.TYPE_NONE : entryType).ordinal());
            // The redirect holds this same intent, so extras the caller adds before starting it
            // carry over to the target.
            SysApplication.getInstance().pendingLoginAction = new LoginRedirect(context, intent, targetActivity);
            return intent;
        }
        else
        {
            // When logged in, any earlier queued redirect is dropped so it is not left pointing at
            // an old target.
            SysApplication.getInstance().pendingLoginAction = null;
            return new Intent(context, targetActivity);
        }
    }
    
    
    public static void startLoginGatedActivity(Context context, Class<?> targetActivity, NavigationSource entryType)
    {
        // Returns before createLoginGatedIntent runs, so a null context leaves pendingLoginAction
        // untouched.
        if (context == null) return;
        context.startActivity(createLoginGatedIntent(context, targetActivity, entryType));
    }
}
