/*
 * Loads a helper class named after the target's runtime class plus "$$Proxy", creates it
 * reflectively, and runs its field injection and then its event injection.
 */
package net.duohuo.core;

import android.content.Context;

public class ProxyTool {

    @SuppressWarnings("unchecked")
    public static <T extends Context> void inject(T target) {
        IProxy<T> proxy;
        try {
            // For a target of class a.B this loads "a.B$$Proxy". If that class is missing, there
            // is nothing to inject and the method returns quietly; creation or cast failures are
            // rethrown unchecked.
            proxy = (IProxy<T>) Class.forName(target.getClass().getName() + "$$Proxy").newInstance();
        } catch (ClassNotFoundException e) {
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        proxy.inject(target, target);
        proxy.injectEvent(target);
    }
}
