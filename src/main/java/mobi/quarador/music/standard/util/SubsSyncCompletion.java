/*
 * When the completion fires, passes the user id as a decimal string, e.g. 42 as "42", to the
 * enclosing account task's callback, and does nothing when that task has none.
 */
package mobi.quarador.music.standard.util;

import mobi.quarador.music.callback.Completion;

final class SubsSyncCompletion implements Completion {
    final AccountHelper.ResolveAccountTask this$1;
    final long val$userId;

    SubsSyncCompletion(AccountHelper.ResolveAccountTask accountHelper$1, long userId) {
        this.this$1 = accountHelper$1;
        this.val$userId = userId;
    }

    @Override
    public final void onComplete() {
        if (this.this$1.val$callback != null) {
            this.this$1.val$callback.onSuccess(String.valueOf(this.val$userId));
        }
    }
}
