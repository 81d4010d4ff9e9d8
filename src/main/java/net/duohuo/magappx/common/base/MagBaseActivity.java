/*
 * Base activity that adds view binding, field injection, toasts, delayed posting and title-bar
 * helpers on top of LyeahActivity. Setting content by layout id triggers ButterKnife binding and
 * then ProxyTool injection. Subclasses therefore have their views and injected fields right after
 * that call.
 */
package net.duohuo.magappx.common.base;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hfshq.app.R;

import net.duohuo.core.ProxyTool;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.Ioc;

public class MagBaseActivity extends LyeahActivity {

    Handler handler;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        ProxyTool.inject(this);
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Returns a new Navigator on each call; it holds no state, so any instance behaves the same.
     */
    public Navigator getNavigator() {
        return new Navigator();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // A layout without navi_title is simply skipped.
        TextView titleV = findViewById(R.id.navi_title);
        if (titleV != null) {
            titleV.setText(title);
        }
    }

    public void showToast(String text) {
        Ioc.get(IDialog.class).showToastShort(this, text);
    }

    public void postDelay(Runnable runnable, long delay) {
        if (handler == null) {
            // Created on first use with the current thread's looper, so later posts run on that
            // thread.
            handler = new Handler();
        }
        handler.postDelayed(runnable, delay);
    }

    public void setSwipeBackEnable(boolean enable) {
    }

    /**
     * An inner class, so findViewById searches the enclosing activity's layout.
     */
    public class Navigator {

        public void setActionText(String text, View.OnClickListener listener) {
            TextView actionV = findViewById(R.id.navi_action_text);
            actionV.setText(text);
            actionV.setVisibility(View.VISIBLE);
            actionV.setOnClickListener(listener);
        }

        public void setAction(int icon, View.OnClickListener listener) {
            ImageView actionV = findViewById(R.id.navi_action);
            actionV.setImageResource(icon);
            actionV.setVisibility(View.VISIBLE);
            actionV.setOnClickListener(listener);
        }
    }
}
