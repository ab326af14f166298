/*
 * Interface with no methods; CommentDeleteTask only checks an instance against null.
 */
package mobi.quarador.music.comment;

public interface DeleteListener {

}
