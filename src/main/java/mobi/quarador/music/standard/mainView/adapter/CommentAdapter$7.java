package mobi.quarador.music.standard.mainView.adapter;

import mobi.quarador.music.comment.DeleteListener;

/**
 * Holds only the adapter. No listener methods are overridden here.
 */
final class CommentAdapter$7 implements DeleteListener {
    final CommentAdapter adapter;

    CommentAdapter$7(CommentAdapter commentAdapter) {
        this.adapter = commentAdapter;
    }
}
