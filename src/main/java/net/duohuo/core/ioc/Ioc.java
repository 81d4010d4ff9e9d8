/*
 * Lazily creates one instance per class through its no-argument constructor and returns that same
 * instance on later calls.
 */
package net.duohuo.core.ioc;

import java.util.HashMap;
import java.util.Map;

public class Ioc {

    private static final Map<Class<?>, Object> instances = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> clazz) {
        Object instance = instances.get(clazz);
        if (instance == null) {
            try {
                // A constructor failure is rethrown unchecked and nothing is cached, so the next
                // call tries again.
                instance = clazz.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            instances.put(clazz, instance);
        }
        return (T) instance;
    }
}
