// Stand-in for CameraKit's CameraListener under its shrunk name (com.flurgle.camerakit.e, not served): told of pictures and videos taken.
package com.flurgle.camerakit;

import java.io.File;

public abstract class e {
    /** The camera opened. */
    public void a() {
    }

    /** The camera closed. */
    public void b() {
    }

    /** A picture was taken, as JPEG bytes. */
    public void a(byte[] jpeg) {
    }

    /** A video was recorded into the given file. */
    public void a(File video) {
    }
}
