/*
 * A horizontal strip of 36dp face icons, one per face code; tapping an icon inserts that code,
 * already rendered as a face image, into the EditText given to bindContentView at its cursor.
 * show, hide and isShow switch the strip between VISIBLE and GONE.
 */
package net.duohuo.magappx.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hfshq.app.R;

import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.common.util.TextFaceUtil;

public class FaceLayout extends LinearLayout {

    /**
     * Field that receives faces; until bindContentView is called, taps do nothing.
     */
    EditText contentView;

    public FaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // face_codes and face_images are paired by index, so both arrays must list the faces in
        // the same order.
        final String[] codes = getResources().getStringArray(R.array.face_codes);
        TypedArray images = getResources().obtainTypedArray(R.array.face_images);
        int size = IUtil.dip2px(context, 36);
        for (int i = 0; i < codes.length; i++) {
            ImageView faceV = new ImageView(context);
            faceV.setImageDrawable(images.getDrawable(i));
            // Captured per icon, because the loop index cannot be used inside the listener.
            final String code = codes[i];
            faceV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contentView != null) {
                        // getSelectionStart returns -1 when the field has no selection, so this
                        // falls back to inserting at position 0.
                        int index = Math.max(contentView.getSelectionStart(), 0);
                        contentView.getText().insert(index, TextFaceUtil.parseFaceLink(code));
                    }
                }
            });
            addView(faceV, new LayoutParams(size, size));
        }
        images.recycle();
    }

    public void bindContentView(EditText contentView) {
        this.contentView = contentView;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShow() {
        // A strip that is INVISIBLE rather than GONE also reports false.
        return getVisibility() == VISIBLE;
    }
}
