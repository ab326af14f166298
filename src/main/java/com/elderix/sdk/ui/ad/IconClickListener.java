/*
 * Opens the ad label as a link when the icon is clicked, then tells the host listener the
 * controller's token. An http or https label, when showAdLabel is set, opens in the in-app
 * WebViewActivity; anything else goes to the system as an ACTION_VIEW intent.
 */
package com.elderix.sdk.ui.ad;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.torrobex.sdk.WebViewActivity;

final class IconClickListener implements View.OnClickListener {
    final BaseAdView adView;

    IconClickListener(BaseAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View view) {
        // The scheme test ignores case; adLabel must not be null, since toLowerCase is called on
        // it.
        boolean isHttp = adView.adLabel.toLowerCase().startsWith("http://") || adView.adLabel.toLowerCase().startsWith("https://");
        if (adView.showAdLabel && isHttp) {
            Intent webActivityIntent = new Intent();
            webActivityIntent.setClass(adView.context, WebViewActivity.class);
            // NEW_TASK lets startActivity work from a context that is not an Activity.
            webActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle args = new Bundle();
            args.putString("mUrlPath", adView.adLabel);
            webActivityIntent.putExtras(args);
            adView.context.startActivity(webActivityIntent);
        } else {
            Uri uri = Uri.parse(adView.adLabel);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adView.context.startActivity(intent);
        }

        // Reached only if startActivity did not throw, so a URI no app can handle skips this
        // notification.
        if (adView.listener != null)
            adView.listener.onClick(adView.adController.token);
    }
}
