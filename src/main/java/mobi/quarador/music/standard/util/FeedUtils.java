package mobi.quarador.music.standard.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.swagger.client.fanfeed.model.FanFeedContent;
import io.swagger.client.fanfeed.model.FanFeedPost;
import io.swagger.client.fanfeed.model.FanFeedPostMeta;
import io.swagger.client.fanfeed.model.FanFeedSuperstar;
import io.swagger.client.fanfeed.model.FanFeedSuperstarBarResponse;
import io.swagger.client.fanfeed.model.FanFeedSuperstarList;
import io.swagger.client.fanfeed.model.FanFeedUser;
import io.swagger.client.feed.model.FeedMessageContext;
import io.swagger.client.feed.model.FeedStarUser;
import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.aggregate.PageType;
import mobi.quarador.music.standard.NotzzUploadActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.model.StarUserProvider;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.deeplink.DeepLinkDispatcher;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;

/**
 * Helpers shared by the artist feed and the fan feed: how authors are named and pictured, the
 * superstar lists of posts and how many stars it takes to become first, links, sharing, and the
 * boost popup.
 */
public final class FeedUtils {

    // ---- authors ----

    /**
     * The artist is always shown under the app's artist name, and the signed-in user under the
     * nickname of this device, which may be newer than the server's copy.
     */
    public static String getDisplayName(boolean isArtist, long userId, String displayName) {
        if (isArtist) {
            return SysApplication.getInstance().getString(R.string.notzz_name);
        }
        if (userId > 0 && userId == SysApplication.userId) {
            return SysApplication.getInstance().getMyNickName();
        }
        return displayName;
    }

    /**
     * The artist's portrait is the bundled artist icon; the signed-in user's is the icon of this
     * device; anyone without a portrait gets the default avatar.
     */
    public static String getAvatarUrl(boolean isArtist, long userId, String url) {
        if (isArtist) {
            return "drawable://" + R.drawable.notzz_icon;
        }
        if (userId > 0 && userId == SysApplication.userId) {
            url = SysApplication.getInstance().getMyIconUrl();
        }
        return TextUtils.isEmpty(url) ? "drawable://" + R.drawable.default_avatar : url;
    }

    /**
     * The super-fan badge shows for super fans; for the signed-in user it follows the
     * subscription of this device.
     */
    public static boolean shouldShowSubIcon(Boolean superFan, long userId) {
        if (userId > 0 && userId == SysApplication.userId) {
            return SysApplication.getInstance().isSubscribed();
        }
        return Boolean.TRUE.equals(superFan);
    }

    /**
     * The name in bold main color, then the message in the secondary color.
     */
    public static CharSequence buildNameMessage(String name, String message) {
        return F2FComposer.getInstance().renderMacros(name, message, null, null);
    }

