package mobi.quarador.music.standard.util.deeplink;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.aggregate.PageType;
import mobi.quarador.music.api.NavigationSource;
import mobi.quarador.music.standard.FanFeedSingleActivity;
import mobi.quarador.music.standard.HistoryActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.CountEvent;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.MessageFormatter;
import mobi.quarador.music.standard.util.extendobject.ExtraMap;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("unused")
public final class DeepLinkDispatcher {
    /**
     * 解析deeplink
     */
    public static DeepLinkBean parse(String url) {
        String[] parts;
        Map<String, String> query = new HashMap<>();

        // The query is split off first so that "?a=b" does not end up inside the last path
        // segment.
        if (url.contains("?")) {
            String urlBase = url.split("\\?")[0];
            parts = urlBase.split("://|/");
            // Pairs are separated by "&" and handed to parseQuery for splitting on "=".
            String[] urlWith = url.split("\\?")[1].split("&");
            query = parseQuery(urlWith);
        } else {
            parts = url.split("://|/");
        }

        // The esc layout is accepted only when the host segment equals SysApplication.deepLinkHost
        // and is followed by a slash.
        boolean b = !TextUtils.isEmpty(url) && url.startsWith("esc://" + SysApplication.deepLinkHost + "/");
        DeepLinkBean deepLinkBean = null;

        if (b) {
            if (parts != null) {
                new StringBuilder("parseEscData(): ").append(Arrays.toString(parts));
                deepLinkBean = new DeepLinkBean();
                // The index is capped at 7, so later segments are ignored, and the cases have no
                // breaks: execution enters at the highest index present and falls through to 0,
                // filling every field up to it. Trace for ["esc","H","feed","42"]: pos 3 sets
                // elementId "42", ui "feed", artistId "H" and prefix "esc".
                int pos = Math.min(7, parts.length - 1);
                switch (pos) {
                    case 7:
                        deepLinkBean.threadElementId = parts[7];
                    case 6:
                        deepLinkBean.threadPage = parts[6];
                    case 5:
                        deepLinkBean.subElementId = parts[5];
                    case 4:
                        deepLinkBean.subPage = parts[4];
                    case 3:
                        deepLinkBean.elementId = parts[3];
                    case 2:
                        deepLinkBean.ui = parts[2];
                    case 1:
                        deepLinkBean.artistId = parts[1];
                    case 0:
                        deepLinkBean.prefix = parts[0];
                        break;
                }
            }
        } else {
            // The escapex layout has no host check and uses a different slot order: ui, forum,
            // artistId, elementPage, elementId, subPage, subElementId, threadPage, then
            // threadElementId at indexes 1 to 9.
            b = !TextUtils.isEmpty(url) && url.startsWith("escapex://");
            if (b && parts != null) {
                new StringBuilder("parseEscapexData(): ").append(Arrays.toString(parts));
                deepLinkBean = new DeepLinkBean();
                int pos = Math.min(9, parts.length - 1);
                switch (pos) {
                    case 9:
                        deepLinkBean.threadElementId = parts[9];
                    case 8:
                        deepLinkBean.threadPage = parts[8];
                    case 7:
                        deepLinkBean.subElementId = parts[7];
                    case 6:
                        deepLinkBean.subPage = parts[6];
                    case 5:
                        deepLinkBean.elementId = parts[5];
                    case 4:
                        deepLinkBean.elementPage = parts[4];
                    case 3:
                        deepLinkBean.artistId = parts[3];
                    case 2:
                        deepLinkBean.forum = parts[2];
                    case 1:
                        deepLinkBean.ui = parts[1];
                    case 0:
                        deepLinkBean.prefix = parts[0];
                        break;
                }
            }
        }

        // A URL matching neither scheme gets an empty bean whose page is NONE, and its query is
        // not read.
        if (deepLinkBean == null) {
            return new DeepLinkBean();
        }

        for (Map.Entry<String, String> entry : query.entrySet()) {
            new StringBuilder("key = ").append(entry.getKey()).append(", value = ").append(entry.getValue());
            // Only the exact pair "input=true" sets the keyboard flag; a bare "input" maps to null
            // and leaves it false.
            if (entry.getKey().equals("input") && "true".equals(entry.getValue())) {
                deepLinkBean.keyboard = true;
            }
        }

        PageType pageType;
        if (deepLinkBean.ui == null) {
            pageType = PageType.NONE;
        } else {
            switch (deepLinkBean.ui) {
                case "feed":
                case "fanfeed":
                    // Because the segment switch falls through, a set subElementId means subPage
                    // and elementId are set too. The order of checks is therefore: subElementId
                    // gives a reply page, no subPage gives a single page when elementId is set and
                    // a list page otherwise, and subPage alone gives a comment page.
                    if (deepLinkBean.subElementId != null) {
                        if ("fanfeed".equals(deepLinkBean.ui)) {
                            pageType = PageType.FANFEED_REPLY_PAGE;
                        } else {
                            pageType = PageType.REPLY_PAGE;
                        }
                    } else if (deepLinkBean.subPage == null) {
                        if (deepLinkBean.elementId != null) {
                            if ("fanfeed".equals(deepLinkBean.ui)) {
                                pageType = PageType.FANFEED_SINGLE_PAGE;
                            } else {
                                pageType = PageType.SINGLE_PAGE;
                            }
                        } else {
                            if ("fanfeed".equals(deepLinkBean.ui)) {
                                pageType = PageType.FANFEED_LIST_PAGE;
                            } else {
                                pageType = PageType.FEED_LIST_PAGE;
                            }
                        }
                    } else {
                        if ("fanfeed".equals(deepLinkBean.ui)) {
                            pageType = PageType.FANFEED_COMMENT_PAGE;
                        } else {
                            pageType = PageType.COMMENT_PAGE;
                        }
                    }
                    break;
                case "star":
                    pageType = PageType.STAR_PAGE;
                    break;
                default:
                    pageType = PageType.NONE;
                    break;
            }
        }

        new StringBuilder("page: ").append(pageType);
        deepLinkBean.page = pageType;
        return deepLinkBean;
    }

