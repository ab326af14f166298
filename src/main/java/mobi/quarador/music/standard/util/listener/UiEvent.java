/*
 * Names of UI and purchase events passed to EventListener.onEvent along with their payload map.
 */
package mobi.quarador.music.standard.util.listener;

public enum UiEvent {
    onClickNoCreditDialogYesButton,
    onIAPSuccess,
    onReleaseLongPress,
    onClick,
    onShowConfirmDialog,
    onShowNoCreditDialog,
    onCancel,
    onCallApiStart,
    onFail;
}
