/*
 * Swaps the page's main layout for a black full-screen container holding the view the WebView
 * supplies, such as a video player, and restores the layout when that view is dismissed. The
 * container and webkit's callback are stored on the owning SocialWebPage. The customView field
 * records whether one is showing, so shows and hides must alternate.
 */
package mobi.quarador.music.standard.mainView;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import quarador.android.a044laoriginalbandaellimon.R;

final class CustomViewChromeClient extends WebChromeClient {
    final SocialWebPage fragment;
    CustomViewChromeClient(SocialWebPage fragment, WebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    private RelativeLayout mainLayout;

    // The web view this client is attached to.
    private WebView webView;

    // The view which may contain a video player.
    private View customView;

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one custom view can show at a time; a second request is declined at once by telling
        // webkit it was hidden.
        if(this.customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // Walks three levels up from the web view and casts that ancestor to a RelativeLayout,
        // which must hold both the main layout and the frame container.
        RelativeLayout rl = ((RelativeLayout)this.webView.getParent().getParent().getParent());

        // Add the custom view to its container.
        this.mainLayout = (RelativeLayout) rl.findViewById(R.id.webView_main_layout);
        this.mainLayout.setVisibility(View.GONE);

        this.fragment.customViewContainer = (FrameLayout) rl.findViewById(R.id.webView_frameLayout);
        this.fragment.customViewContainer.setBackgroundResource(android.R.color.black);
        this.fragment.customViewContainer.addView(view);
        this.customView = view;
        this.fragment.customViewCallback = callback;
        this.fragment.customViewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public final void onHideCustomView() {

        // A hide with nothing showing does nothing, so a repeated call is harmless.
        if(this.customView == null) return;
        this.customView.setVisibility(View.GONE);

        // Remove custom view from frame layout and reference.
        this.fragment.customViewContainer.removeView(this.customView);
        this.customView = null;
        this.fragment.customViewContainer.setVisibility(View.GONE);

        // Notify webkit that we are back to default state.
        this.fragment.customViewCallback.onCustomViewHidden();
        this.mainLayout.setVisibility(View.VISIBLE);
    }
}
