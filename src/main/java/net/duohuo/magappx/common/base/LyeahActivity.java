/*
 * Base activity that passes itself to IUtil.init on every create, so the shared application
 * context is set before subclass code runs.
 */
package net.duohuo.magappx.common.base;

import android.app.Activity;
import android.os.Bundle;

import net.duohuo.core.util.IUtil;

public class LyeahActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IUtil.init(this);
    }
}
