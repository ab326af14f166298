/*
 * Builds a blocking progress dialog entirely in code. showLoading creates the dialog, lays out a
 * centred spinner with an optional white message, makes it non-cancellable, clears the window
 * background and shows it before returning it. The caller keeps the returned dialog in order to
 * dismiss it later; a LoadingStyle, when given, sets how far the screen behind darkens.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with an optional message over a dimmed screen; it can't be cancelled by the user.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog showLoading(Context context, String message) {
        return showLoading(context, message, null);
    }

    public static LoadingDialog showLoading(Context context, String message, LoadingStyle style) {
        LoadingDialog dialog = new LoadingDialog(context);
        // The title feature must be requested before setContentView, or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        // A null or empty message leaves the spinner alone on screen.
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            layout.addView(text);
        }
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background leaves only the spinner and text over the dim layer.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With no style, the window keeps its theme's default dim amount.
            if (style != null) window.setDimAmount(style.dimAmount);
        }
        dialog.show();
        return dialog;
    }
}
