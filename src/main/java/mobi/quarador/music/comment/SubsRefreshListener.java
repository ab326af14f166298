/*
 * Bridges the profile refresh back to a SubsCallback: a successful profile (onProgress) completes
 * that callback's listener, while onTick and onFinish are ignored, so a failed refresh never
 * completes it.
 */
package mobi.quarador.music.comment;

import mobi.quarador.music.callback.ProgressCallback;

final class SubsRefreshListener implements ProgressCallback {
    final SubsCallback _blk;

    SubsRefreshListener(SubsCallback blk) {
        _blk = blk;
    }

    @Override
    public final void onProgress(long userId) {
        if ( _blk.listener != null ) _blk.listener.onComplete();
    }

    @Override
    public final void onTick() { }
    @Override
    public final void onFinish() { }
}
