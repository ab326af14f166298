package mobi.quarador.music.api;

import java.util.List;

import mobi.quarador.music.standard.model.FanFeedBean;

/**
 * Receives one page of converted fan feed posts.
 */
public interface ProfileListener {
    void onLoaded(List<FanFeedBean> posts);

    void onEmpty();
}
