/*
 * Looks up the comment screen's required views in source, assigns them to the activity's fields,
 * and wires the face view's click to onFace. unbind clears those fields and the click listener so
 * the binding lets go of the activity; it can run only once.
 */
package net.duohuo.magappx.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hfshq.app.R;

import net.duohuo.magappx.common.comp.picpick.PicUploadLayout;
import net.duohuo.magappx.common.view.FaceLayout;
import net.duohuo.magappx.common.view.LayoutChangeLayout;

public class CommentActivity_ViewBinding<T extends CommentActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener attached here.
   */
  private View faceClickView;

  @UiThread
  public CommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing; the description string names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.face, "field 'faceV' and method 'onFace'");
    target.faceV = Utils.castView(view, R.id.face, "field 'faceV'", ImageView.class);
    faceClickView = view;
    // A debouncing listener, so rapid repeat taps do not each reach onFace.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFace(p0);
      }
    });
    target.picuploadlayout = Utils.findRequiredViewAsType(source, R.id.picuploadlayout, "field 'picuploadlayout'", PicUploadLayout.class);
    target.commentBar = Utils.findRequiredViewAsType(source, R.id.comment_bar, "field 'commentBar'", LayoutChangeLayout.class);
    target.contentV = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentV'", EditText.class);
    target.facelayout = Utils.findRequiredViewAsType(source, R.id.facelayout, "field 'facelayout'", FaceLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.faceV = null;
    target.picuploadlayout = null;
    target.commentBar = null;
    target.contentV = null;
    target.facelayout = null;

    faceClickView.setOnClickListener(null);
    faceClickView = null;

    this.target = null;
  }
}
