/*
 * A click on any view using this listener calls adView.onViewShown.
 */
package com.elderix.sdk.ui.ad;

import android.view.View;

final class ClickListener implements View.OnClickListener {
    final BaseAdView adView;

    ClickListener(BaseAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View view) {
        adView.onViewShown();
    }
}
