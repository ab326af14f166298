package mobi.quarador.music.standard.util.fan2fan;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Forwards clicks to the listener without an underline, so the span reads as plain text.
 */
final class PlainClickSpan extends ClickableSpan {
    final F2FComposer composer;
    final View.OnClickListener listener;
    PlainClickSpan(final F2FComposer composer, final View.OnClickListener listener) {
        this.composer = composer;
        this.listener = listener;
    }

    @Override
    public void onClick(final View widget) {
        this.listener.onClick(widget);
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
