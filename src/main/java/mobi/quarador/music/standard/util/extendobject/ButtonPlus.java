/*
 * Sets the app's font on a Button from each of its three constructors, going through
 * TypefaceHelper so the font file is shared with other views.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import quarador.android.a044laoriginalbandaellimon.R;

/**
 * Button drawn in the app's font (R.string.font_type), like TypefaceTextView.
 */
public class ButtonPlus extends Button {

    public ButtonPlus(Context context) {
        super(context);
        // The layout editor preview runs with isInEditMode true, and the font is skipped there.
        if (!isInEditMode()) applyFont(context);
    }

    public ButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) applyFont(context);
    }

    public ButtonPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) applyFont(context);
    }

    private void applyFont(Context context) {
        // Style bits already set by XML or the theme, such as bold, are passed on so the custom
        // font keeps them; with no typeface yet, 0 means normal.
        int style = getTypeface() == null ? 0 : getTypeface().getStyle();
        TypefaceHelper.applyTypeface(this, context.getString(R.string.font_type), style, context);
    }
}
