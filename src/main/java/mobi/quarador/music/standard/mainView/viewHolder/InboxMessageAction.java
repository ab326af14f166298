/*
 * Opens the deep link of an inbox message with extra parameters. If the message was unread, it
 * first marks it read through the holder.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import io.swagger.client.inbox.model.InboxMessage;

import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.util.deeplink.DeepLinkBean;
import mobi.quarador.music.standard.util.deeplink.DeepLinkDispatcher;
import mobi.quarador.music.standard.util.extendobject.ExtraMap;

final class InboxMessageAction implements SysApplicationCallback {

    private final ActionHolder holder;
    private final boolean isRead;
    private final InboxMessage message;

    private final DeepLinkBean navigation;
    private final ExtraMap params;

    InboxMessageAction(ActionHolder holder, boolean isRead, InboxMessage message, DeepLinkBean navigation,
            ExtraMap params) {
        super();
        this.holder = holder;
        this.isRead = isRead;
        this.message = message;
        this.navigation = navigation;
        this.params = params;
    }

    @Override
    public void run() {
        // Marking runs before dispatch, and a message that was already read skips the call, so
        // markAsRead runs once per unread tap.
        if (!isRead) {
            holder.markAsRead(message);
        }

        // The target and extras were fixed when this action was built, so the dispatch does not
        // read the message again.
        DeepLinkDispatcher.dispatchWithExtras(holder.context, navigation, params);
    }
}