    /**
     * Each pair is split on "=". Exactly two parts store key and value; any other count stores the
     * first part with a null value, so "a=b=c" gives a to null. A repeated key keeps its last
     * value.
     */
    private static Map<String, String> parseQuery(String[] query) {
        Map<String, String> map = new HashMap<>();
        for (String aQuery : query) {
            String[] kv = aQuery.split("=");
            if (kv.length == 2) {
                map.put(kv[0], kv[1]);
            } else {
                map.put(kv[0], null);
            }
        }
        return map;
    }

    /**
     * 外推页面跳转分发
     */
    public static void dispatch(final Context context, final DeepLinkBean bean, final com.talmetec.events.InstallSource installSource) {
        // The install source, when present, is carried under the "source" key; a null source
        // yields an empty ExtraMap.
        dispatchWithExtras(context, bean, installSource == null ? new ExtraMap() : new ExtraMap().put("source", installSource));
    }

    /**
     * 外推页面跳转分发
     */
    public static void dispatchWithExtras(final Context context, final DeepLinkBean bean, ExtraMap extraMap) {
        new StringBuilder("dispatchPage(): ").append(bean).append(", extraMap: ").append(extraMap);

        boolean keyboard = bean.keyboard;
        // Navigation below only happens when a parsed id is greater than zero, so a missing
        // segment skips the screen instead of opening it with a zero id.
        long elementId = MessageFormatter.parseLongOrZero(bean.elementId);
        long subElementId = MessageFormatter.parseLongOrZero(bean.subElementId);

        final PageType page = bean.page;
        // A null map is replaced so the put calls in the comment and reply branches have an object
        // to add to.
        if (extraMap == null) {
            extraMap = new ExtraMap();
        }
        switch (page) {
            case SINGLE_PAGE:
                if (elementId > 0) {
                    NavigationHelper.openSinglePage(context, elementId, extraMap);
                }
                break;

            case COMMENT_PAGE:
                if (elementId > 0) {
                    // The app-wide currentPost is set from the post lookup before the comment
                    // screen opens.
                    SysApplication.getInstance().currentPost = SysApplication.getInstance().findPostById(elementId);
                    // put returns the ExtraMap, so the keyboard flag from "input=true" is added
                    // and the same map is passed along as isPopupKeyboard.
                    NavigationHelper.openFeedComments(context, elementId, extraMap.put("isPopupKeyboard", keyboard));
                }
                break;

            case REPLY_PAGE:
                // Reply screens need both the element id and the sub-element id to be positive.
                if (elementId > 0 && subElementId > 0) {
                    NavigationHelper.openFeedReply(context, elementId, subElementId, extraMap.put("isPopupKeyboard", keyboard));
                }
                break;

            case FEED_LIST_PAGE:
                // List pages start no activity; they post a CountEvent carrying a MainActivity tab
                // position.
                EventBus.getDefault().post(new CountEvent(MainActivity.notzzFragmentPosition));
                break;

            case FANFEED_SINGLE_PAGE:
                if (elementId > 0) {
                    if (context != null) {
                        // The intent comes from the login-gated helper and carries the element id
                        // as "fanFeedId".
                        Intent intent = NavigationHelper.createLoginGatedIntent(context, FanFeedSingleActivity.class, null)
                                .putExtra("fanFeedId", elementId);
                        if (extraMap != null) {
                            if (extraMap.containsKey("source")) {
                                // The source is passed as its toString text, not as the object.
                                intent.putExtra("source", extraMap.get("source").toString());
                            }
                            if (extraMap.containsKey("isPopupSuperstarExplain")) {
                                // This value must be a Boolean; it is unboxed onto the intent.
                                intent.putExtra("isPopupSuperstarExplain",
                                        ((Boolean) extraMap.get("isPopupSuperstarExplain")).booleanValue());
                            }
                        }
                        context.startActivity(intent);
                    }
                }
                break;

            case FANFEED_COMMENT_PAGE:
                if (elementId > 0) {
                    NavigationHelper.openFanFeedComments(context, elementId, extraMap);
                }
                break;

            case FANFEED_REPLY_PAGE:
                if (elementId > 0 && subElementId > 0) {
                    NavigationHelper.openFanFeedReply(context, elementId, subElementId, extraMap);
                }
                break;

            case FANFEED_LIST_PAGE:
                EventBus.getDefault().post(new CountEvent(MainActivity.fragmentPosition));
                break;

            case STAR_PAGE:
                // The star page opens HistoryActivity through the login-gated helper, tagged as
                // coming from a deep link.
                NavigationHelper.startLoginGatedActivity(context, HistoryActivity.class, NavigationSource.TYPE_DEEPLINK);
                break;

            case NONE:
            default:
                // No screen is opened; only NotzzFragment's static forceReload flag is set.
                NotzzFragment.forceReload = true;
                break;
        }
    }
}
