/*
 * Butter Knife view binding for CommentPostWindow. The constructor looks up each view in the given
 * root, assigns it to the target's fields, routes clicks to the target's handler methods, then
 * loads the hint string. Each clicked view is also kept in a private field so unbind can detach
 * its listener. unbind nulls the target's view fields and listeners and drops the target, so a
 * second call throws.
 */
package net.duohuo.magappx.circle.forum;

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

public class CommentPostWindow_ViewBinding<T extends CommentPostWindow> implements Unbinder {
    /**
     * These fields are kept only so unbind can remove the listeners. The at view has no target
     * field, so atClickView is its only reference.
     */
    private View faceClickView;
    private View imgClickView;
    private View cancelClickView;
    private View postClickView;
    private View videoLayoutClickView;
    private View atClickView;

    protected T target;

    /**
     * findRequiredView and findRequiredViewAsType throw if an id is missing from the layout or the
     * view has the wrong type, naming the field or method in the message.
     */
    @UiThread
    public CommentPostWindow_ViewBinding(final T target, View view) {
        this.target = target;
        target.faceLayout = Utils.findRequiredViewAsType(view, R.id.facelayout, "field 'faceLayout'", FaceLayout.class);
        target.picUploadLayout = Utils.findRequiredViewAsType(view, R.id.picuploadlayout, "field 'picUploadLayout'", PicUploadLayout.class);
        target.contentV = Utils.findRequiredViewAsType(view, R.id.content, "field 'contentV'", EditText.class);
        View face = Utils.findRequiredView(view, R.id.face, "field 'faceV' and method 'onFace'");
        target.faceV = Utils.castView(face, R.id.face, "field 'faceV'", ImageView.class);
        faceClickView = face;
        // DebouncingOnClickListener ignores a click that arrives before an earlier one has been
        // handled, so a quick double tap triggers the handler once.
        face.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFace(p0);
            }
        });
        View img = Utils.findRequiredView(view, R.id.img, "field 'picV' and method 'onImg'");
        target.picV = Utils.castView(img, R.id.img, "field 'picV'", ImageView.class);
        imgClickView = img;
        img.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImg();
            }
        });
        View cancel = Utils.findRequiredView(view, R.id.cancel, "field 'cancelV' and method 'onCancel'");
        target.cancelV = Utils.castView(cancel, R.id.cancel, "field 'cancelV'", TextView.class);
        cancelClickView = cancel;
        cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
        View post = Utils.findRequiredView(view, R.id.post, "field 'postV' and method 'onPost'");
        target.postV = Utils.castView(post, R.id.post, "field 'postV'", TextView.class);
        postClickView = post;
        post.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPost();
            }
        });
        // videoLayoutV is a plain View field, so the found view is assigned without a cast.
        View video_layout = Utils.findRequiredView(view, R.id.video_layout, "field 'videoLayoutV' and method 'videoLayoutClick'");
        target.videoLayoutV = video_layout;
        videoLayoutClickView = video_layout;
        video_layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.videoLayoutClick();
            }
        });
        target.videoThumbnailV = Utils.findRequiredViewAsType(view, R.id.video_thumbnail, "field 'videoThumbnailV'", VideoUploadView.class);
        target.picCountV = Utils.findRequiredViewAsType(view, R.id.pic_count, "field 'picCountV'", TextView.class);

        // The at button is bound only to onAt, with no field on the target.
        View at = Utils.findRequiredView(view, R.id.at, "method 'onAt'");
        atClickView = at;
        at.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAt();
            }
        });
        // Read here so commentHint is already filled when onCreate falls back to it, since
        // onCreate binds before showing the hint.
        Resources resources = view.getResources();
        target.commentHint = resources.getString(R.string.content_bottom_comment);
    }

    /**
     * target is checked first, so a second unbind fails with a clear message rather than reaching
     * the already-null click views.
     */
    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.faceLayout = null;
        t.picUploadLayout = null;
        t.contentV = null;
        t.faceV = null;
        t.picV = null;
        t.cancelV = null;
        t.postV = null;
        t.videoLayoutV = null;
        t.videoThumbnailV = null;
        t.picCountV = null;

        // Listeners are removed so the views no longer hold the target through the anonymous click
        // classes.
        faceClickView.setOnClickListener(null);
        faceClickView = null;
        imgClickView.setOnClickListener(null);
        imgClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
        postClickView.setOnClickListener(null);
        postClickView = null;
        videoLayoutClickView.setOnClickListener(null);
        videoLayoutClickView = null;
        atClickView.setOnClickListener(null);
        atClickView = null;
        this.target = null;
    }
}
