package mobi.quarador.music.api;

import io.reactivex.e_2;

final class ApiCallObservable implements e_2 {
    private final ThrowingSupplier call;

    ApiCallObservable(ThrowingSupplier throwingSupplier) {
        this.call = throwingSupplier;
    }

    @Override
    public final void a(final io.reactivex.d_2 emitter) {
        // If execute throws, neither emitter call runs and the exception leaves a.
        emitter.a(this.call.execute());
        emitter.t_();
    }
}
