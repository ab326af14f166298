// Stand-in for CameraKit's CameraView start task (com.flurgle.camerakit.CameraView$3, not served): starts the view's camera.
package com.flurgle.camerakit;

public final class CameraView$3 implements Runnable {
    private final CameraView view;

    public CameraView$3(CameraView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.c.a();
    }
}
