/*
 * Result hook for DeleteReplyTask: onSuccess after a confirmed server delete, onFailure otherwise.
 */
package mobi.quarador.music.standard.mainView.adapter;

interface ReplyDeleteCallback {
    void onFailure();

    void onSuccess();
}
