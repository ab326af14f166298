/*
 * Opens MainActivity, then seeds two posts and a three-star boost through another fan's REST
 * session, selects the fan-feed tab and reads the rendered list. It waits on the application's
 * shared fanFeedList rather than on views. The RecyclerView is then laid out tall enough to bind
 * every row, and the test checks the order of the posts and the top fan's star count on the older
 * post's bar.
 */
package mobi.quarador.music.fanposts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.FanFeedBean;
import quarador.android.a044laoriginalbandaellimon.R;

/** The "Fan feed" tab lists the fans' posts from the backend, newest first, with their superstar bars. */
public class FanFeedListTest extends FanPostsBase {

    @Test
    public void fanFeedTabListsPostsWithSuperstarBar() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        FanServer fan = new FanServer(backend.url(), "other-fan");
        long older = fan.post("First fan words");
        fan.post("Second fan words");
        // The boost goes on the older post, which comes second in a newest-first list, so its bar
        // is read at adapter position 1.
        fan.boostOwn(older, 3);

        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(2).select();
        List<FanFeedBean> shown = SysApplication.getInstance().fanFeedList;
        // Size alone is not enough: the older post's superStarList must also be filled before its
        // bar is read.
        until(() -> shown.size() == 2 && shown.get(1).superStarList != null);
        RecyclerView list = layOut(activity.findViewById(R.id.hub_fragment).findViewById(R.id.list_view));
        String texts = texts(list);
        assertTrue(texts, texts.indexOf("Second fan words") >= 0 && texts.indexOf("Second fan words") < texts.indexOf("First fan words"));
        TextView topFan = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fan_star_count_1);
        assertEquals("3", topFan.getText().toString());
        assertTrue(((View) topFan.getParent()).isShown());
    }

    /**
     * An exact height of 6000 pixels lets the RecyclerView bind both rows at once, so each row has
     * a view holder to look up.
     */
    static <T extends View> T layOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
        return view;
    }

    /**
     * Wraps each visible, non-empty text in brackets in depth-first order, for example [Second fan
     * words][First fan words], so that indexOf can compare positions. A hidden view drops its
     * whole subtree.
     */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }
}
