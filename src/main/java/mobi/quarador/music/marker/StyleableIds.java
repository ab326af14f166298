package mobi.quarador.music.marker;

import quarador.android.a044laoriginalbandaellimon.R;

/**
 * The styleable attribute arrays the custom views read, as declared in attrs.xml. The views read
 * them by index, so the attribute order in each declaration matters.
 */
public final class StyleableIds
{
    /**
     * cornerRadius, showGrid, left, top, maxHeight, maxWidth, overlayColor.
     */
    public static final int[] CropOverlayView = R.styleable.CropOverlayView;

    /**
     * backgroundColor, fillColor, radius, arcColor, arcStrokeWidth, textColor, total.
     */
    public static final int[] CustomProgress = R.styleable.CustomProgress;

    /**
     * The TypefaceTextView ratios: index 3 paddingBottomRatio, 4 paddingLeftRatio,
     * 5 paddingRightRatio, 6 paddingTopRatio, 8 textScale.
     */
    public static final int[] viewTemplate = R.styleable.viewTemplate;

    private StyleableIds()
    {
    }
}
