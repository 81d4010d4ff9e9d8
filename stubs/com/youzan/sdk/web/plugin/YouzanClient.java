// Stand-in for the shop SDK (not served by any registry): what the shop
// browser offers to the app.
package com.youzan.sdk.web.plugin;

import android.content.Intent;

import com.youzan.sdk.YouzanToken;

public interface YouzanClient {
    void subscribe(Object event);

    void sharePage();

    void sync(YouzanToken token);

    boolean receiveFile(int requestCode, Intent data);

    boolean pageGoBack();
}
