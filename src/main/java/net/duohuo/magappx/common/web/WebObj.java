/*
 * Bridge object a page calls as appJs: config stores a parsed JSON object for the activity to
 * read, and getLocation answers by calling the page's locationCallBack with the newest last-known
 * position or an error. jsCallBack formats any call as JavaScript and runs it in the activity's
 * webView on the UI thread.
 */
package net.duohuo.magappx.common.web;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class WebObj {

    final BaseWebActivity activity;
    JSONObject configJo;

    public WebObj(BaseWebActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void config(String json) {
        // Called from a WebView background thread; configJo stays null until the page calls
        // config.
        configJo = JSON.parseObject(json);
    }

    public JSONObject getConfigJo() {
        return configJo;
    }

    @JavascriptInterface
    public void getLocation() {
        // Bridge calls arrive off the UI thread, so this moves to it before reading the location.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Assumes permission here; a SecurityException below turns the answer into a
                // permission error.
                setLocation(true);
            }
        });
    }

    public void setLocation(boolean granted) {
        JSONObject jo = new JSONObject();
        Location location = null;
        if (granted) {
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            try {
                // Keeps the newest fix across enabled providers, e.g. gps at time 1000 and network
                // at 2000 gives the network fix; providers without a fix are skipped.
                for (String provider : manager.getProviders(true)) {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && (location == null || last.getTime() > location.getTime())) {
                        location = last;
                    }
                }
            } catch (SecurityException e) {
                granted = false;
            }
        }
        if (location != null) {
            jo.put("latitude", location.getLatitude());
            jo.put("longitude", location.getLongitude());
        } else {
            // No fix with permission reports "location unknown", so the page can tell this case
            // from a denial.
            jo.put("error", granted ? "location unknown" : "permission denied");
        }
        jsCallBack("locationCallBack", jo);
    }

    public void jsCallBack(String name, Object... args) {
        StringBuilder js = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            // Each argument is JSON-encoded, e.g. ("cb", "a", 2) becomes cb("a",2).
            js.append(i > 0 ? "," : "").append(JSON.toJSONString(args[i]));
        }
        final String script = js.append(')').toString();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript must run on the UI thread; the null callback discards the
                // script's result.
                activity.webView.evaluateJavascript(script, null);
            }
        });
    }
}
