package mobi.quarador.music.standard.mainView.viewHolder;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The single-view callback shows the holder's progress bar. The failure and bitmap callbacks both
 * hide it, so a failed load does not leave it showing.
 */
public final class BoostHolderImageListener extends com.a.a.b.f.c_2 {
    final BoostHolder holder;

    public BoostHolderImageListener(BoostHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void a(View view) {
        this.holder.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void a(String imageUri, View view, com.a.a.b.a.b_2 failReason) {
        this.holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void a(String imageUri, View view, Bitmap loadedImage) {
        this.holder.progressBar.setVisibility(View.GONE);
    }
}
