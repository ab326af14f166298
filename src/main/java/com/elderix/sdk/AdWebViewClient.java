package com.elderix.sdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * 廣告點擊後網頁的 WebViewClient. 用來監控網頁狀態.
 */
public final class AdWebViewClient extends WebViewClient {
    final AdWebContainer webContainer; // 對應的網頁容器

    private AdWebViewClient(AdWebContainer webContainer) {
        this.webContainer = webContainer;
    }

    public AdWebViewClient(AdWebContainer webContainer, byte unused) {
        this(webContainer);
    }

    /**
     * 網頁要連結到非 http/https 的網址時, 嘗試要呼叫其他 app 取代之
     * 
     * 若遇到失敗或是 http/https 網頁則交給 WebView 自行讀取
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Raised for every link, web or not, so onPageStarted leaves the bar as it is and
        // AdWebChromeClient skips progress until onPageFinished lowers the flag.
        this.webContainer.isRedirecting = true;
        boolean simpleUrl =
                (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) ? true : false;
        if (!simpleUrl) {
            try {
                Intent browserIntent = new Intent("android.intent.action.VIEW");
                browserIntent.setData(Uri.parse(url));
                this.webContainer.context.startActivity(browserIntent);
                // Returning true tells the WebView not to load the link itself.
                return true;
            } catch (ActivityNotFoundException e) {
                // 沒有 app 可處理時, 改試 fb:// 網址對應的網頁版
            } catch (Exception e) {
                return false;
            }
            // Reached only when no app handles the link; other failures have already returned
            // false.
            if (url.toLowerCase().startsWith("fb://")) {
                String[] urlParts = url.split("/");
                if (urlParts.length >= 4) {
                    String fbUrl = String.format("https://www.facebook.com/%s", urlParts[3]);
                    try {
                        Uri uri = Uri.parse(fbUrl);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        // Unlike the first intent, this one carries FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.webContainer.context.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        // The load is cancelled, and the title view becomes a red, multi-line notice that names
        // landingUrl instead of the page title.
        handler.cancel();
        this.webContainer.titleText.setSingleLine(false);
        this.webContainer.titleText.setTextColor(Color.parseColor("#FF0000"));
        this.webContainer.titleText.setText("Your connection is not private \n" + this.webContainer.landingUrl);
    }

    /**
     * 開始讀取網頁時顯示出進度條
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.webContainer.isLoading = true;
        this.webContainer.progressBar.clearAnimation();
        if (!this.webContainer.isRedirecting) {
            // Alpha is reset to 1 because onPageFinished leaves the bar faded to 0; during a
            // redirect the bar keeps its current state.
            ViewHelper.setAlpha(this.webContainer.progressBar, 1.0f);
            this.webContainer.progressBar.setVisibility(View.VISIBLE);
        }
        // Stored for onReceivedTitle, which shows it under the page title.
        this.webContainer.currentUrl = url;
    }

    /**
     * 網頁顯示完成之後, 關閉進度條
     */
    @Override
    public final void onPageFinished(WebView view, final String url) {
        try {
            this.webContainer.isLoading = false;
            // Both flags drop here, ending the redirect state raised in shouldOverrideUrlLoading.
            this.webContainer.isRedirecting = false;
            this.webContainer.updateButtons(view);
            // Fades the bar out over 500 ms; the bar is hidden only when the fade ends.
            ViewPropertyAnimator.animate(this.webContainer.progressBar).alpha(0).setDuration(500).setListener(new AnimatorListener() {
                @Override
                public final void onAnimationStart(Animator animator) {
                }

                @Override
                public final void onAnimationEnd(Animator animator) {
                    webContainer.progressBar.setVisibility(View.GONE);
                    // Resetting to 0 makes the next load's bar start empty.
                    webContainer.progressBar.setProgress(0);
                }

                @Override
                public final void onAnimationCancel(Animator animation) {
                }

                @Override
                public final void onAnimationRepeat(Animator animator) {
                }
            }).start();
        } catch (Exception e) {
        }
    }
}
