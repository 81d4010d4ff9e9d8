/*
 * Robolectric base for the app tests: before each test it starts a local AppServer on a free port,
 * points API.domain at it and logs the user out, and afterwards it stops the server. idle and
 * waitFor drive the main looper so queued UI work and network callbacks run.
 */
package net.duohuo.magappx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import appserver.AppServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.main.login.model.UserPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        API.domain = server.baseUrl();
        Ioc.get(UserPreference.class).userId = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after ten seconds without failing; the caller's next assertion reports the
        // timeout.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call() || System.currentTimeMillis() > deadline) {
                return;
            }
            // Short pause so background work such as network threads can progress between looper
            // drains.
            Thread.sleep(20);
        }
    }

    protected static String picture(String name) throws Exception {
        File file = File.createTempFile("pic-" + name, ".jpg");
        // The file holds just the name's bytes, so files made from different names differ in
        // content.
        Files.write(file.toPath(), name.getBytes("UTF-8"));
        return file.getPath();
    }
}
