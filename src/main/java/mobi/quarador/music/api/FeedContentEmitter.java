/*
 * Adapts a ThrowingSupplier into an Observable source that emits the supplier's single result and
 * then completes. Anything the supplier throws becomes the Observable's error.
 */
package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;

final class FeedContentEmitter implements ObservableOnSubscribe {
    private final ThrowingSupplier supplier;

    FeedContentEmitter(ThrowingSupplier supplier) {
        this.supplier = supplier;
    }

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) {
        emitter.onNext(this.supplier.execute());
        emitter.onComplete();
    }
}
