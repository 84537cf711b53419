// Stand-in for the host's event reporter: posts one event to the SDK server.
package com.dcproxy.framework.httpcontroller;

import com.dcproxy.framework.funHttp.httputil.BaseJsonResponse;
import com.dcproxy.framework.funHttp.httputil.DcHttp;
import com.dcproxy.framework.funHttp.httputil.HttpContract;

import java.util.TreeMap;

public class EventController {
    public static void sendEvent(String name, String type, String deviceId, String value) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("event_name", name);
        params.put("event_type", type);
        params.put("device_id", deviceId);
        params.put("event_value", value);
        DcHttp.url(HttpContract.SDK_EVENT).param(params).post(new BaseJsonResponse());
    }
}
