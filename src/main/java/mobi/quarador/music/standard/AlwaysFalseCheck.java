/*
 * Stateless singleton implementation of c_2 whose a() returns false on every call, shared through
 * instance.
 */
package mobi.quarador.music.standard;

import com.devbrackets.android.exomedia.a.c_2;

final class AlwaysFalseCheck implements c_2 {
    static final c_2 instance = new AlwaysFalseCheck();

    private AlwaysFalseCheck() {
    }

    @Override
    public final boolean a() {
        return false;
    }
}
