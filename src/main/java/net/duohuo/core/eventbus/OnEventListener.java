/*
 * Base listener whose doInUI does nothing and returns false; subclasses override it.
 */
package net.duohuo.core.eventbus;

public class OnEventListener {

    public boolean doInUI(Event event) {
        return false;
    }
}
