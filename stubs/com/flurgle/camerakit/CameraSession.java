// Stand-in for CameraKit's camera implementation (not served; the camera is a device): no camera is opened here,
// so starting and stopping only track state and tell the listener, and captures deliver nothing.
package com.flurgle.camerakit;

import android.os.Handler;
import android.os.Looper;

public final class CameraSession {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final CameraView view;
    private boolean started;

    CameraSession(CameraView view) {
        this.view = view;
    }

    /** Starts the preview. */
    public void a() {
        started = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                view.opened();
            }
        });
    }

    /** Stops the preview. */
    public void b() {
        if (started) {
            started = false;
            main.post(new Runnable() {
                @Override
                public void run() {
                    view.closed();
                }
            });
        }
    }

    /** Takes a picture: with no camera there is none to deliver. */
    public void c() {
    }

    /** Starts recording a video: with no camera nothing is recorded. */
    public void d() {
    }

    /** Stops recording: with no camera no video file was made. */
    public void e() {
    }
}
