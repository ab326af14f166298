/*
 * Routes link clicks from the social web page. Store links open outside the WebView; Instagram and
 * Twitter app links are rewritten to https URLs aimed at the app, with a plain view intent as the
 * fallback. Other URLs load in place. During a load the web view is hidden and the progress bar
 * two levels up is shown, and this is reversed when the page finishes.
 */
package mobi.quarador.music.standard.mainView;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WebPageViewClient extends WebViewClient {
    final SocialWebPage fragment;
    WebPageViewClient(SocialWebPage fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL itself.
        if (url.contains("play.google.com") || url.startsWith("market://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            this.fragment.activity.startActivity(intent);
            return true;
        } else if (url.startsWith("intent://instagram.com/")) {
            final Matcher m = Pattern.compile("^intent://instagram.com/_u/(\\w+)/#Intent;package=com.instagram.android;scheme=https;end$").matcher(url.trim());
            if (m.find()) {
                final String userName = m.group(1);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/" + userName));
                intent.setPackage("com.instagram.android");
                try {
                    this.fragment.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException ex) {
                    new StringBuilder("shouldOverrideUrlLoading - ActivityNotFoundException: ").append(ex);
                    this.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/" + userName)));
                    return true;
                }
            } 
        } else if (url.startsWith("twitter://user")) {
            final Matcher m = Pattern.compile("^twitter://user\\?screen_name=(\\w+)$").matcher(url.trim());
            if (m.find()) {
                final String userName = m.group(1);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/user?screen_name=" + userName));
                intent.setPackage("com.twitter.android");
                try {
                    this.fragment.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException ex) {
                    new StringBuilder("shouldOverrideUrlLoading - ActivityNotFoundException: ").append(ex);
                    this.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/user?screen_name=" + userName)));
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.fragment.webView.setVisibility(View.GONE);
        ProgressBar ppb = null;
        if(view.getParent() != null) {
            // The grandparent is null-checked but cast to RelativeLayout without a type check.
            RelativeLayout lv = (RelativeLayout) view.getParent().getParent();

            if(lv!=null) {
                ppb = (ProgressBar) lv.findViewById(R.id.webView_pb);
                if(ppb!=null) ppb.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        this.fragment.webView.setVisibility(View.VISIBLE);
        // When pendingLoad is set, history is cleared once the page finishes so Back cannot return
        // to the earlier page. The flag is then reset so that later pages keep their history.
        if(this.fragment.pendingLoad) {
            view.clearHistory();
            this.fragment.pendingLoad = false;
        }
        super.onPageFinished(view, url);
        ProgressBar ppb = null;
        RelativeLayout lv = view.getParent()!=null ? (RelativeLayout) view.getParent().getParent() : null;

        if(lv!=null) ppb = (ProgressBar) lv.findViewById(R.id.webView_pb);
        if(ppb!=null) ppb.setVisibility(View.GONE);

        view.setVisibility(View.VISIBLE);
    }
}
