package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import mobi.quarador.music.api.NavigationSource;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.util.NavigationHelper;

final class FanFeedLongClickListener implements View.OnLongClickListener {
    private final FanFeedHolder holder;
    private final FanFeedBean item;

    FanFeedLongClickListener(FanFeedHolder holder, FanFeedBean item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Logged-in users get the delete dialog at once. Others have it stored as the fragment's
        // pending action, then are sent to login.
        if (SysApplication.isLoggedIn) {
            holder.showDeleteDialog(item);
        } else {
            holder.adapter.fragment.pendingTask = () -> holder.showDeleteDialog(item);
            NavigationHelper.loginThen(holder.context, NavigationSource.TYPE_FANFEED, null);
        }
        // Returning true consumes the long press, so no click fires after it.
        return true;
    }
}
