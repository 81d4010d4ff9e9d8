/*
 * Activity base for pages in a WebView: setContentView enables JavaScript, hides the progress view
 * when a page finishes and exposes a WebObj to pages as appJs. The activity and its WebObj share
 * webView, and a permission result with request code 4000 is handed to the WebObj, which answers
 * the page with a location or an error.
 */
package net.duohuo.magappx.common.web;

import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.hfshq.app.R;

import net.duohuo.magappx.common.base.MagBaseActivity;

public class BaseWebActivity extends MagBaseActivity {

    @BindView(R.id.webView)
    public WebView webView;

    public WebObj webobj;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onWebPageLoadFinished();
            }
        });
        initWebView();
    }

    /**
     * Subclasses can override this to install a different WebObj.
     */
    public void initWebView() {
        addWebObj(new WebObj(this));
    }

    public void addWebObj(WebObj obj) {
        // Only the last object added is kept here and receives permission results; the WebView
        // registers it under the same name, replacing the earlier one for pages loaded afterwards.
        webobj = obj;
        webView.addJavascriptInterface(obj, "appJs");
    }

    public void loadUrl(String url) {
        showLoadProgressView();
        webView.loadUrl(url);
    }

    public void closeWin() {
        finish();
    }

    public void showLoadProgressView() {
        findViewById(R.id.web_progress).setVisibility(View.VISIBLE);
    }

    public void onWebPageLoadFinished() {
        findViewById(R.id.web_progress).setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4000 && webobj != null) {
            // An empty result, as when the request is cancelled, counts as denied; otherwise every
            // permission must be granted, e.g. [GRANTED, DENIED] gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            webobj.setLocation(granted);
        }
    }
}
