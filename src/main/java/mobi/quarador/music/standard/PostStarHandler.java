/*
 * When run, shows the shining-star overlay for the post's video or image, hands a DelayTask run
 * with 1000 the job of hiding it again, boosts the post and writes an sso_Feed_Post_Star event.
 */
package mobi.quarador.music.standard;

import android.view.View;

import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.task.DelayTask;

final class PostStarHandler implements SysApplicationCallback {
    private final NotzzSinglePageActivity activity;
    private final boolean isVideo;

    @Override
    public final void run() {
        NotzzSinglePageActivity ctx = activity;
        boolean isVideoCopy = isVideo;
        View shineImage;
        // isVideo picks videoShiningImage; otherwise ivImageShiningStar is shown.
        if (isVideoCopy) {
            shineImage = ctx.videoShiningImage;
        } else {
            shineImage = ctx.ivImageShiningStar;
        }
        shineImage.setVisibility(View.VISIBLE);
        View target = shineImage;
        new DelayTask(() -> NotzzSinglePageActivity.hideView(target)).execute(1000);
        // The boost starts right away and does not wait for the overlay to hide.
        ctx.boostPost();
        AmplitudeUtil.writeData("sso_Feed_Post_Star", "sso_Feed_Post_Star");
    }

    PostStarHandler(NotzzSinglePageActivity activity, boolean isVideo) {
        this.activity = activity;
        this.isVideo = isVideo;
    }
}
