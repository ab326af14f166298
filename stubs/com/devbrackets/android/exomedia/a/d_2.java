// Stand-in for ExoMedia's OnPreparedListener under its shrunk name (com.devbrackets.android.exomedia.a.d, not served).
package com.devbrackets.android.exomedia.a;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public interface d_2 extends OnPreparedListener {
    void a();

    @Override
    default void onPrepared() {
        a();
    }
}
