// Stand-in for CameraKit's CameraView (not served; the camera is a device): a black preview area that keeps
// the facing and flash settings and asks for the camera permissions; no camera is opened.
package com.flurgle.camerakit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {
    private static final String PREFS = "camerakit";

    /** Facing: 0 back, 1 front. */
    public int a;
    /** Permission mode: 0 camera and microphone, 1 camera first, 2 camera for pictures only. */
    public int b;
    public final CameraSession c = new CameraSession(this);
    private e listener;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        a = b(context);
    }

    /** The flash mode last set (0 off, 1 on, 2 auto). */
    public static int a(Context context) {
        return prefs(context).getInt("flash", 0);
    }

    /** The facing last set (0 back, 1 front). */
    public static int b(Context context) {
        return prefs(context).getInt("facing", 0);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setFacing(int facing) {
        a = facing;
        prefs(getContext()).edit().putInt("facing", facing).apply();
    }

    public void setFlash(int flash) {
        prefs(getContext()).edit().putInt("flash", flash).apply();
    }

    public void setCameraListener(e cameraListener) {
        listener = cameraListener;
    }

    void opened() {
        if (listener != null) {
            listener.a();
        }
    }

    void closed() {
        if (listener != null) {
            listener.b();
        }
    }

    /** Asks for the camera permission, and the microphone's too when withAudio. */
    public void a(boolean withAudio) {
        if (getContext() instanceof Activity) {
            String[] wanted = withAudio
                    ? new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}
                    : new String[] {Manifest.permission.CAMERA};
            ActivityCompat.requestPermissions((Activity) getContext(), wanted, 16);
        }
    }
}
