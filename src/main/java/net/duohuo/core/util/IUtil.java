/*
 * Static helpers for screen metrics, dp conversion, soft keyboard control and press feedback. It
 * keeps an application context, and init must set it before getContext or getDisplayHeight are
 * used.
 */
package net.duohuo.core.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class IUtil {

    private static Context context;

    public static void init(Context ctx) {
        // Stores the application context so the static field never holds an Activity.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static int getDisplayHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context ctx, float dip) {
        // Adds 0.5 before truncating to round, e.g. 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dip * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(View view) {
        // Takes focus first so the keyboard attaches to this view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void delayShowSoftInput(final View view) {
        // Queues the show on the view and runs it after 200 ms.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(view);
            }
        }, 200);
    }

    public static void touchAlpha(View view) {
        // Replaces any touch listener already on the view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                // Returning false leaves the event unconsumed, so clicks still fire.
                return false;
            }
        });
    }
}
