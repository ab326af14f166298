// Stand-in for K4LVideoTrimmer's video listener under its shrunk name (life.knowledge4.videotrimmer.listener.d, not served).
package life.knowledge4.videotrimmer.listener;

public interface d_2 {
    /** The video is loaded and ready to trim. */
    void c();
}
