// Stand-in for the shop SDK (not served by any registry): share request from
// the shop page.
package com.youzan.sdk.event;

import android.view.View;

import com.youzan.sdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent {
    public abstract void call(View view, GoodsShareModel model);
}
