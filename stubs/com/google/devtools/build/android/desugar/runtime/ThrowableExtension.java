// Stand-in for the desugar runtime's ThrowableExtension (Android build tool support class, not on Maven Central).
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() { }

    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
