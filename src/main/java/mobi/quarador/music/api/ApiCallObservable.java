package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;

final class ApiCallObservable implements ObservableOnSubscribe {
    private final ThrowingSupplier call;

    ApiCallObservable(ThrowingSupplier throwingSupplier) {
        this.call = throwingSupplier;
    }

    @Override
    public final void subscribe(final io.reactivex.ObservableEmitter emitter) {
        // If execute throws, neither emitter call runs and the exception leaves subscribe.
        emitter.onNext(this.call.execute());
        emitter.onComplete();
    }
}
