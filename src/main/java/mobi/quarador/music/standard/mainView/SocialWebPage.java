package mobi.quarador.music.standard.mainView;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.model.WebContent;
import mobi.quarador.music.standard.util.extendobject.CallbackWebView;
import mobi.quarador.music.standard.util.q.AppBarHelper;

/**
 * Hosts one WebView that outlives the fragment's views, so the loaded page survives view
 * recreation.
 */
public final class SocialWebPage extends Fragment {
    public WebView webView;
    public WebContent pageState;
    Activity activity;
    /**
     * scrollAtTop starts true, so until the app bar reports a collapse the hub tab bar is shown.
     */
    boolean pendingLoad,
        scrollAtTop = true;
    FrameLayout customViewContainer;

    // A callback for our custom view (e.g. youtube video)
    // It notifies the webview chrome client when the custom view has been closed
    WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * pendingLoad makes onPageFinished clear history again once the new page has loaded, so Back
     * cannot return to the previous link. Does nothing before onCreate has built the WebView.
     */
    public final void reloadPage(){
        if(this.pageState == null||this.webView == null) return;
        this.pendingLoad = true;
        this.webView.loadUrl(this.pageState.html);
        this.webView.clearHistory();
        this.webView.onResume();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this.getActivity();

        this.pageState = new WebContent();
        // Built here rather than in onCreateView so each new view reuses the same WebView and its
        // page.
        CallbackWebView webView = new CallbackWebView(this.activity);
        WebSettings settings = webView.getSettings();
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        // Kept hidden until WebPageViewClient.onPageFinished shows it.
        webView.setVisibility(View.GONE);

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setWebChromeClient(new CustomViewChromeClient(this, webView));
        webView.setWebViewClient(new WebPageViewClient(this));
        webView.loadUrl(this.pageState.html);
        this.webView = webView;
        this.pageState.webView = webView;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.socialmedia_webview, container, false);

        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.webView_pb);
        CallbackWebView view1 = (CallbackWebView) this.webView;
        AppBarHelper.addListener(new WebPageAppBarListener(this));
        view1.setCallbacks(new WebPageVisibilityCallback(this));
        // The WebView may still be attached to the previous view, and a view that has a parent
        // cannot be added again.
        ViewGroup parent = (ViewGroup) this.webView.getParent();
        if (parent != null) parent.removeView(this.webView);
        ((FrameLayout) view.findViewById(R.id.webView_container)).addView(this.webView);
        // Only the first time, while no url is set; later urls arrive through reloadPage.
        if (this.pageState != null && TextUtils.isEmpty(this.pageState.html)) {
            this.pageState.html = getArguments().getString("url");
            this.reloadPage();
        }
        if (this.webView.getProgress() < 100){progressBar.setVisibility(View.VISIBLE);}
        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Forwarded so the WebView pauses and resumes together with the fragment.
        if (this.webView != null) this.webView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.webView != null) this.webView.onResume();
    }

}
