package mobi.quarador.music.api;

import io.reactivex.e_2;

final class FeedContentEmitter implements e_2 {
    private final ThrowingSupplier supplier;

    FeedContentEmitter(ThrowingSupplier supplier) {
        this.supplier = supplier;
    }

    @Override
    public final void a(io.reactivex.d_2 emitter) {
        // Pushes the supplier's one result, then signals the end; exceptions from execute
        // propagate out of this method.
        emitter.a(this.supplier.execute());
        emitter.t_();
    }
}
