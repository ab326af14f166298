package mobi.quarador.music.fanposts;

import java.util.function.BooleanSupplier;

import org.junit.Before;

import mobi.quarador.music.BackendTest;
import mobi.quarador.music.api.MembershipApiManager;

/** Each test as a fresh process: the API clients keep the host of the backend they were built with. */
abstract class FanPostsBase extends BackendTest {

    @Before
    public void freshProcess() throws Exception {
        java.lang.reflect.Field f = MembershipApiManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Idles the main looper until the condition holds (at most 8 s) while background calls finish. */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) settle(50);
    }
}
