package mobi.quarador.music.standard.util;

/**
 * Shows or refreshes a short bottom toast with the star count held by the ticker's host. The toast
 * is kept on that host, so the ticker and any later run share one Toast instance.
 */
final class BoostIncreaseToastRunnable implements Runnable {

    private final BoostStarCountTicker holder;
    private final android.content.Context context;

    BoostIncreaseToastRunnable(BoostStarCountTicker holder, android.content.Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public final void run() {
        BoostStarCountTicker holder = this.holder;
        android.content.Context context = this.context;

        // boostStarCount is read when the runnable runs, not when it is created, so the toast
        // shows the count current at that moment.
        String text = String.format(context.getString(quarador.android.a044laoriginalbandaellimon.R.string.FlexibleBoostIncreaseToast), holder.host.boostStarCount);
        // Reuse the shown toast so repeated updates replace its text
        if (holder.host.toast == null) {
            holder.host.toast = android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT);
            // The gravity and offset are set only when the toast is first made; later runs change
            // only its text.
            holder.host.toast.setGravity(android.view.Gravity.BOTTOM, 0, 100);
        } else {
            holder.host.toast.setText(text);
        }
        holder.host.toast.show();
    }
}
