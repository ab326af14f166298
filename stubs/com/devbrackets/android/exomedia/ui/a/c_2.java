// Stand-in for ExoMedia's top-view show/hide animation under its shrunk name (com.devbrackets.android.exomedia.ui.a.c, not served).
package com.devbrackets.android.exomedia.ui.a;

import android.view.View;

public class c_2 extends Fade {
    public c_2(View view, boolean toVisible) {
        super(view, toVisible, -1f);
    }
}
