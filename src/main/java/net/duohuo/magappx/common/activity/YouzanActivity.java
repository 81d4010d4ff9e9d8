/*
 * Hosts a store web page in a YouzanBrowser inside the app's web activity shell, and bridges it to
 * the app's login, share, collect and report features. onCreate registers the browser's auth,
 * file-chooser and share callbacks, adds a JavaScript object for location requests, and loads the
 * intent's "url". Login state flows through three cached strings: the auth callback clears them
 * and asks UserApi to refresh them. A "youzanLoginSuccess" bus event then syncs the rebuilt token
 * into the browser and reloads. finish() and closeWin() are linked so that every exit clears the
 * browser history.
 */
package net.duohuo.magappx.common.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.hfshq.app.R;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.event.AbsAuthEvent;
import com.youzan.sdk.event.AbsChooserEvent;
import com.youzan.sdk.event.AbsShareEvent;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.plugin.YouzanBrowser;
import com.youzan.sdk.web.plugin.YouzanClient;

import net.duohuo.core.annotation.Inject;
import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.eventbus.Event;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.eventbus.OnEventListener;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.chat.util.PermissionsChecker;
import net.duohuo.magappx.common.comp.share.Collect;
import net.duohuo.magappx.common.comp.share.ReportComp;
import net.duohuo.magappx.common.comp.share.Share;
import net.duohuo.magappx.common.comp.share.SharePopWindow;
import net.duohuo.magappx.common.util.CacheUtils;
import net.duohuo.magappx.common.web.BaseWebActivity;
import net.duohuo.magappx.common.web.WebObj;
import net.duohuo.magappx.main.login.UserApi;

/**
 * Two web views are in play: mView (the YouzanBrowser) handles loading, reload, back navigation
 * and file results, while the inherited webView and webobj supply the current URL, page config and
 * JS callbacks.
 */
public class YouzanActivity extends BaseWebActivity {
    /**
     * Declared request code. The location permission request in onCreate uses 4000 instead.
     */
    private static final int CODE_REQUEST_LOGIN = 257;
    @BindView(R.id.navi_close_text)
    View closeV;

    @BindView(com.umeng.R.id.webView)
    YouzanBrowser mView;

    /**
     * One token object is reused; getToken() overwrites its three values from the cache on each
     * call.
     */
    private YouzanToken mYouzanToken;

    String url;

    @Inject
    EventBus bus;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        setContentView(R.layout.activity_youzan);
        // mView is used right after setContentView, so the @BindView fields must already be bound
        // by then. Setup must precede loadUrl so no early auth or share callback is missed.
        setupYouzanView(mView);

