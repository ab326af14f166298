/*
 * Delivers onValidityChanged with false for the parent listener's profile on the handler thread;
 * any throwable from the callback is logged and swallowed.
 */
package com.elderix.sdk.download;

import com.elderix.sdk.util.Logger2;

final class ReadyNotifier implements Runnable {

    final DownloadListener parent;

    ReadyNotifier(DownloadListener host) {
        this.parent = host;
    }

    @Override
    public final void run() {

        try {
            this.parent.listener.onValidityChanged(this.parent.profile, false);
        }  catch (Throwable t) {
            Logger2.error(t);
        }
    }
}
