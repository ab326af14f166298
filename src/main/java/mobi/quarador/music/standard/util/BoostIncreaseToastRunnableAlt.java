package mobi.quarador.music.standard.util;

/**
 * Shows or refreshes a short bottom toast with the star count held by the counter task's outer
 * object. The toast is stored on that object, so repeated runs reuse one Toast instance.
 */
final class BoostIncreaseToastRunnableAlt implements Runnable {

    private final BoostCounterTask holder;
    private final android.content.Context context;

    BoostIncreaseToastRunnableAlt(BoostCounterTask holder, android.content.Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public final void run() {
        BoostCounterTask holder = this.holder;
        android.content.Context context = this.context;

        // The count is read from holder.outer at run time, so each run shows the value current at
        // that moment.
        String text = String.format(context.getString(quarador.android.a044laoriginalbandaellimon.R.string.FlexibleBoostIncreaseToast), holder.outer.boostStarCount);
        // Reuse the shown toast so repeated updates replace its text
        if (holder.outer.toast == null) {
            holder.outer.toast = android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT);
            // The bottom placement, 100 pixels up, is applied only when the toast is created.
            holder.outer.toast.setGravity(android.view.Gravity.BOTTOM, 0, 100);
        } else {
            holder.outer.toast.setText(text);
        }
        holder.outer.toast.show();
    }
}
