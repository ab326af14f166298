// Stand-in for CameraKit's camera implementation (not served; the camera is a device): no camera is opened here,
// so starting and stopping only track state and captures deliver nothing.
package com.flurgle.camerakit;

public final class CameraSession {
    private boolean started;
    private boolean recording;

    /** Starts the preview. */
    public void a() {
        started = true;
    }

    /** Stops the preview. */
    public void b() {
        started = false;
        recording = false;
    }

    /** Takes a picture: with no camera there is none to deliver. */
    public void c() {
    }

    /** Starts recording a video when the preview runs. */
    public void d() {
        recording = started;
    }

    /** Stops recording: with no camera no video file was made. */
    public void e() {
        recording = false;
    }
}
