package mobi.quarador.music.comments;

import android.view.View;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.util.NavigationHelper;
import quarador.android.a044laoriginalbandaellimon.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class CommentActivityTest extends CommentsBase {

    @Test
    public void listsCommentsAndSendsOne() throws Exception {
        long post = artistPost("New song out");
        String other = session("GOOGLE", "other-fan");
        ems("dmo_ntz_c_add", other, "notzzid", String.valueOf(post), "message", "First comment here");
        signIn("fan-token");

        android.app.Activity host = host();
        NavigationHelper.openFeedComments(host, post, null);
        CommentActivity activity = startNext(host, CommentActivity.class);
        settle(1500);
        View root = activity.getWindow().getDecorView();
        System.out.println("TEXTS " + texts(activity));
        java.lang.reflect.Field f = CommentActivity.class.getDeclaredField("commentAdapter"); f.setAccessible(true);
        Object ad = f.get(activity);
        System.out.println("ADAPTER " + ad + " post=" + activity.getClass());
        if (ad != null) System.out.println("COUNT " + ((android.support.v7.widget.RecyclerView.Adapter) ad).getItemCount());
        assertTrue(texts(activity).contains("First comment here"));
    }
}
