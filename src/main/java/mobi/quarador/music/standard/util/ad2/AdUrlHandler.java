/*
 * Handles ad URL clicks by opening the URL with an external VIEW intent started from the
 * application context. It returns true to claim the URL, or false when no context was given.
 */
package mobi.quarador.music.standard.util.ad2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.torrobex.sdk.AdUrlLoadingListener;

public final class AdUrlHandler implements AdUrlLoadingListener {
    private final String tag = "AdUrlLoadingHandler";
    private Context context = null;

    /**
     * Only the application context is kept, so the handler does not hold on to an activity; a null
     * context leaves it returning false for every URL.
     */
    public AdUrlHandler(Context context) {
        if (context == null) {
            return;
        }
        this.context = context.getApplicationContext();
    }

    public final boolean shouldOverrideUrlLoading(String url) {
        boolean z = true;
        if (this.context == null) {
            z = false;
        } else {
            Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
            i.addFlags(268435456);
            this.context.startActivity(i);
            new Handler(this.context.getMainLooper()).post(new Runnable() {
                public final void run() {
                }
            });
        }
        return z;
    }
}
