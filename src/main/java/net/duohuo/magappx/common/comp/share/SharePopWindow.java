/*
 * Bottom dialog of share actions that routes each tapped button to a system share sheet, the
 * clipboard, a collect toggle or the caller's CallBack. setShare, setCallBack, setCollect and
 * setCollectCallBack must be called before the matching buttons are tapped, because their fields
 * are used directly. Collect talks to the server and flips its state only on success. Every other
 * action closes the dialog first.
 */
package net.duohuo.magappx.common.comp.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hfshq.app.R;

import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magappx.API;

public class SharePopWindow implements View.OnClickListener {

    final Activity activity;
    final Dialog dialog;
    Share share;
    Collect collect;
    /**
     * Starts false, so the first collect tap adds.
     */
    boolean collected;
    CallBack callBack;
    CollectCallBack collectCallBack;

    public SharePopWindow(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.share_pop_window);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // This one object listens to all six buttons and tells them apart by id in onClick.
        for (int id : new int[]{R.id.share_share, R.id.share_card, R.id.share_command, R.id.share_collect, R.id.share_refresh, R.id.share_report}) {
            dialog.findViewById(id).setOnClickListener(this);
        }
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public void hideShareCard() {
        dialog.findViewById(R.id.share_card).setVisibility(View.GONE);
    }

    public void showWordOfCommand() {
        dialog.findViewById(R.id.share_command).setVisibility(View.VISIBLE);
    }

    public void setChatShareUrl(String url) {
        // Writes into the current Share, so setShare must come first.
        share.toChatUrl = url;
    }

    public void setCollect(Collect collect) {
        this.collect = collect;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setCollectCallBack(CollectCallBack collectCallBack) {
        this.collectCallBack = collectCallBack;
    }

    public void show(Activity activity) {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Collect returns before dismiss, so the dialog stays open while its request runs.
        if (id == R.id.share_collect) {
            collect();
            return;
        }
        dialog.dismiss();
        if (id == R.id.share_share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, share.title);
            // The text is the title, a space, then the url, e.g. title T and url U give "T U".
            intent.putExtra(Intent.EXTRA_TEXT, share.title + " " + share.url);
            activity.startActivity(Intent.createChooser(intent, share.title));
            // Reported with "system" as the source as soon as the chooser starts, not after the
            // user picks a target.
            callBack.onShareSuccess("system");
        } else if (id == R.id.share_command) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the same "title url" text as the share sheet, labelled with the title.
            clipboard.setPrimaryClip(ClipData.newPlainText(share.title, share.title + " " + share.url));
            Ioc.get(IDialog.class).showToastShort(activity, "口令已复制");
        } else if (id == R.id.share_refresh) {
            callBack.onRefresh();
        } else if (id == R.id.share_report) {
            callBack.onReport();
        } else if (id == R.id.share_card) {
            callBack.onCard();
        }
    }

    void collect() {
        // The endpoint follows the current state: remove when collected, add otherwise; key is
        // sent either way.
        Net net = Net.url(API.domain + (collected ? API.collectDel : API.collectAdd)).param("key", collect.key);
        if (!collected) {
            // Only an add sends the descriptive fields, with the user id sent as to_user_id.
            net.param("title", collect.title).param("link", collect.link).param("cat_name", collect.catName).param("pic", collect.pic).param("to_user_id", collect.userId);
        }
        net.post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // A failed request or a false success flag leaves collected and the label
                // unchanged.
                if (!result.success()) {
                    Ioc.get(IDialog.class).showToastShort(activity, "操作失败");
                    return;
                }
                // Flipped only after success; the label then names the action the next tap will
                // perform.
                collected = !collected;
                ((TextView) dialog.findViewById(R.id.share_collect)).setText(collected ? "取消收藏" : "收藏");
                if (collected) {
                    collectCallBack.onCollect();
                } else {
                    collectCallBack.onUnColect();
                }
            }
        });
    }

    /**
     * Hooks for the actions the host handles.
     */
    public interface CallBack {

        void onShareSuccess(String from);

        void onRefresh();

        void onReport();

        void onCard();
    }

    /**
     * Called after the server confirms an add or a removal.
     */
    public interface CollectCallBack {

        void onCollect();

        void onUnColect();
    }
}
