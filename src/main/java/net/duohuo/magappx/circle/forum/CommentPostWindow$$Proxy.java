/*
 * Copies the hint and uploadType intent extras into the window's fields, accepting each under its
 * camel key or its underscore form. Its event methods do nothing.
 */
package net.duohuo.magappx.circle.forum;

import android.content.Context;

import net.duohuo.core.IProxy;
import net.duohuo.core.util.StrUtil;

public class CommentPostWindow$$Proxy implements IProxy<CommentPostWindow> {


    public void inject(Context context, CommentPostWindow t) {

        // camel2Underline("hint") is still "hint", so when that extra is absent hint ends up null.
        if (t.getIntent().hasExtra("hint")) {
            t.hint = t.getIntent().getStringExtra("hint");
        } else {
            t.hint = t.getIntent().getStringExtra(StrUtil.camel2Underline("hint"));
        }
        // Unlike hint, uploadType keeps its prior value when neither "uploadType" nor
        // "upload_type" is present.
        if (t.getIntent().hasExtra("uploadType")) {
            t.uploadType = t.getIntent().getStringExtra("uploadType");
        } else if (t.getIntent().hasExtra(StrUtil.camel2Underline("uploadType"))) {
            t.uploadType = t.getIntent().getStringExtra(StrUtil.camel2Underline("uploadType"));
        }
    }

    public void injectEvent(CommentPostWindow t) {
    }

    public void unInjectEvent(CommentPostWindow t) {
    }
}
