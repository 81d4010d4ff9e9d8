// Stand-in for the shop SDK (not served by any registry): the login token
// handed to the browser.
package com.youzan.sdk;

public class YouzanToken {
    private String cookieKey;
    private String cookieValue;
    private String accessToken;

    public String getCookieKey() {
        return cookieKey;
    }

    public void setCookieKey(String cookieKey) {
        this.cookieKey = cookieKey;
    }

    public String getCookieValue() {
        return cookieValue;
    }

    public void setCookieValue(String cookieValue) {
        this.cookieValue = cookieValue;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
