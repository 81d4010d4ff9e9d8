/*
 * Wraps a possibly null JSON reply. Success needs a non-null reply with a true "success" field,
 * and getData reads its "data" object.
 */
package net.duohuo.core.net;

import com.alibaba.fastjson.JSONObject;

public class Result {

    private final JSONObject json;

    public Result(JSONObject json) {
        this.json = json;
    }

    public boolean success() {
        return json != null && json.getBooleanValue("success");
    }

    public JSONObject getData() {
        return json == null ? null : json.getJSONObject("data");
    }
}
