/*
 * Lets a screen learn when a nested-scrolling web view has moved: the callback is set once, and
 * each scroll calls onViewChanged after the superclass has handled the scroll.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;

import mobi.quarador.music.standard.util.NestedScrollWebView;

/**
 * Nested-scrolling WebView that reports every scroll to its VisibilityCallback.
 */
public class CallbackWebView extends NestedScrollWebView {
    private VisibilityCallback callbacks;

    public CallbackWebView(Context context) {
        super(context);
    }

    public void setCallbacks(VisibilityCallback callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Until setCallbacks is called, scrolls are handled by the superclass alone.
        if (callbacks != null) callbacks.onViewChanged();
    }
}
