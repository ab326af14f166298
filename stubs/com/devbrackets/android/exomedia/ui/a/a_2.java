// Stand-in for ExoMedia's bottom-view show/hide animation under its shrunk name (com.devbrackets.android.exomedia.ui.a.a, not served).
package com.devbrackets.android.exomedia.ui.a;

import android.view.View;

public class a_2 extends Fade {
    public a_2(View view, boolean toVisible) {
        super(view, toVisible, 1f);
    }
}
