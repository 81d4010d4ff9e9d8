/*
 * Login helpers tied to an activity: checkLogin treats a user id above 0 as logged in, afterLogin
 * either runs the callback now or opens the login screen, and initYouZanToken fetches three token
 * values for the current user, stores them in the cache preferences and announces success on the
 * EventBus.
 */
package net.duohuo.magappx.main.login;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.util.CacheUtils;
import net.duohuo.magappx.main.login.model.UserPreference;

public class UserApi {

    final Activity activity;

    public UserApi(Activity activity) {
        this.activity = activity;
    }

    public static boolean checkLogin() {
        return Ioc.get(UserPreference.class).getUserId() > 0;
    }

    public static void afterLogin(Activity activity, LoginCallBack callBack) {
        if (checkLogin()) {
            // Runs synchronously; in the other branch the callback is not called at all, even
            // after a later login.
            callBack.onLogin();
        } else {
            UrlSchemeProxy.login(activity).go();
        }
    }

    public void initYouZanToken() {
        Net.url(API.domain + API.youzanToken).param("user_id", Ioc.get(UserPreference.class).getUserId()).post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // On failure nothing is stored and no event is fired.
                if (!result.success()) {
                    return;
                }
                JSONObject data = result.getData();
                CacheUtils.putString(activity, "yz_access_token", data.getString("access_token"));
                CacheUtils.putString(activity, "yz_cookie_key", data.getString("cookie_key"));
                CacheUtils.putString(activity, "yz_cookie_value", data.getString("cookie_value"));
                // Fired after all three values are stored, so listeners can read them from the
                // cache.
                Ioc.get(EventBus.class).fireEvent("youzanLoginSuccess");
            }
        });
    }

    public interface LoginCallBack {

        void onLogin();
    }
}
