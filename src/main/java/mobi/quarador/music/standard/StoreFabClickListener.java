package mobi.quarador.music.standard;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import mobi.quarador.music.config.ConfigManager;

/**
 * Store button: opens the configured store url in whichever app handles it.
 */
final class StoreFabClickListener implements View.OnClickListener {
    private final MainActivity activity;

    StoreFabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigManager.config.store.url)));
    }
}
