/*
 * Sends report requests to the report endpoint for one target user and toasts the outcome on the
 * activity. Each report method picks a type code and its own params, then shares post.
 */
package net.duohuo.magappx.common.comp.share;

import android.app.Activity;

import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magappx.API;

public class ReportComp {

    final Activity activity;
    final String toUserId;

    public ReportComp(Activity activity, String toUserId) {
        this.activity = activity;
        this.toUserId = toUserId;
    }

    public void reportWeb(String url) {
        // Sends type "3" with the page url.
        post(Net.url(API.domain + API.report).param("type", "3").param("url", url));
    }

    public void reportThreadDetail(String circleId, String contentId) {
        // Sends type "1" with the circle and content ids.
        post(Net.url(API.domain + API.report).param("type", "1").param("circle_id", circleId).param("content_id", contentId));
    }

    void post(Net net) {
        // Added only when a target user was given; a null id leaves the field out.
        if (toUserId != null) {
            net.param("to_user_id", toUserId);
        }
        net.post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // Runs on the main thread; a failed request or a false success flag shows the
                // failure toast.
                Ioc.get(IDialog.class).showToastShort(activity, result.success() ? "举报成功" : "举报失败");
            }
        });
    }
}
