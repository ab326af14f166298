/*
 * One posted comment's text and its send time in milliseconds.
 */
package mobi.quarador.music.standard.util.comment;

final class CommentRecord {
    final CoolDownManager owner;

    String content;
    long timestamp;

    CommentRecord(CoolDownManager owner) {
        this.owner = owner;
    }
}