    public static CharSequence toHighlightedText(String text) {
        SpannableString out = new SpannableString(text);
        out.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        out.setSpan(new ForegroundColorSpan(ContextCompat.getColor(SysApplication.getInstance(), R.color.secondary_color)),
                0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return out;
    }

    /**
     * The signed-in user as the author of a new comment or reply on this post.
     */
    public static FeedStarUser buildAuthor(long postId) {
        SysApplication app = SysApplication.getInstance();
        SuperStarBean mine = app.getComment(0, postId, SysApplication.userId);
        FeedStarUser author = new FeedStarUser();
        author.setUserId(SysApplication.userId);
        author.setDisplayName(app.getMyNickName());
        author.setPortraitUrl(app.getMyIconUrl());
        author.setArtist(app.isArtistAccount());
        author.setSuperFan(app.isSubscribed());
        author.setSuperstarCount(mine != null ? mine.starCount : 0);
        return author;
    }

    /**
     * A message as F2FComposer composes it (a JSON array of segments: 0 text, 1 a line break, 2 a
     * mention with its user_id) becomes the text the feed draws, with a ${uN} USER macro for each
     * mention; any other message stays as it is. A sticker rides along as the "articon" macro
     * argument.
     */
    public static FeedMessageContext buildContext(String articon, String message) {
        FeedMessageContext context = new FeedMessageContext();
        context.setMessage(message);
        Map<String, Object> macros = new HashMap<>();
        if (message != null && message.startsWith("[")) {
            try {
                org.json.JSONArray segments = new org.json.JSONArray(message);
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < segments.length(); i++) {
                    JSONObject segment = segments.getJSONObject(i);
                    String word = segment.optString("w");
                    if (segment.optInt("t") == 1) {
                        text.append('\n');
                    } else if (segment.optInt("t") == 2 && segment.optLong("user_id") > 0) {
                        Map<String, Object> user = new HashMap<>();
                        user.put("type", "USER");
                        user.put("value", word);
                        user.put("userId", segment.optLong("user_id"));
                        macros.put("u" + i, user);
                        text.append("${u").append(i).append('}');
                    } else {
                        text.append(word);
                    }
                }
                context.setMessage(text.toString());
            } catch (JSONException e) {
                // not a composed message: shown as it is
            }
        }
        if (!TextUtils.isEmpty(articon)) {
            Map<String, Object> item = new HashMap<>();
            item.put("type", "ARTICON");
            item.put("value", articon);
            macros.put("articon", item);
        }
        if (!macros.isEmpty()) {
            context.setMacroArguments(macros);
        }
        return context;
    }

    // ---- stickers ----

    /**
     * The sticker of an artist-feed message, from its "articon" macro argument; null without one.
     */
    public static String getArticonPath(Map<String, Object> macroArguments) {
        if (macroArguments == null) return null;
        Object item = macroArguments.get("articon");
        if (item instanceof Map) {
            Object value = ((Map) item).get("value");
            return value == null ? null : value.toString();
        }
        return item == null ? null : item.toString();
    }

    /**
     * The sticker of a fan-feed content, from the "photo" key of its metadata JSON; "" without one.
     */
    public static String parseArticonCode(String metadata) {
        if (TextUtils.isEmpty(metadata)) return "";
        try {
            return new JSONObject(metadata).optString("photo");
        } catch (JSONException e) {
            return "";
        }
    }

    // ---- links ----

    /**
     * http and https links, whatever the case of the scheme.
     */
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * Deep links that open a page of this app.
     */
    public static boolean isAppLink(String url) {
        return !TextUtils.isEmpty(url) && DeepLinkDispatcher.parse(url).page != PageType.NONE;
    }

    /**
     * Links a post's deep-link button can open: web pages and pages of this app.
     */
    public static boolean isValidDeepLink(String url) {
        return isHttpUrl(url) || isAppLink(url);
    }

    public static boolean isFanFeedDeepLink(String url) {
        if (TextUtils.isEmpty(url)) return false;
        PageType page = DeepLinkDispatcher.parse(url).page;
        return page == PageType.FANFEED_LIST_PAGE || page == PageType.FANFEED_SINGLE_PAGE
                || page == PageType.FANFEED_COMMENT_PAGE || page == PageType.FANFEED_REPLY_PAGE;
    }

    // ---- stars ----

    /**
     * A star count for a boost button ("+12", "+1.5K") or a plain count ("12").
     */
    public static String formatStarCount(int count, boolean plus) {
        String text = TextFormatUtils.formatCount(count);
        return plus ? "+" + text : text;
    }

    /**
     * The stars the signed-in user holds.
     */
    public static int getBoostCredits() {
        return (int) Double.parseDouble(SysApplication.getInstance().getHeartsString());
    }

    public static boolean hasEnoughStars(int stars) {
        return getBoostCredits() >= stars;
    }

    /**
     * The superstar with the most stars on the post; null when it has none.
     */
    public static SuperStarBean getTopSuperstar(StarUserProvider post) {
        if (post == null || post.getSuperStarList() == null) return null;
        SuperStarBean top = null;
        for (SuperStarBean star : post.getSuperStarList()) {
            if (star != null && (top == null || star.starCount > top.starCount)) top = star;
        }
        return top;
    }

