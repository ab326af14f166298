/*
 * Carries the fragment and a package name into the dialog's button handler. The handler builds a
 * view intent on the store link and starts it from the fragment.
 */
package mobi.quarador.music.standard.util.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import quarador.android.a044laoriginalbandaellimon.R;

/**
 * "YES" on the download offer: opens the store page of the app the sticker belongs to.
 */
final class DownloadAppClickListener implements DialogInterface.OnClickListener {
    private final StickerFragment owner;
    private final String storePackage;

    DownloadAppClickListener(StickerFragment owner, String storePackage) {
        this.owner = owner;
        this.storePackage = storePackage;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The package is appended to R.string.store_link unchanged, so that string must end
        // exactly where a package name belongs.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(owner.getString(R.string.store_link) + storePackage));
        // NEW_TASK opens the store as a task of its own, apart from the app's.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.startActivity(intent);
    }
}
