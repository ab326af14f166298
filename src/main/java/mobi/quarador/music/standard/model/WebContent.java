/*
 * Groups an HTML string and a WebView as two public fields, with no behaviour of its own.
 */
package mobi.quarador.music.standard.model;

import android.webkit.WebView;

public final class WebContent {
    public String html;
    public WebView webView;

    public WebContent() {
    }
}
