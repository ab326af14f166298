package mobi.quarador.music.standard;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.f.c_2;

/**
 * Both callbacks set the image-loaded flag, so a failed load counts as loaded too.
 */
final class MainActivity$1 extends c_2 {
    final MainActivity activity;

    MainActivity$1(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void a(String s, View v, Bitmap loadedImage) {
        super.a(s, v, loadedImage);
        MainActivity.setImageLoaded(activity, true);
    }

    @Override
    public final void a(String imageUri, View view, com.a.a.b.a.b_2 failReason) {
        super.a(imageUri, view, failReason);
        MainActivity.setImageLoaded(activity, true);
    }
}
