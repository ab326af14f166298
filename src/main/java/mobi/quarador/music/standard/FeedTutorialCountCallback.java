package mobi.quarador.music.standard;

import android.content.Intent;

import io.swagger.client.membership.model.MemberAppProfilePreference;

import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;

/**
 * Callback for the preference fetch. The wait cursor is hidden on both success and error.
 */
final class FeedTutorialCountCallback implements ApiCallback2 {
    final MainActivity activity;

    FeedTutorialCountCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        new StringBuilder("getPreferences - onSuccess, o = ").append(o);
        activity.dismissProgressDialog();
        if (o instanceof MemberAppProfilePreference) {
            MemberAppProfilePreference mMemberAppProfilePreference = (MemberAppProfilePreference) o;
            // The tutorial opens only for key "FEED_TUTORIAL_COUNT" with value 0. The value is
            // cast to Double, so any other type throws ClassCastException.
            if (mMemberAppProfilePreference.getPreferenceKey().equals("FEED_TUTORIAL_COUNT")
                    && ((Double) mMemberAppProfilePreference.getPreferenceValue()).doubleValue() == 0.0d) {
                SysApplication.getInstance().setTapHere(true);
                ((NotzzFragment) MainActivity.fragments.get(MainActivity.notzzFragmentPosition)).updateTapHereViews();
                // The tutorial uses the first cached post, or id 0 when the cache is empty.
                Long postId = SysApplication.getInstance().postCache.size() > 0
                        ? SysApplication.getInstance().postCache.get(0).getPostId().longValue()
                        : 0L;
                SysApplication.getInstance().currentPost = SysApplication.getInstance().findPostById(postId.longValue());
                Intent intent = new Intent(activity, TutorialActivity.class);
                intent.putExtra("postId", postId);
                activity.startActivity(intent);
                // Returning keeps the tap-here flag true.
                return;
            }
            // Another key or a nonzero count clears the flag. Results that are not preferences
            // leave it unchanged.
            SysApplication.getInstance().setTapHere(false);
        }
    }

    @Override
    public final void onError(Object o) {
        activity.dismissProgressDialog();
        SysApplication.getInstance().setTapHere(false);
        new StringBuilder("getPreferences - onError, o = ").append(o);
    }
}
