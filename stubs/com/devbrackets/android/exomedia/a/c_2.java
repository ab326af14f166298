// Stand-in for ExoMedia's OnErrorListener under its shrunk name (com.devbrackets.android.exomedia.a.c, not served).
package com.devbrackets.android.exomedia.a;

import com.devbrackets.android.exomedia.listener.OnErrorListener;

public interface c_2 extends OnErrorListener {
    boolean a();

    @Override
    default boolean onError() {
        return a();
    }
}
