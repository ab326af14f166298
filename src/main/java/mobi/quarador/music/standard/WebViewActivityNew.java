/*
 * Opens the URL given in the url extra inside an in-app WebView, with a header title chosen from
 * the URL. A few sign-in hosts and the app's own site stay inside the WebView; other links go to
 * an outside viewer. The WebView stays hidden behind a progress bar until a page finishes loading.
 * The back key steps back through WebView history except on two redirect pages, and resuming
 * resets an ad browse counter.
 */
package mobi.quarador.music.standard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.server.Environment2;
import mobi.quarador.music.standard.util.frequency.AdFrequency;

public class WebViewActivityNew extends BaseActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_main_new);
        String url = getIntent().getStringExtra("url");

        // A title of 0 is passed on when the URL matches neither group.
        int headerTitle = 0;
        // The app's website, the FAQ link and the server base URL get the help title; the sign-in
        // hosts get the fanboard title. The first group is matched with contains, the second with
        // startsWith.
        if (url.contains(getString(R.string.ourwebsite)) || url.contains(getString(R.string.FaqLink))
                || url.contains(Environment2.getBaseUrl())) {
            headerTitle = R.string.MenuHelp;
        }else if (url.startsWith("https://accounts.google.com")
                || url.startsWith("https://plus.google.com")
                || url.startsWith("https://www.facebook.com")
                || url.startsWith("https://m.facebook.com")){
            headerTitle = R.string.menu_fanboard;
        }
        setupHeader(headerTitle);

        if (!TextUtils.isEmpty(url)) {
            progressBar = (ProgressBar) findViewById(R.id.webView_pb);
            webView = (WebView) findViewById(R.id.webView);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            // Stays hidden until onPageFinished shows it and hides the progress bar.
            webView.setVisibility(View.GONE);
            webView.setWebChromeClient(new ShowDialogWebChromeClient());

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Only the listed sign-in hosts and the app's website load inside the WebView;
                    // any other URL is sent out in an ACTION_VIEW intent. Returning true in both
                    // cases tells the WebView that this method has handled the navigation itself.
                    if (url.startsWith("https://accounts.google.com")
                            || url.startsWith("https://plus.google.com")
                            || url.startsWith("https://www.facebook.com")
                            || url.startsWith("https://m.facebook.com")
                            || url.startsWith(SysApplication.getInstance().getString(R.string.ourwebsite))) {
                        webView.loadUrl(url);
                    } else {
                        final Intent intent =
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(0x40000000);
                        startActivity(intent);
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs for every finished page, including later navigations, so the WebView
                    // stays visible after the first page.
                    webView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

            });

            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are handled here; every other event goes straight to the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    StringBuilder sb = new StringBuilder();
                    sb.append("onKeyDown ==> canGoBack() = ");
                    sb.append(webView.canGoBack());
                    sb.append('\n');
                    sb.append(" getUrl() = ");
                    sb.append(webView.getUrl());
                    // Goes back in WebView history only when there is history and the current page
                    // is not one of the two mobile redirect URL shapes. Otherwise the key falls
                    // through to super.onKeyDown.
                    if (webView.canGoBack() &&
                            !(webView.getUrl().endsWith("?_rdr#_=_") && webView.getUrl().startsWith("https://m.facebook.com/"))
                            && !(webView.getUrl().endsWith("&_rdr") && webView.getUrl().startsWith("https://m.facebook.com/"))) {
                        webView.goBack(); //goBack()表示返回WebView的上一页面
                        return true;
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A chrome client whose progress callback does nothing and whose title callback only calls the
     * default behaviour.
     */
    class ShowDialogWebChromeClient extends WebChromeClient {

        public ShowDialogWebChromeClient(){
            super();
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
        @Override
        public void onReceivedTitle(WebView view, String title) { // title 为文档标题
            super.onReceivedTitle(view, title);
        }
    }
    /**
     * Assigned in onCreate only when a url is given; the page-finished callback hides it.
     */
    ProgressBar progressBar;

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes back to the foreground, the count stored under key 1 in
        // AdFrequency's browseTimes is reset to 0.
        AdFrequency.getInstance().browseTimes.put(1, 0);
    }
}
