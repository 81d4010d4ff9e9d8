package net.duohuo.magappx.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.hfshq.app.R;

import java.lang.reflect.Method;
import java.util.Map;

import net.duohuo.core.eventbus.Event;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.eventbus.OnEventListener;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.AppTest;
import net.duohuo.magappx.common.util.CacheUtils;
import net.duohuo.magappx.main.login.model.UserPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class YouzanActivityTest extends AppTest {

    static final String PAGE = "https://shop.example/goods/1";

    YouzanActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouzanActivity.class).putExtra("url", PAGE);
        return Robolectric.buildActivity(YouzanActivity.class, intent).setup().get();
    }

    static ShadowWebView web(YouzanActivity shop) {
        return shadowOf(shop.mView);
    }

    static void askLogin(YouzanActivity shop) throws Exception {
        Object bridge = web(shop).getJavascriptInterface("YouzanJsBridge");
        Method login = bridge.getClass().getMethod("login", boolean.class);
        login.setAccessible(true);
        login.invoke(bridge, true);
        idle();
    }

    static Dialog share(YouzanActivity shop) {
        shop.findViewById(R.id.navi_action).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void loadsThePageSharesItAndCloses() {
        YouzanActivity shop = open();
        assertEquals(PAGE, web(shop).getLastLoadedUrl());
        Dialog dialog = share(shop);
        assertEquals(View.GONE, dialog.findViewById(R.id.share_card).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.share_command).getVisibility());
        dialog.findViewById(R.id.share_share).performClick();
        idle();
        Intent chooser = shadowOf(shop).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(PAGE));
        assertEquals("shareSuccess(\"system\")", web(shop).getLastEvaluatedJavascript());
        shop.closeV.performClick();
        assertTrue(shop.isFinishing());
    }

    @Test
    public void loginRequestFetchesStoresAndSyncsAToken() throws Exception {
        Ioc.get(UserPreference.class).userId = 5;
        YouzanActivity shop = open();
        askLogin(shop);
        waitFor(() -> web(shop).getReloadInvocations() > 0);
        assertEquals("5", server.received("/youzan/token").get(0).get("user_id"));
        assertTrue(CacheUtils.getString(shop, "yz_access_token").startsWith("token-"));
        assertTrue(CookieManager.getInstance().getCookie(PAGE).contains("yz_session_5=value-"));
    }

    @Test
    public void loginRequestWhenLoggedOutOpensLoginAndCloses() throws Exception {
        YouzanActivity shop = open();
        askLogin(shop);
        assertEquals("com.hfshq.app://login", shadowOf(shop).getNextStartedActivity().getDataString());
        assertTrue(shop.isFinishing());
    }

    @Test
    public void fileRequestStartsPickerAndOkResultReachesThePage() {
        YouzanActivity shop = open();
        final Uri[][] picked = new Uri[1][];
        web(shop).getWebChromeClient().onShowFileChooser(shop.mView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        }, null);
        ShadowActivity.IntentForResult picker = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Uri file = Uri.parse("content://files/1");
        shadowOf(shop).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked[0][0]);
    }

    @Test
    public void shareWindowCollectsRefreshesAndReports() throws Exception {
        final int[] collects = {0};
        Ioc.get(EventBus.class).registerListener("collect", "test", new OnEventListener() {
            @Override
            public boolean doInUI(Event event) {
                collects[0]++;
                return false;
            }
        });
        Ioc.get(UserPreference.class).userId = 5;
        YouzanActivity shop = open();
        Dialog dialog = share(shop);
        dialog.findViewById(R.id.share_collect).performClick();
        waitFor(() -> collects[0] == 1);
        assertEquals(PAGE, server.received("/collect/add").get(0).get("key"));
        share(shop).findViewById(R.id.share_refresh).performClick();
        assertEquals(1, web(shop).getReloadInvocations());
        share(shop).findViewById(R.id.share_report).performClick();
        waitFor(() -> server.received("/report").size() == 1);
        shop.webobj.config("{\"type\":\"1\",\"circleId\":\"3\",\"contentId\":\"8\",\"toUserId\":\"2\"}");
        share(shop).findViewById(R.id.share_report).performClick();
        waitFor(() -> server.received("/report").size() == 2);
        Map<String, String> web = server.received("/report").get(0);
        Map<String, String> thread = server.received("/report").get(1);
        assertEquals("3", web.get("type"));
        assertEquals(PAGE, web.get("url"));
        assertEquals("1", thread.get("type"));
        assertEquals("3", thread.get("circle_id"));
        assertEquals("8", thread.get("content_id"));
        Ioc.get(EventBus.class).unregisterListener("collect", "test");
    }

    @Test
    public void locationAsksPermissionThenAnswersThePage() {
        YouzanActivity shop = open();
        shop.webobj.getLocation();
        idle();
        assertEquals(4000, shadowOf(shop).getLastRequestedPermission().requestCode);
        shadowOf(shop.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shop.onRequestPermissionsResult(4000, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("locationCallBack({\"error\":\"location unknown\"})", web(shop).getLastEvaluatedJavascript());
    }

    @Test
    public void backWalksHistoryAndCloseTextFollowsIt() {
        YouzanActivity shop = open();
        web(shop).pushEntryToHistory(PAGE);
        web(shop).pushEntryToHistory(PAGE + "/detail");
        web(shop).getWebViewClient().onPageFinished(shop.mView, PAGE + "/detail");
        assertEquals(View.VISIBLE, shop.closeV.getVisibility());
        shop.onBackPressed();
        assertFalse(shop.isFinishing());
        web(shop).getWebViewClient().onPageFinished(shop.mView, PAGE);
        assertEquals(View.GONE, shop.closeV.getVisibility());
        shop.onBackPressed();
        assertTrue(shop.isFinishing());
    }
}
