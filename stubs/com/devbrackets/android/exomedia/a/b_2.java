// Stand-in for ExoMedia's OnCompletionListener under its shrunk name (com.devbrackets.android.exomedia.a.b, not served).
package com.devbrackets.android.exomedia.a;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;

public interface b_2 extends OnCompletionListener {
    void a();

    @Override
    default void onCompletion() {
        a();
    }
}
