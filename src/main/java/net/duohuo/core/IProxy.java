/*
 * Contract for helpers that fill a target's fields, then attach or detach its event hooks.
 */
package net.duohuo.core;

import android.content.Context;

public interface IProxy<T> {

    void inject(Context context, T t);

    void injectEvent(T t);

    void unInjectEvent(T t);
}
