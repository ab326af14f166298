/*
 * Activity that shows an AdWebContainer's layout and loads the URL passed in the "mUrlPath" extra.
 * Back presses go to the container, and the container is destroyed before the activity itself.
 */
package com.torrobex.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.elderix.sdk.AdWebContainer;

/**
 * Shows the web page of an ad click; the URL comes in the "mUrlPath" extra.
 */
public class WebViewActivity extends Activity {
    private AdWebContainer container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new AdWebContainer(this);
        setContentView(container.webLayout);
        Bundle extras = getIntent().getExtras();
        String url = extras == null ? null : extras.getString("mUrlPath");
        // With no extras or no URL there is nothing to load, so the activity closes at once.
        if (url == null) {
            finish();
            return;
        }
        container.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        container.goBack();
    }

    @Override
    protected void onDestroy() {
        container.destroy();
        super.onDestroy();
    }
}
