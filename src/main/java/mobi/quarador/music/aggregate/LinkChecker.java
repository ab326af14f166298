package mobi.quarador.music.aggregate;

import android.text.TextUtils;

public final class LinkChecker {

    /**
     * 检查音频链接是否属于 Soundcloud 网站
     *
     * @param songUri  音频链接
     * @return True for yes
     */
    public static boolean isSoundcloudUrl(String songUri) {
        // Null or empty gives false; the match is a case-sensitive prefix check on the four listed
        // hosts.
        if (!TextUtils.isEmpty(songUri)) {
            return (songUri.startsWith("http://soundcloud.com") || songUri.startsWith("https://soundcloud.com")
                    || songUri.startsWith("http://api.soundcloud.com") || songUri.startsWith("https://api.soundcloud.com"));
        }
        return false;
    }

    /**
     * 检查音频链接是否属于 Spotify Track 音频链接
     * @param songUri  音频链接
     * @return True for yes
     */
    public static boolean isSpotifyTrack(String songUri) {
        if (TextUtils.isEmpty(songUri)) {
            return false;
        } else {
            // Matches anywhere in the string, not only at the start.
            return songUri.contains("spotify:track");
        }
    }
}
