package mobi.quarador.music;

import mobi.quarador.backend.Backend;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Runs the app under Robolectric against the backend stand-in on a local port. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected static Backend backend;
    /** One port for every class of the run: the app's singletons keep the server URL they first read. */
    private static int port;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The host has no native library folder (a phone has one), so SoLoader, which Fresco starts
        // with the app, is told to load nothing; Fresco decodes with the platform's BitmapFactory.
        com.facebook.soloader.SoLoader.setInTestMode();
        backend = Backend.start(port);
        port = backend.port();
        System.setProperty("appvendor.server", backend.url());
        System.setProperty("adsdk.server", backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty("appvendor.server");
        System.clearProperty("adsdk.server");
    }

    /**
     * Each test is a fresh app process: screens an earlier test left open must not receive this
     * test's events, so the default event bus is made anew, and no boost an earlier test left
     * running holds back this test's boosts.
     */
    @Before
    public void freshEventBus() throws Exception {
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        java.lang.reflect.Field boosts = mobi.quarador.music.standard.util.BoostManager.class.getDeclaredField("instance");
        boosts.setAccessible(true);
        boosts.set(null, null);
    }

    /**
     * Restarts the backend on its port with an empty store, serving a fresh copy of
     * stubs/backend/files from a folder of its own, which is returned for a test to add files to.
     */
    protected static java.io.File serveCopyOfFiles() throws Exception {
        java.io.File files = java.nio.file.Files.createTempDirectory("backend-files").toFile();
        for (java.io.File f : new java.io.File("stubs/backend/files").listFiles(java.io.File::isFile)) {
            java.nio.file.Files.copy(f.toPath(), new java.io.File(files, f.getName()).toPath());
        }
        backend.stop();
        System.setProperty("backend.files", files.getPath());
        backend = Backend.start(port);
        System.clearProperty("backend.files");
        return files;
    }

    /** Lets background calls to the backend finish and their results reach the main looper. */
    protected static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }
}
