/*
 * Registers listeners by event name and tag, and delivers fired events to them on the main thread.
 * Registration and removal lock the bus. Firing posts a task that snapshots the listeners under
 * the same lock and calls them outside it.
 */
package net.duohuo.core.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {

    /**
     * Maps event name to tag to listener; each tag holds at most one listener per event.
     */
    private final Map<String, Map<String, OnEventListener>> listeners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public synchronized void registerListener(String event, String tag, OnEventListener listener) {
        Map<String, OnEventListener> byTag = listeners.get(event);
        if (byTag == null) {
            // The linked map keeps delivery in registration order; re-registering an existing tag
            // swaps the listener but keeps its place.
            byTag = new LinkedHashMap<>();
            listeners.put(event, byTag);
        }
        byTag.put(tag, listener);
    }

    public synchronized void unregisterListener(String event, String tag) {
        Map<String, OnEventListener> byTag = listeners.get(event);
        if (byTag != null) {
            byTag.remove(tag);
        }
    }

    /**
     * Callable from any thread; params become the event's array, which is empty when none are
     * passed.
     */
    public void fireEvent(final String event, Object... params) {
        final Event e = new Event(event, params);
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<OnEventListener> targets;
                synchronized (EventBus.this) {
                    Map<String, OnEventListener> byTag = listeners.get(event);
                    if (byTag == null) {
                        return;
                    }
                    // The copy lets listeners register or unregister during delivery without
                    // disturbing this loop.
                    targets = new ArrayList<>(byTag.values());
                }
                for (OnEventListener listener : targets) {
                    // The boolean result is ignored, so every listener receives the event.
                    listener.doInUI(e);
                }
            }
        });
    }
}
