/*
 * Receives page callbacks from a WebView held in an AdWebContainer and shows them on that
 * container. Progress goes to its progress bar, the title and current URL go to its text views,
 * and a full-screen custom view requested by the page takes the web view's place in its parent. It
 * reads the container's isLoading and isRedirecting flags and its currentUrl, all of which
 * AdWebViewClient sets. Custom-view state lives in customView and customViewCallback:
 * onShowCustomView sets both, onHideCustomView clears them, and hasCustomView reports whether a
 * view is showing.
 */
package com.elderix.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

/**
 * 廣告點擊後網頁的 ChromeClient. 用來接收網頁關於畫面的資訊.
 */
public final class AdWebChromeClient extends WebChromeClient {
    final AdWebContainer webContainer;   // 對應的網頁容器
    private View customView = null;              // 網頁要求顯示的自訂 view
    private CustomViewCallback customViewCallback = null; // 自訂 view 的 callback

    private AdWebChromeClient(AdWebContainer webContainer) {
        this.webContainer = webContainer;
    }

    /**
     * The byte argument is ignored; this public constructor only forwards to the private one.
     */
    public AdWebChromeClient(AdWebContainer webContainer, byte unused) {
        this(webContainer);
    }

    /**
     * 網頁讀取中且未被導向時, 更新進度條的讀取進度.
     */
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // isLoading runs from onPageStarted to onPageFinished, and shouldOverrideUrlLoading raises
        // isRedirecting, so progress from a page that is being redirected does not move the bar.
        if (webContainer.isLoading && !webContainer.isRedirecting) {
            webContainer.progressBar.setProgress(newProgress);
        }
    }

    /**
     * 收到網頁的 title 時, 顯示 title 與目前網址
     */
    @Override
    public final void onReceivedTitle(WebView view, String title) {
        // urlText is written whenever titleText exists, so a container with a title view must have
        // a URL view too.
        if (webContainer.titleText != null) {
            webContainer.titleText.setText(title);
            webContainer.urlText.setText(AdWebContainer.formatUrl(webContainer.currentUrl));
        }
    }

    /**
     * 檢查目前是否正在顯示網頁要求的自訂 view
     */
    public final boolean hasCustomView() {
        return (this.customView != null);
    }

    /**
     * 網頁要求顯示自訂 view 時, 將原本的網頁隱藏並顯示自訂 view
     */
    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        try {
            // A held callback means a view is already shown; that callback is told its view is
            // hidden and the request ends there, so the new view is not added.
            if (this.customViewCallback != null) {
                this.customViewCallback.onCustomViewHidden();
                this.customViewCallback = null;
                return;
            }
            ViewGroup parentLayout = (ViewGroup) webContainer.webView.getParent();
            webContainer.webView.setVisibility(View.GONE);
            // The custom view fills the parent that held the web view, which is hidden rather than
            // removed so onHideCustomView can bring it back.
            view.setLayoutParams(
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parentLayout.addView(view);
            this.customView = view;
            this.customViewCallback = callback;
            webContainer.updateButtons(webContainer.webView);
        } catch (Exception e) {
        }
    }

    /**
     * 網頁要求隱藏自訂 view 時, 移除自訂 view 並將原本的網頁顯示出來
     */
    @Override
    public final void onHideCustomView() {
        try {
            if (this.customView != null) {
                // The callback is told first and then cleared, so it is reported at most once.
                if (this.customViewCallback != null) {
                    this.customViewCallback.onCustomViewHidden();
                    this.customViewCallback = null;
                }

                ViewGroup parentLayout = (ViewGroup) customView.getParent();
                parentLayout.removeView(customView);
                webContainer.webView.setVisibility(View.VISIBLE);
                this.customView = null;
                webContainer.updateButtons(webContainer.webView);
            }
        } catch (Exception e) {
        }
    }
}
