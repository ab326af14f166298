/*
 * Two kinds of comment that CommentUploadTask sends in different request fields.
 */
package mobi.quarador.music.comment;

public enum CommentType {
    Articon,
    Message
}
