/*
 * Sets the activity's bus to the single EventBus held by Ioc, so it shares one bus with every
 * other caller of Ioc.get(EventBus.class). Its event hooks are empty.
 */
package net.duohuo.magappx.common.activity;

import android.content.Context;

import net.duohuo.core.IProxy;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.ioc.Ioc;

public class YouzanActivity$$Proxy implements IProxy<YouzanActivity> {


    public void inject(Context context, YouzanActivity t) {

        t.bus = Ioc.get(EventBus.class);
    }

    public void injectEvent(YouzanActivity t) {
    }

    public void unInjectEvent(YouzanActivity t) {
    }
}
