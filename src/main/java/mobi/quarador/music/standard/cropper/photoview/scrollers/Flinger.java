/*
 * Abstraction over a fling animation: a caller polls computeScrollOffset each frame and, while it
 * returns true, reads getCurrX and getCurrY; cancelFling stops the fling early.
 */
package mobi.quarador.music.standard.cropper.photoview.scrollers;

public abstract class Flinger {
    public abstract boolean computeScrollOffset();

    public abstract void cancelFling();

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