    /**
     * The top superstar of the cached post (a fan-feed post when isFanFeed).
     */
    public static SuperStarBean findTopEntry(boolean isFanFeed, long postId) {
        SysApplication app = SysApplication.getInstance();
        return getTopSuperstar(isFanFeed ? app.findFeedById(postId) : app.findPostById(postId));
    }

    /**
     * How many stars the user, who has given starCount, must add to be first above the top
     * superstar: 0 when the user is already first, 1 when nobody has given any.
     */
    public static int getStarsToFirst(SuperStarBean top, long userId, int starCount) {
        if (top == null) return 1;
        if (top.userId == userId) return 0;
        return Math.max(0, top.starCount - starCount + 1);
    }

    public static int getStarsToFirst(StarUserProvider post, long userId, int starCount) {
        return getStarsToFirst(getTopSuperstar(post), userId, starCount);
    }

    /**
     * Most stars first (fewest first when ascending); with renumber each gets its 1-based rank.
     */
    public static void sortByScore(List<SuperStarBean> stars, boolean renumber, boolean ascending) {
        if (stars == null) return;
        Collections.sort(stars, (a, b) -> ascending ? Integer.compare(a.starCount, b.starCount)
                : Integer.compare(b.starCount, a.starCount));
        if (renumber) {
            for (int i = 0; i < stars.size(); i++) stars.get(i).rank = i + 1;
        }
    }

    /**
     * Null when there is no user to convert.
     */
    public static SuperStarBean toSuperStarBean(FeedStarUser user) {
        if (user == null || user.getUserId() == null) return null;
        SuperStarBean star = new SuperStarBean();
        star.userId = user.getUserId();
        star.starCount = user.getSuperstarCount() == null ? 0 : user.getSuperstarCount();
        star.userIcon = user.getPortraitUrl();
        star.userName = user.getDisplayName();
        star.setLastCommentId(user.getLatestCommentId());
        star.isSuperFan = Boolean.TRUE.equals(user.getSuperFan());
        return star;
    }

    /**
     * Each post's superstars, keyed by post id, in the order the server ranks them.
     */
    public static Map<Long, List<SuperStarBean>> toSuperStarMap(FanFeedSuperstarBarResponse response) {
        Map<Long, List<SuperStarBean>> map = new HashMap<>();
        if (response == null) return map;
        for (FanFeedSuperstarList bar : response) {
            long postId = bar.getPostId() == null ? 0 : bar.getPostId();
            List<SuperStarBean> stars = new ArrayList<>();
            if (bar.getSuperstarList() != null) {
                for (FanFeedSuperstar superstar : bar.getSuperstarList()) {
                    SuperStarBean star = new SuperStarBean(postId);
                    star.userId = superstar.getMemberAppProfileId() == null ? 0 : superstar.getMemberAppProfileId();
                    star.starCount = superstar.getSuperstar() == null ? 0 : superstar.getSuperstar();
                    star.userName = superstar.getNickName();
                    star.userIcon = superstar.getUserIcon();
                    star.isSuperFan = Boolean.TRUE.equals(superstar.getSuperfan());
                    star.setLastCommentId(superstar.getLastCommentId());
                    star.rank = stars.size() + 1;
                    stars.add(star);
                }
            }
            map.put(postId, stars);
        }
        return map;
    }

    public static void setSuperStars(FanFeedBean feed, List<SuperStarBean> stars) {
        if (feed != null) feed.superStarList = stars;
    }

    public static void setSuperStars(FeedPostBean post, List<SuperStarBean> stars) {
        if (post != null) post.superStars = stars;
    }

    /**
     * Gives each post its superstars from the map; a post the map lacks gets none.
     */
    public static void fillSuperstars(List<FanFeedBean> feeds, Map<Long, List<SuperStarBean>> stars) {
        for (FanFeedBean feed : feeds) {
            List<SuperStarBean> list = stars.get(feed.postId);
            setSuperStars(feed, list != null ? list : new ArrayList<SuperStarBean>());
        }
    }