        url = getIntent().getStringExtra("url");
        mYouzanToken = new YouzanToken();
        this.addWebObj(new WebObj(this){

            @Override
            @JavascriptInterface
            public void getLocation() {
                // JavascriptInterface methods are called on a background thread. The permission
                // request and setLocation are moved to the UI thread.
                YouzanActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //检查定位权限
                        PermissionsChecker mPermissionsChecker = new PermissionsChecker(YouzanActivity.this.getActivity());
                        // When judgePermissions reports true for the fine and coarse location
                        // pair, a runtime request is made with code 4000. Otherwise
                        // setLocation(true) is answered immediately.
                        if(mPermissionsChecker.judgePermissions(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)){
                            ActivityCompat.requestPermissions(
                                    YouzanActivity.this.getActivity(),
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION},
                                    4000);
                        }else {
                            setLocation(true);
                        }
                    }
                });

            }
        });
        loadUrl(url);

        getNavigator().setAction(R.drawable.navi_icon_more, new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                mView.sharePage();
            }
        });

        closeV.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                closeWin();
            }
        });

        // The listener is keyed by event name plus this class's simple name; onDestroy unregisters
        // with the same pair. On each event the token is rebuilt from the cache and synced before
        // reload, so the page sees the new login.
        bus.registerListener("youzanLoginSuccess", getClass().getSimpleName(), new OnEventListener() {
            @Override
            public boolean doInUI(Event event) {
                mView.sync(getToken());
                mView.reload();
                return super.doInUI(event);
            }
        });
    }

    /**
     * Any single PERMISSION_DENIED entry makes the result false. An empty array yields true.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
    /**
     * Left empty, so no setup runs through this hook; the browser is configured by setupYouzanView
     * in onCreate instead.
     */
    @Override
    public void initWebView() {

    }

    @Override
    public void loadUrl(String url) {
        mView.loadUrl(url);
    }

    /**
     * 有赞SDK 注册监听器
     */
    private void setupYouzanView(YouzanClient client) {
        // Both outcomes of the login branch end either in a UserApi token refresh or in opening
        // the app's login screen and closing this page. finish() here goes through closeWin(),
        // clearing history. Exceptions from clearing the cache are swallowed so the login handling
        // still runs.
        client.subscribe(new AbsAuthEvent() {
            @Override
            public void call(View view, boolean loggedIn) {
                if(loggedIn){
                    //已经完成登录流程
                    try {
                        CacheUtils.putString(YouzanActivity.this, "yz_access_token", "");
                        CacheUtils.putString(YouzanActivity.this, "yz_cookie_key", "");
                        CacheUtils.putString(YouzanActivity.this, "yz_cookie_value", "");
                    }catch (Exception e){

                    }
                    if(UserApi.checkLogin()) {
                        new UserApi(YouzanActivity.this).initYouZanToken();
                    }else{
                        UrlSchemeProxy.login(YouzanActivity.this).go();
                        finish();
                    }
                }else{
                    //未登录
                    UrlSchemeProxy.login(YouzanActivity.this).go();
                    finish();
                }
            }
        });
        client.subscribe(new AbsChooserEvent() {
            @Override
            public void call(View view, Intent intent, int requestCode) throws ActivityNotFoundException {
                //出现图片选择框，intent为系统图片选择的Intent
                startActivityForResult(intent, requestCode);
            }
        });
        client.subscribe(new AbsShareEvent() {
            @Override
            public void call(View view, GoodsShareModel goodsShareModel) {
                //点击商品详情页右上角分享执行
                if(goodsShareModel==null|| TextUtils.isEmpty(goodsShareModel.getLink())){
                    return;
                }
                Share share = new Share();
                share.title = goodsShareModel.getTitle();//标题
                share.description = goodsShareModel.getDesc();//描述
                share.pic = goodsShareModel.getImgUrl();//图片
                share.url = goodsShareModel.getLink();//分享链接
                share.platforms = "ALL";
                if(TextUtils.isEmpty(goodsShareModel.getDesc())){
                    share.description = "点击查看详情";//描述(默认内容为空时,设为点击查看详情)
                }

                // showShareWindow replaces toChatUrl and originalUrl with the current page URL, so
                // the goods link is kept only in share.url.
                showShareWindow(share);

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK results are forwarded, so a cancelled chooser never reaches receiveFile.
        if(Activity.RESULT_OK == resultCode){
            mView.receiveFile(requestCode, intent);//回调监听
        }
    }

    @Override
    public void onBackPressed() {
        // pageGoBack() returning false means the browser had no page to go back to; only then does
        // the activity's own back handling run.
        if(!mView.pageGoBack()){
            super.onBackPressed();
        }
    }

    @Override
    public void closeWin() {
        mView.clearHistory();
        // super.finish() is required: calling finish() here would re-enter the override below and
        // recurse without end.
        super.finish();
    }

    /**
     * 清除历史并关闭页面
     */
    @Override
    public void finish() {
        // Every finish() call, from this class or elsewhere, clears the browser history first by
        // routing through closeWin().
        closeWin();
    }

    /**
     * 获取有赞自定义Token
     */
    public YouzanToken getToken() {

        // Values come straight from the cache on each call. If the auth callback has just cleared
        // them and no refresh has stored new ones, the token carries whatever the cache now
        // returns for those keys.
        mYouzanToken.setCookieKey(CacheUtils.getString(this, "yz_cookie_key"));
        mYouzanToken.setCookieValue(CacheUtils.getString(this,"yz_cookie_value"));
        mYouzanToken.setAccessToken(CacheUtils.getString(this,"yz_access_token"));
        return mYouzanToken;
    }

    @Override
    public void onWebPageLoadFinished() {
        super.onWebPageLoadFinished();
        // The close button shows only while the inherited webView has history to go back to; on
        // the first page it is hidden.
        closeV.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds and shows the share popup for a prepared Share. Chat and original URLs point to the
     * current page, the card is hidden, and the share command option is shown.
     */
    public void showShareWindow(Share share) {
        SharePopWindow shareComp = new SharePopWindow(getActivity());
        share.toChatUrl = webView.getUrl();
        share.originalUrl = webView.getUrl();
        shareComp.setShare(share);
        shareComp.hideShareCard();
        shareComp.showWordOfCommand();
        shareComp.setChatShareUrl(webView.getUrl());
        // When the page config has a key, the collect entry is built from the page's shareData, or
        // from the share itself when there is none. Otherwise the current URL serves as both the
        // link and the key.
        if (webobj.getConfigJo() != null && !TextUtils.isEmpty(webobj.getConfigJo().getString("key"))) {
            Collect collect = new Collect();
            JSONObject shareData = webobj.getConfigJo().getJSONObject("shareData");
            collect.setTitle(shareData != null ? shareData.getString("title") : share.title);
            collect.setLink(webView.getUrl());
            collect.setCatName(webobj.getConfigJo().getString("cateName"));
            collect.setKey(webobj.getConfigJo().getString("key"));
            collect.setPic(shareData != null ? shareData.getString("picurl") : share.pic);
            collect.setUserId(webobj.getConfigJo().getString("toUserId"));
            shareComp.setCollect(collect);
        } else {
            Collect collect = new Collect();
            collect.setTitle(share.title);
            collect.setLink(webView.getUrl());
            collect.setCatName("网页");
            collect.setKey(webView.getUrl());
            collect.setPic(share.pic);
            shareComp.setCollect(collect);
        }
        // onRefresh shows the progress view before reloading mView. onCard is left empty, so that
        // action does nothing.
        shareComp.setCallBack(new SharePopWindow.CallBack() {

            @Override
            public void onShareSuccess(String from) {
                webobj.jsCallBack("shareSuccess", from);
            }

            @Override
            public void onRefresh() {
                showLoadProgressView();
                mView.reload();
            }

            @Override
            public void onReport() {
                UserApi.afterLogin(getActivity(), new UserApi.LoginCallBack() {
                    @Override
                    public void onLogin() {
                        JSONObject dataJo = webobj.getConfigJo();
                        // type defaults to "3" when the config or its "type" is missing. "1"
                        // reports a thread using toUserId, circleId and contentId, and "3" reports
                        // the page opened from the intent's url. Any other value, for example "2",
                        // reports nothing.
                        String type = "3";
                        if (dataJo != null && !TextUtils.isEmpty(dataJo.getString("type"))) {
                            type = dataJo.getString("type");
                        }
                        if ("1".equals(type)) {
                            ReportComp reportComp = new ReportComp(getActivity(), dataJo.getString("toUserId"));
                            reportComp.reportThreadDetail(dataJo.getString("circleId"), dataJo.getString("contentId"));
                        } else if ("3".equals(type)) {
                            ReportComp reportComp = new ReportComp(getActivity(), null);
                            reportComp.reportWeb(url);
                        }
                    }
                });
            }

            @Override
            public void onCard() {
            }
        });
        shareComp.setCollectCallBack(new SharePopWindow.CollectCallBack() {
            @Override
            public void onCollect() {
                // Collecting and uncollecting fire the same "collect" event, so listeners learn
                // only that the collection changed, not its direction.
                Ioc.get(EventBus.class).fireEvent("collect");
            }

            @Override
            public void onUnColect() {
                Ioc.get(EventBus.class).fireEvent("collect");
            }
        });
        shareComp.show(getActivity());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bus is injected and may be absent. The check avoids a NullPointerException on destroy,
        // and unregistering stops the login listener from reaching a destroyed page.
        if(bus!=null){
            bus.unregisterListener("youzanLoginSuccess",getClass().getSimpleName());
        }
    }
}
