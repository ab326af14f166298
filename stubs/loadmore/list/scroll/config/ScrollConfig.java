// Stand-in for the load-more list library's ScrollConfig (not served): the options of an endless list, fixed.
package loadmore.list.scroll.config;

public class ScrollConfig {
    public final int startPage;
    public final int visibleThreshold;

    public ScrollConfig(ScrollConfigBuilder builder) {
        this.startPage = builder.startPage;
        this.visibleThreshold = builder.visibleThreshold;
    }
}
