package mobi.quarador.music.standard.share;

import android.graphics.drawable.Drawable;

/**
 * One app that can receive a shared sticker: its package, launching activity, label and icon.
 */
public final class StickerInfo {
    public String packageName;
    public String activityName;
    public String label;
    public Drawable icon;
}
