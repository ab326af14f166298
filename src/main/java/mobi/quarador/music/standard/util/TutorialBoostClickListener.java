/*
 * Handles the tutorial boost tap. It first resets the animated view, then, if no boost is running,
 * shows a non-cancelable confirmation dialog built from a custom layout. The dialog's OK label and
 * its cancel listener share one TutorialBoostCallback, which carries the manager, event listener
 * and post to whatever runs after the dialog closes.
 */
package mobi.quarador.music.standard.util;

import android.view.View;

public final class TutorialBoostClickListener implements View.OnClickListener {

    private final BoostManager host;
    private final View view;
    private final android.content.Context context;
    private final mobi.quarador.music.standard.util.listener.EventListener listener;
    private final mobi.quarador.music.standard.model.SuperStarBean item;

    public TutorialBoostClickListener(BoostManager host, View view, android.content.Context context, mobi.quarador.music.standard.util.listener.EventListener listener, mobi.quarador.music.standard.model.SuperStarBean item) {
        this.host = host;
        this.view = view;
        this.context = context;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        BoostManager host = this.host;
        android.view.View view = this.view;
        android.content.Context context = this.context;
        mobi.quarador.music.standard.util.listener.EventListener listener = this.listener;
        mobi.quarador.music.standard.model.SuperStarBean item = this.item;

        // Clearing the animator listener and restoring scale 1 happens before the boostExecutor
        // check, so the view is reset even when no dialog is shown.
        view.animate().setListener(null).scaleX(1).scaleY(1);

        if (BoostManager.boostExecutor == null) {
            String title = mobi.quarador.music.standard.application.SysApplication.getInstance().getString(quarador.android.a044laoriginalbandaellimon.R.string.TutorialBoostConfirmText);
            String message = mobi.quarador.music.standard.application.SysApplication.getInstance().getString(quarador.android.a044laoriginalbandaellimon.R.string.TutorialBoostConfirmActionText);
            // Only the confirm label is upper-cased; the title and message keep their resource
            // casing.
            String okayMessage = mobi.quarador.music.standard.application.SysApplication.getInstance().getString(quarador.android.a044laoriginalbandaellimon.R.string.BoostDBConfirm).toUpperCase();

            int mainColor = mobi.quarador.music.standard.application.SysApplication.getInstance().getResources().getColor(quarador.android.a044laoriginalbandaellimon.R.color.tutorial_main_color);

            // A single callback instance is shared by the OK click and the cancel path, so both
            // end in the same handler.
            TutorialBoostCallback callback = new TutorialBoostCallback(host, listener, item);

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            View dialogView = android.view.LayoutInflater.from(context).inflate(quarador.android.a044laoriginalbandaellimon.R.layout.tutorial_comfirm_dialog, null);
            builder.setView(dialogView);
            android.app.AlertDialog dialog = builder.create();
            // With cancelable set to false, the back key and outside touches do not close the
            // dialog, so it is closed only through the OK label.
            dialog.setCancelable(false);

            android.widget.TextView tvMessage = (android.widget.TextView) dialogView.findViewById(quarador.android.a044laoriginalbandaellimon.R.id.tvMessage);
            android.widget.TextView tvSecondMessage = (android.widget.TextView) dialogView.findViewById(quarador.android.a044laoriginalbandaellimon.R.id.tvSecondMessage);
            android.widget.TextView tvOk = (android.widget.TextView) dialogView.findViewById(quarador.android.a044laoriginalbandaellimon.R.id.tvOk);

            // When mainColor equals -1, the OK text keeps the colour defined in the layout.
            if (mainColor != -1) {
                tvOk.setTextColor(mainColor);
            }

            // A null or empty string is shown as "", so each TextView always gets a non-null
            // value.
            tvMessage.setText(android.text.TextUtils.isEmpty(title) ? "" : title);
            tvSecondMessage.setText(android.text.TextUtils.isEmpty(message) ? "" : message);
            tvOk.setText(android.text.TextUtils.isEmpty(okayMessage) ? "" : okayMessage);

            // The OK label's touch area is enlarged with the values 50, 20, 20 and 20 before its
            // click listener is set.
            DebugUtils.expandTouchArea(tvOk, 50, 20, 20, 20, context);

            // DismissClickListener receives both the dialog and the callback, so the OK tap can
            // close the dialog and run the callback.
            tvOk.setOnClickListener(new DismissClickListener(dialog, callback));

            dialog.setOnCancelListener(new DialogCancelListener(callback));

            // The dialog is shown through DialogUtil rather than by calling dialog.show directly.
            DialogUtil.showDialog(dialog);
        }
    }
}
