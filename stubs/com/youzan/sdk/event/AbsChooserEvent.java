// Stand-in for the shop SDK (not served by any registry): file chooser request
// from the shop page.
package com.youzan.sdk.event;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

public abstract class AbsChooserEvent {
    public abstract void call(View view, Intent intent, int requestCode) throws ActivityNotFoundException;
}
