/*
 * LinearLayout that, after every layout pass, tells its listener its bounds and whether it is
 * VISIBLE; the callback fires even when changed is false, so listeners see every pass.
 */
package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LayoutChangeLayout extends LinearLayout {

    OnLayoutChangeListener listener;

    public LayoutChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutChangeListener(OnLayoutChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are laid out first, so the listener sees the finished layout.
        super.onLayout(changed, l, t, r, b);
        if (listener != null) {
            listener.onLayoutChange(getVisibility() == VISIBLE, l, t, r, b);
        }
    }

    public interface OnLayoutChangeListener {

        void onLayoutChange(boolean bottomShow, int left, int top, int right, int bottom);
    }
}
