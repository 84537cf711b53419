// Stand-in for the host's HTTP client: form-encoded POSTs to the SDK server, answered on the main thread.
package com.dcproxy.framework.funHttp.httputil;

import android.os.Handler;
import android.os.Looper;

import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.PlatformConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DcHttp {
    private final String path;
    private Map<String, String> params;

    private DcHttp(String path) { this.path = path; }

    public static DcHttp url(String path) { return new DcHttp(path); }

    public DcHttp param(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public void post(final BaseJsonResponse response) {
        new Thread(() -> {
            JSONObject answer = null;
            try {
                answer = new JSONObject(request());
            } catch (Exception e) {
                DcLogUtil.e("DcHttp", path + ": " + e);
            }
            final JSONObject result = answer;
            new Handler(Looper.getMainLooper()).post(() -> deliver(result, response));
        }).start();
    }

    private String request() throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) continue;
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(PlatformConfig.getInstance().getData("sdk_url", "") + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void deliver(JSONObject answer, BaseJsonResponse response) {
        Object data = answer == null || answer.optInt("code", -1) != 0 ? null : answer.opt("data");
        if (data instanceof JSONObject) {
            response.onSuccess((JSONObject) data);
        } else if (data instanceof JSONArray) {
            response.onSuccess((JSONArray) data);
        } else {
            response.onFail(answer);
            response.onMessage(answer == null ? "network error" : answer.optString("msg"));
        }
        response.onComplete();
    }
}
