// Stand-in for the host's HTTP answer callback; each method does nothing unless overridden.
package com.dcproxy.framework.funHttp.httputil;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseJsonResponse {
    public void onSuccess(JSONObject data) {}
    public void onSuccess(JSONArray data) {}
    public void onFail(JSONObject answer) {}
    public void onMessage(String info) {}
    public void onComplete() {}
}
