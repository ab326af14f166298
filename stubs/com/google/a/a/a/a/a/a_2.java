// Stand-in for the desugar runtime's ThrowableExtension under its shrunk name (com.google.a.a.a.a.a.a).
package com.google.a.a.a.a.a;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class a_2 {
    private a_2() { }

    public static void a(Throwable t) {
        ThrowableExtension.printStackTrace(t);
    }
}
