package mobi.quarador.music.standard.util;

import android.util.Log;
import android.widget.Toast;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.fanfeed.model.FanFeedBoostResult;
import io.swagger.client.fanfeed.model.FanFeedComment;
import io.swagger.client.fanfeed.model.FanFeedCommentMeta;
import io.swagger.client.fanfeed.model.FanFeedUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.event.FanFeedEvent;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Applies a boost result to local state. It always clears host.boostRunning, on success and on
 * error alike.
 */
final class FanFeedBoostApiCallback implements ApiCallback2 {

    final FanFeedBoostManager host;
    final EventListener listener;
    final SuperStarBean item;

    FanFeedBoostApiCallback(FanFeedBoostManager host, SuperStarBean item, EventListener listener) {
        this.host = host;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void onSuccess(Object response) {
        // Any other response type counts as failure, and the running flag is still cleared below.
        if (response instanceof FanFeedBoostResult) {
            FanFeedBoostResult result = (FanFeedBoostResult) response;
            // The server's remaining balance replaces the locally saved one.
            SysApplication.getInstance().saveHearts((double) result.getRemainingStar().longValue());
            SuperStarBean track = this.item;
            int superStarCount = result.getSuperStarCount();
            // Adds the count the server reports, not the count requested.
            track.starCount += superStarCount;
            FanFeedComment lastFanFeedComment = track.lastFanFeedComment;
            if (lastFanFeedComment != null) {
                FanFeedUser user = lastFanFeedComment.getUser();
                if (user != null) {
                    // The comment's user gets the new total. The self count on the meta changes
                    // only when that user is the signed-in one.
                    user.setSuperstarCount(track.starCount);
                    if (user.getMemberAppProfileId().longValue() == SysApplication.userId) {
                        FanFeedCommentMeta meta = lastFanFeedComment.getMeta();
                        if (meta != null) {
                            meta.setSelfSuperstarCount(track.starCount);
                        }
                    }
                }
            }
            SuperStarBean superStar = this.item;
            FanFeedBean feedById = SysApplication.getInstance().findFeedById(superStar.postId);
            // A post missing from the cache gets no list update; only the item and the EventBus
            // event carry the change.
            if (feedById != null) {
                feedById.setSuperstarCount(feedById.superstarCount + superStarCount);
                if (superStar.userId == SysApplication.userId) {
                    feedById.selfSuperstarCount += superStarCount;
                }
                List<SuperStarBean> superStarBeans = feedById.superStarList;
                boolean found = false;
                // Updates the matching supporter by userId, or appends the item itself when none
                // matches.
                Iterator<SuperStarBean> iterator = superStarBeans.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    SuperStarBean bean = iterator.next();
                    if (bean.userId == superStar.userId) {
                        found = true;
                        bean.starCount = superStar.starCount;
                        break;
                    }
                }
                if (!found) {
                    superStarBeans.add(superStar);
                }
                // Re-sorted because the new count can move the entry.
                FeedUtils.sortByScore(superStarBeans, false, false);
            }
            // post event to EventBus
            FanFeedEvent event = new FanFeedEvent(EventType.boostSuccess);
            event.track = this.item;
            EventBus.getDefault().post(event);
            if (this.listener != null) {
                // The listener receives the server's added count.
                this.listener.onStateChanged(superStarCount);
            }
        } else if (this.listener != null) {
            this.listener.onEvent(UiEvent.onFail, null);
        }
        host.boostRunning = false;
    }

    @Override
    public final void onError(Object object) {
        boolean isNoStarError = false;
        // A positive lack count marks a no-credit error and refreshes the saved balance. The
        // listener then gets isNoCredit = true.
        if (object instanceof FanFeedBoostResult) {
            FanFeedBoostResult result = (FanFeedBoostResult) object;
            if (result.getLackStar().intValue() > 0) {
                isNoStarError = true;
                SysApplication.getInstance().saveHearts((double) result.getRemainingStar().longValue());
            }
        }

        // -1 remains when object is null or its text is not JSON, and optInt gives 0 when the key
        // is absent. Only 140001 selects post_not_exist; every other value shows BoostFailToast.
        int error = -1;
        if (object != null) {
            try {
                JSONObject jsonObject = new JSONObject(String.valueOf(object));
                error = jsonObject.optInt("error");
            } catch (Exception e) {
                Log.e(host.logTag, "callBoostAPI json parser: ", e);
            }
        }
        if (error != 140001) {
            ToastHelper.makeText(SysApplication.getInstance(), R.string.BoostFailToast, Toast.LENGTH_SHORT).show();
        } else {
            ToastHelper.makeText(SysApplication.getInstance(), R.string.post_not_exist, Toast.LENGTH_SHORT).show();
        }
        // Cleared before the listener runs, so a listener that retries from onFail can start a new
        // call.
        host.boostRunning = false;
        if (this.listener != null) {
            HashMap<String, Object> params = null;
            if (isNoStarError) {
                params = new HashMap<>();
                params.put("isNoCredit", true);
            }
            this.listener.onEvent(UiEvent.onFail, params);
        }
    }
}
