// Stand-in for the shop SDK (not served by any registry): a WebView that passes
// login, file chooser and share requests to the subscribed events.
package com.youzan.sdk.web.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.event.AbsAuthEvent;
import com.youzan.sdk.event.AbsChooserEvent;
import com.youzan.sdk.event.AbsShareEvent;
import com.youzan.sdk.model.goods.GoodsShareModel;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView implements YouzanClient {
    public static final int REQUEST_CODE_CHOOSE = 0x101;

    private final List<Object> events = new ArrayList<>();
    private ValueCallback<Uri[]> fileCallback;

    public YouzanBrowser(Context context) {
        super(context);
        init();
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "YouzanJsBridge");
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                fileCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                for (Object event : new ArrayList<>(events)) {
                    if (event instanceof AbsChooserEvent) {
                        ((AbsChooserEvent) event).call(YouzanBrowser.this, intent, REQUEST_CODE_CHOOSE);
                    }
                }
                return true;
            }
        });
    }

    private class Bridge {
        @JavascriptInterface
        public void login(final boolean loggedIn) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (Object event : new ArrayList<>(events)) {
                        if (event instanceof AbsAuthEvent) {
                            ((AbsAuthEvent) event).call(YouzanBrowser.this, loggedIn);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void subscribe(Object event) {
        events.add(event);
    }

    @Override
    public void sharePage() {
        GoodsShareModel model = new GoodsShareModel(getUrl(), getTitle(), "", "");
        for (Object event : new ArrayList<>(events)) {
            if (event instanceof AbsShareEvent) {
                ((AbsShareEvent) event).call(this, model);
            }
        }
    }

    @Override
    public void sync(YouzanToken token) {
        String url = getUrl();
        if (url == null || token == null || TextUtils.isEmpty(token.getCookieKey())) {
            return;
        }
        CookieManager.getInstance().setCookie(url, token.getCookieKey() + "=" + token.getCookieValue());
    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        if (requestCode != REQUEST_CODE_CHOOSE || fileCallback == null) {
            return false;
        }
        fileCallback.onReceiveValue(data == null || data.getData() == null ? null : new Uri[]{data.getData()});
        fileCallback = null;
        return true;
    }

    @Override
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
