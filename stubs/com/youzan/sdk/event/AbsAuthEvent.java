// Stand-in for the shop SDK (not served by any registry): login request from
// the shop page.
package com.youzan.sdk.event;

import android.view.View;

public abstract class AbsAuthEvent {
    public abstract void call(View view, boolean loggedIn);
}