    public static List<Long> toPostIds(List<FanFeedBean> feeds) {
        List<Long> ids = new ArrayList<>();
        for (FanFeedBean feed : feeds) ids.add(feed.postId);
        return ids;
    }

    // ---- fan-feed posts ----

    public static FanFeedBean toFanFeedBean(FanFeedPost post) {
        FanFeedBean bean = new FanFeedBean();
        bean.postId = post.getPostId() == null ? 0 : post.getPostId();
        bean.state = post.getState() == null ? 0 : post.getState();
        bean.sharingLink = post.getSharingLink();
        bean.createTime = post.getCreateTime() == null ? 0 : post.getCreateTime();
        FanFeedUser user = post.getUser();
        if (user != null) {
            bean.userId = user.getMemberAppProfileId() == null ? 0 : user.getMemberAppProfileId();
            bean.userName = user.getDisplayName();
            bean.userIcon = user.getUserIcon();
            bean.isFlagged = Boolean.TRUE.equals(user.getIsSuperfan());
        }
        FanFeedContent content = post.getContent();
        if (content != null) {
            bean.article = content.getArticle();
            bean.deepLink = content.getDeeplink();
            bean.type = content.getType() == null ? 0 : content.getType();
            if (!TextUtils.isEmpty(content.getMetadata())) {
                try {
                    JSONObject metadata = new JSONObject(content.getMetadata());
                    bean.photo = metadata.optString("photo");
                    bean.video = metadata.optString("res_link");
                } catch (JSONException e) {
                    // Content without readable metadata is shown as text only.
                }
            }
        }
        FanFeedPostMeta meta = post.getMeta();
        if (meta != null) {
            bean.superstarCount = meta.getSuperstarCount() == null ? 0 : meta.getSuperstarCount();
            bean.selfSuperstarCount = meta.getSelfSuperstarCount() == null ? 0 : meta.getSelfSuperstarCount();
            bean.commentCount = meta.getCommentCount() == null ? 0 : meta.getCommentCount();
            bean.engagementCount = meta.getEngagementCount() == null ? 0 : meta.getEngagementCount();
            bean.topComments = meta.getTopComments();
        }
        return bean;
    }

    /**
     * One page of posts that starts at position start; posts of hidden fans are left out. Each
     * post remembers where the page after it starts.
     */
    public static List<FanFeedBean> convertPosts(int start, List<FanFeedPost> posts) {
        List<FanFeedBean> beans = new ArrayList<>();
        if (posts == null) return beans;
        Set<Long> hidden = SysApplication.getInstance().getHideFanIds();
        for (int i = 0; i < posts.size(); i++) {
            FanFeedPost post = posts.get(i);
            if (post == null) continue;
            FanFeedBean bean = toFanFeedBean(post);
            if (hidden.contains(bean.userId)) continue;
            bean.nextStartPosition = start + i + 1;
            beans.add(bean);
        }
        return beans;
    }

    // ---- screens ----

    /**
     * The boost menu that BoostManager and FanFeedBoostManager fill in and show at the bottom.
     */
    public static PopupWindow createBoostPopup(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_boost_menu, null);
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        return popup;
    }

    /**
     * Tells what a superstar is; OK closes it and then runs onOk.
     */
    public static void showSuperstarExplain(Activity activity, final View.OnClickListener onOk) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.superstar_explain)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    if (onOk != null) onOk.onClick(null);
                })
                .show();
    }

    public static void shareLink(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Reposts a fan's post in the artist feed: the upload screen opens with a link to the post and
     * a mention of its author.
     */
    public static void sharePost(Context context, long postId, long userId, String userName) {
        Intent intent = new Intent(context, NotzzUploadActivity.class);
        intent.putExtra("deeplink", "esc://" + SysApplication.deepLinkHost + "/fanfeed/" + postId + "/");
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Names the feed page where a purchase started, for the IAP_In_Feed_Page analytics event.
     */
    public static void trackIapSuccess(String page) {
        AmplitudeUtil.writeData("IAP_In_Feed_Page", page);
    }
}
