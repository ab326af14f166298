// Stand-in for the load-more list library's ScrollConfigBuilder (not served): the options of an endless list.
package loadmore.list.scroll.config;

import android.content.Context;

public class ScrollConfigBuilder {
    public final Context context;
    public int startPage = 0;
    public int visibleThreshold = 5;

    public ScrollConfigBuilder(Context context) {
        this.context = context;
    }
}
