/*
 * Wires a CommentPopWindow to the views inside a source view. The constructor looks up each
 * required view by id and stores it in the popup's fields. It attaches debounced click listeners
 * that forward to the popup's handler methods, and loads the comment hint text. unbind() reverses
 * this: it clears those fields, detaches every listener and drops the target, so it works once per
 * binding.
 */
package net.duohuo.magappx.common.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hfshq.app.R;

import net.duohuo.magappx.common.comp.picpick.PicUploadLayout;
import net.duohuo.magappx.common.view.FaceLayout;
import net.duohuo.magappx.common.view.VideoUploadView;

/**
 * The type parameter lets subclasses of CommentPopWindow reuse this binder, since the target's
 * fields and handlers are reached through T.
 */
public class CommentPopWindow_ViewBinding<T extends CommentPopWindow> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind(). A null value marks the binding as
   * already released.
   */
  protected T target;

  /**
   * The click-carrying views are kept here, not read back from the target, because unbind() needs
   * them after the target's fields are nulled. Two of them, at and blank/cancel, have no target
   * field at all.
   */
  private View faceClickView;

  private View sendClickView;

  private View picClickView;

  private View videoLayoutClickView;

  private View atClickView;

  private View blankClickView;

  private View cancelClickView;

  @UiThread
  public CommentPopWindow_ViewBinding(final T target, View source) {
    this.target = target;

    // The quoted description is used in the error message if the id is missing or the view is not
    // of the given class. Binding then stops at that view.
    target.picUploadLayout = Utils.findRequiredViewAsType(source, R.id.picuploadlayout, "field 'picUploadLayout'", PicUploadLayout.class);
    target.contentV = Utils.findRequiredViewAsType(source, R.id.contentV, "field 'contentV'", EditText.class);
    View view;
    // The view is found once and used twice: it is cast into the field and also given the
    // listener. That is why the description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.faceV, "field 'faceV' and method 'onFace'");
    target.faceV = Utils.castView(view, R.id.faceV, "field 'faceV'", ImageView.class);
    faceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFace();
      }
    });
    target.faceLayout = Utils.findRequiredViewAsType(source, R.id.faceLayout, "field 'faceLayout'", FaceLayout.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onSend'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    sendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.img, "field 'picV' and method 'onImg'");
    target.picV = Utils.castView(view, R.id.img, "field 'picV'", ImageView.class);
    picClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_layout, "field 'videoLayoutV' and method 'videoLayoutClick'");
    target.videoLayoutV = view;
    videoLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoLayoutClick();
      }
    });
    target.videoThumbnailV = Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'videoThumbnailV'", VideoUploadView.class);
    target.picCountV = Utils.findRequiredViewAsType(source, R.id.pic_count, "field 'picCountV'", TextView.class);
    // The at view only triggers onAt. No field on the popup receives it.
    view = Utils.findRequiredView(source, R.id.at, "method 'onAt'");
    atClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAt();
      }
    });
    // Both blank and cancel (next block) route to the same target.onClick(). A tap outside the
    // content and the cancel button are therefore handled identically.
    view = Utils.findRequiredView(source, R.id.blank, "method 'onClick'");
    blankClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });

    // The hint is read from the source view's resources, so it follows that view's context and
    // locale.
    Resources res = source.getResources();
    target.commentHint = res.getString(R.string.content_bottom_comment);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here instead of dereferencing the nulled click views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.picUploadLayout = null;
    target.contentV = null;
    target.faceV = null;
    target.faceLayout = null;
    target.send = null;
    target.picV = null;
    target.videoLayoutV = null;
    target.videoThumbnailV = null;
    target.picCountV = null;

    // Each listener is an anonymous class holding the target. Clearing it stops the views from
    // keeping the popup reachable after unbinding.
    faceClickView.setOnClickListener(null);
    faceClickView = null;
    sendClickView.setOnClickListener(null);
    sendClickView = null;
    picClickView.setOnClickListener(null);
    picClickView = null;
    videoLayoutClickView.setOnClickListener(null);
    videoLayoutClickView = null;
    atClickView.setOnClickListener(null);
    atClickView = null;
    blankClickView.setOnClickListener(null);
    blankClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;

    this.target = null;
  }
}
