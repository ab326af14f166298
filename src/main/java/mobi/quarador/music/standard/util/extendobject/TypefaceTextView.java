/*
 * A TextView that applies a custom typeface when it is built, taking the style from the layout's
 * android:textStyle attribute and the font name from a string resource. Every constructor runs
 * applyAttributes unless isInEditMode reports the layout editor's preview. The view also holds
 * fields for text size and padding ratios relative to the screen width.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.marker.StyleableIds;
import mobi.quarador.music.standard.application.SysApplication;

public class TypefaceTextView extends TextView {
    private float textScale,
            paddingLeftRatio,
            paddingTopRatio,
            paddingRightRatio,
            paddingBottomRatio;
    private int screenWidth;

    public TypefaceTextView(Context context) {
        super(context);
        if (!isInEditMode()) applyAttributes(context, null);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) applyAttributes(context, attrs);

    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Style 0 is used when there is no attribute set or no textStyle value.
        int typefaceValue = 0;
        if (attrs != null) {
            // textStyle is read as raw text from the Android namespace. Integer.decode accepts
            // decimal or 0x-prefixed numbers, so "1" and "0x1" both give 1, while non-numeric text
            // makes decode throw NumberFormatException out of the constructor.
            String stringValue = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
            if (!TextUtils.isEmpty(stringValue)) typefaceValue = Integer.decode(stringValue);
        }
        // The font name is looked up from R.string.font_type on each construction and passed to
        // TypefaceHelper together with the decoded style and the context.
        TypefaceHelper.applyTypeface(this, context.getString(R.string.font_type), typefaceValue, context);
        if (textScale > 0) {
            screenWidth = SysApplication.getInstance().screenWidth;
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.viewTemplate);
            textScale = array.getFloat(8, 0);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * textScale);

            if (paddingLeftRatio > 0 || paddingTopRatio > 0 || paddingRightRatio > 0 || paddingBottomRatio > 0) {
                paddingLeftRatio = array.getFloat(4, 0);
                paddingTopRatio = array.getFloat(6, 0);
                paddingRightRatio = array.getFloat(5, 0);
                paddingBottomRatio = array.getFloat(3, 0);
                setPadding(
                        (int) (screenWidth * paddingLeftRatio),
                        (int) (screenWidth * paddingTopRatio),
                        (int) (screenWidth * paddingRightRatio),
                        (int) (screenWidth * paddingBottomRatio));
            }
            array.recycle();
        }
    }
}
