package mobi.quarador.music.standard.util.amplitude.utilities;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.GenericDraweeView;

/**
 * The post image and video thumbnail view: a Fresco drawee whose hierarchy comes from its layout
 * attributes and whose controller the feed screens build and set.
 */
public class EscapeImageView extends GenericDraweeView {

    public EscapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
