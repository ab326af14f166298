/*
 * Holds the parts of one parsed deep link: path segments as strings, a keyboard flag taken from
 * the query, and the resolved page type. The fields are package-private so
 * DeepLinkDispatcher.parse can fill them directly, and dispatchWithExtras reads them back to
 * choose a screen.
 */
package mobi.quarador.music.standard.util.deeplink;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.aggregate.PageType;

/**
 * 外推对象实体bean
 */

@SuppressWarnings({"WeakerAccess", "unused"})
public final class DeepLinkBean {
    // Each segment field stays null when the URL has no segment at that index, and parse relies on
    // these nulls to tell list, single, comment and reply pages apart.
    String prefix = null;
    String forum = null;
    String artistId = null;
    String ui = null;
    String elementPage = null;
    String elementId = null;
    String subPage = null;
    String subElementId = null;
    String threadPage = null;
    String threadElementId = null;
    boolean keyboard = false;

    private Map<String, String> parm = new HashMap<>();

    // NONE is the default, and also what parse leaves for any ui value other than feed, fanfeed or
    // star.
    public PageType page = PageType.NONE;

    @Override
    public String toString() {
        return "DeepLinkBean{"
                + "prefix='" + prefix + '\''
                + ", forum='" + forum + '\''
                + ", artistId='" + artistId + '\''
                + ", ui='" + ui + '\''
                + ", elementPage='" + elementPage + '\''
                + ", elementId='" + elementId + '\''
                + ", subPage='" + subPage + '\''
                + ", subElementId='" + subElementId + '\''
                + ", threadPage='" + threadPage + '\''
                + ", threadElementId='" + threadElementId + '\''
                + ", keyboard=" + keyboard
                + ", parm=" + parm
                + ", page=" + page
                + '}';
    }
}
