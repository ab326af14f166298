package mobi.quarador.music.standard.mainView.adapter;

import android.support.v7.widget.RecyclerView;

import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;
import mobi.quarador.music.standard.model.SuperStarBean;

/**
 * Looks the row up by adapter position when it runs, not when it is created, so it acts on
 * whichever holder is bound to that position at that moment.
 */
public final class DelayedReplyAnimation implements Runnable {
    private final CommentReplyAdapter adapter;
    private final int position;
    private final SuperStarBean bean;

    @Override
    public final void run() {
        CommentReplyAdapter adapter = this.adapter;
        int position = this.position;
        SuperStarBean bean = this.bean;
        // Null when the row is not laid out. The instanceof check then skips silently, and it also
        // skips rows of other holder types.
        RecyclerView.ViewHolder viewHolder = adapter.recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof NotzzCommentViewHolder) {
            NotzzCommentViewHolder holder = (NotzzCommentViewHolder) viewHolder;
            adapter.openBoostRequest(holder.superStarOptionLayout, holder.commentLayout, bean, position);
        }
    }

    public DelayedReplyAnimation(CommentReplyAdapter adapter, int position, SuperStarBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }
}
