/*
 * Fills a CommentPopWindow's picupload and uploadType from its launch intent. Each is read under
 * its camelCase name first, then under its underscore form. uploadType falls back to "1" when
 * missing or empty.
 */
package net.duohuo.magappx.common.activity;

import android.content.Context;

import net.duohuo.core.IProxy;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.StrUtil;

public class CommentPopWindow$$Proxy implements IProxy<CommentPopWindow> {


    public void inject(Context context, CommentPopWindow t) {

        // faceV is touched here, so the activity must bind its views before calling inject.
        IUtil.touchAlpha(t.faceV);
        if (t.getIntent().hasExtra("picupload")) {
            t.picupload = t.getIntent().getStringExtra("picupload");
        } else {
            t.picupload = t.getIntent().getStringExtra(StrUtil.camel2Underline("picupload"));
        }
        if (t.getIntent().hasExtra("uploadType")) {
            t.uploadType = t.getIntent().getStringExtra("uploadType");
        } else {
            t.uploadType = t.getIntent().getStringExtra(StrUtil.camel2Underline("uploadType"));
        }
        // picupload gets no default, so the picture button stays hidden unless the caller passes
        // it.
        if (t.uploadType == null || t.uploadType.length() == 0) {
            t.uploadType = "1";
        }
    }

    public void injectEvent(CommentPopWindow t) {
    }

    public void unInjectEvent(CommentPopWindow t) {
    }
}
