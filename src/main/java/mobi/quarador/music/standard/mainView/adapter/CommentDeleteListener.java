package mobi.quarador.music.standard.mainView.adapter;

import mobi.quarador.music.comment.DeleteListener;

/**
 * Holds only the adapter. No listener methods are overridden here.
 */
final class CommentDeleteListener implements DeleteListener {
    final CommentAdapter adapter;

    CommentDeleteListener(CommentAdapter commentAdapter) {
        this.adapter = commentAdapter;
    }
}
