/*
 * Fills a CommentActivity's launch settings from its intent before use. Each setting is read under
 * its camelCase extra name, or under the StrUtil.camel2Underline form of that name when the intent
 * lacks the camelCase key. Empty results fall back to the defaults declared on the activity's
 * @Extra fields.
 */
package net.duohuo.magappx.common.activity;

import android.content.Context;

import net.duohuo.core.IProxy;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.StrUtil;

public class CommentActivity$$Proxy implements IProxy<CommentActivity> {


    public void inject(Context context, CommentActivity t) {

        // Applies the touch-alpha effect to faceV, so that view must already be bound when inject
        // runs.
        IUtil.touchAlpha(t.faceV);
        // postUrl has no default; it stays null or empty when neither key is present, and the
        // activity then skips posting.
        if (t.getIntent().hasExtra("postUrl")) {
            t.postUrl = t.getIntent().getStringExtra("postUrl");
        } else {
            t.postUrl = t.getIntent().getStringExtra(StrUtil.camel2Underline("postUrl"));
        }
        if (t.getIntent().hasExtra("picsKey")) {
            t.picsKey = t.getIntent().getStringExtra("picsKey");
        } else {
            t.picsKey = t.getIntent().getStringExtra(StrUtil.camel2Underline("picsKey"));
        }
        // A null result and an empty string both count as missing, so an empty extra also gets the
        // default.
        if (t.picsKey == null || t.picsKey.length() == 0) {
            t.picsKey = "pics";
        }
        if (t.getIntent().hasExtra("hint")) {
            t.hint = t.getIntent().getStringExtra("hint");
        } else {
            t.hint = t.getIntent().getStringExtra(StrUtil.camel2Underline("hint"));
        }
        if (t.hint == null || t.hint.length() == 0) {
            t.hint = "输入回复内容";
        }
        if (t.getIntent().hasExtra("contentKey")) {
            t.contentKey = t.getIntent().getStringExtra("contentKey");
        } else {
            t.contentKey = t.getIntent().getStringExtra(StrUtil.camel2Underline("contentKey"));
        }
        if (t.contentKey == null || t.contentKey.length() == 0) {
            t.contentKey = "content";
        }
    }

    /**
     * Both event hooks are empty, so inject is the only work this proxy does.
     */
    public void injectEvent(CommentActivity t) {
    }

    public void unInjectEvent(CommentActivity t) {
    }
}
