/*
 * Loads the fan board in two messages. Message 101 runs a FanBoardTask for the user's account on a
 * new Timer; its callback replaces the adapter items and sends 102. Message 102 hides the progress
 * bar and refreshes the list. The activity is held weakly, and messages that arrive after it is
 * collected are dropped.
 */
package mobi.quarador.music.standard;

import android.os.Handler;
import android.os.Message;

import quarador.android.a044laoriginalbandaellimon.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;

import mobi.quarador.music.standard.util.AccountHelper;
import mobi.quarador.music.standard.util.callback.ListCallback;
import mobi.quarador.music.standard.util.fanboard.FanBoardAdapter;
import mobi.quarador.music.standard.util.model.ShareInfo;
import mobi.quarador.music.standard.util.task.FanBoardTask;

final class FanBoardHandler extends Handler {
    /**
     * Weak, so pending messages don't keep a finished activity alive.
     */
    private WeakReference<FanBoardActivity> activityRef;

    FanBoardHandler(FanBoardActivity fanBoardActivity) {
        this.activityRef = new WeakReference<>(fanBoardActivity);
    }

    @Override
    public final void handleMessage(Message msg) {
        final FanBoardActivity activity;
        activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        switch (msg.what) {
            case 101: {
                String pid = AccountHelper.instance.getUserAccount();
                FanBoardTask task = new FanBoardTask(pid, activity.getPackageName(), new ListCallback() {

                    @Override
                    public final void onResult(ArrayList<ShareInfo> feeds) {

                        // Only the data is swapped here; the UI refresh is left to message 102.
                        FanBoardAdapter adapter = activity.adapter;
                        adapter.items.clear();
                        adapter.items.addAll(feeds);
                        activity.activity.sendMessageWhat(102);
                    }
                });
                Timer timer = new Timer();
                // A delay of 0 runs the task at once on the Timer's own background thread.
                timer.schedule(task, 0);
                break;
            }

            case 102: {
                // 8 is View.GONE.
                activity.findViewById(R.id.progressBar).setVisibility(8);
                activity.adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
