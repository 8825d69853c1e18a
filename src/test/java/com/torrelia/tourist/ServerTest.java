/*
 * Starts one stub server for the whole test run and points the app at it through the
 * tourist.server system property. Every test class after the first gets the server restarted from
 * its seed on the same port. Before and after each test, resetApp drops the app's request queue
 * singleton, cancels the message bars and sets the server clock back on time. waitFor lets tests
 * poll for results that arrive on background threads while it drives the main looper.
 */
package com.torrelia.tourist;

import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.torrelia.tourist.util.LocalDataManager;
import com.torrelia.tourist.util.RequestManager;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import stubserver.StubServer;

/** Base of the tests: the stub server on a free port of 127.0.0.1, the setting tourist.server pointed at it. */
public abstract class ServerTest {
    /**
     * This field is static so that one server serves every test class in the JVM. It is null only
     * before the first class starts.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port. The property is set only once, because
            // later restarts reuse that port and so the URL stays the same.
            server = StubServer.start(0);
            System.setProperty("tourist.server", server.url());
        } else {
            // each test class starts from the seed on the same port, whatever the classes before it changed
            withServerDown(() -> { });
        }
    }

    interface Step {
        void run() throws Exception;
    }

    /** Runs the step with the stub server stopped, then starts it again on its port (from its seed). */
    static void withServerDown(Step step) throws Exception {
        // The port is read before stopping, so the restart reuses it and the URL in the property
        // stays valid.
        int port = new URL(server.url()).getPort();
        server.stop();
        try {
            step.run();
        } finally {
            // Restarting in finally means later tests still find a server even when the step
            // throws.
            server = StubServer.start(port);
        }
    }

    /**
     * The app's singletons outlive a test: each test starts with a new request queue (Volley would hold back a
     * request that an earlier test left unanswered), no message bar queued and the server's clock on time.
     */
    @Before
    @After
    public void resetApp() {
        if (RequestManager.instance != null) {
            // Stopping the old queue stops its dispatchers, so a request left over from one test
            // cannot answer inside the next.
            RequestManager.instance.requestQueue.stop();
        }
        RequestManager.instance = null;
        Crouton.cancelAllCroutons();
        // An offset of 0 undoes any clock shift a test made on the server.
        server.setClockOffset(0);
    }

    /** The app's settings store (a singleton). */
    static LocalDataManager prefs() {
        return LocalDataManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds (the app's requests answer on background threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is 15 s of wall-clock time. Each round idles the main looper, then sleeps
        // 20 ms so that the background threads can answer.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A final idle runs any work posted by the same callback that made the condition true,
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }
}
