/*
 * Extends the base web binding with a close view and a browser view; the parent constructor binds
 * its own views first.
 */
package net.duohuo.magappx.common.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.hfshq.app.R;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import net.duohuo.magappx.common.web.BaseWebActivity_ViewBinding;

public class YouzanActivity_ViewBinding<T extends YouzanActivity> extends BaseWebActivity_ViewBinding<T> {
  @UiThread
  public YouzanActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.closeV = Utils.findRequiredView(source, R.id.navi_close_text, "field 'closeV'");
    // This id comes from a different package than navi_close_text.
    target.mView = Utils.findRequiredViewAsType(source, com.umeng.R.id.webView, "field 'mView'", YouzanBrowser.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears its own fields before handing on to super.unbind; the null check above makes a
    // repeated unbind throw.
    target.closeV = null;
    target.mView = null;

    super.unbind();
  }
}
