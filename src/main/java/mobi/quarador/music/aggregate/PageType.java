/*
 * Names page kinds: feed, single, comment and reply, each also for fan feeds, plus star and NONE.
 */
package mobi.quarador.music.aggregate;

public enum PageType {
    FEED_LIST_PAGE,
    SINGLE_PAGE,
    COMMENT_PAGE,
    REPLY_PAGE,
    FANFEED_LIST_PAGE,
    FANFEED_SINGLE_PAGE,
    FANFEED_COMMENT_PAGE,
    FANFEED_REPLY_PAGE,
    STAR_PAGE,
    NONE
}
