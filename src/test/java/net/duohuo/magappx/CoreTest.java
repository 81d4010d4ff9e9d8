/*
 * Checks two core pieces against the main looper: EventBus delivers a fired event on the main
 * thread only while a listener is registered, and a POST to a port nothing listens on still calls
 * back, with an unsuccessful Result.
 */
package net.duohuo.magappx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.eventbus.Event;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.eventbus.OnEventListener;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;

import org.junit.Test;

public class CoreTest extends AppTest {

    @Test
    public void firedEventReachesListenerOnMainThreadUntilUnregistered() {
        final List<Object> heard = new ArrayList<>();
        EventBus bus = Ioc.get(EventBus.class);
        bus.registerListener("ping", "a", new OnEventListener() {
            @Override
            public boolean doInUI(Event event) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                heard.add(event.getParams()[0]);
                return false;
            }
        });
        bus.fireEvent("ping", 1);
        // Delivery is posted to the main looper, so nothing is heard until it is drained.
        idle();
        bus.unregisterListener("ping", "a");
        bus.fireEvent("ping", 2);
        idle();
        assertEquals(1, heard.size());
        assertEquals(1, heard.get(0));
    }

    @Test
    public void postToADeadAddressIsNotSuccess() throws Exception {
        int port;
        // Binding port 0 and closing the socket leaves a free port with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        final Result[] answer = new Result[1];
        Net.url("http://127.0.0.1:" + port + "/x").param("a", 1).post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                answer[0] = result;
            }
        });
        waitFor(() -> answer[0] != null);
        // waitFor does not fail on timeout, so this catches a callback that never came.
        assertNotNull(answer[0]);
        assertFalse(answer[0].success());
    }
}
