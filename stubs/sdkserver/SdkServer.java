// Stand-in for the aggregator's SDK server (token check, orders, events), on 127.0.0.1 at a free port.
package sdkserver;

import com.dcproxy.framework.funHttp.httputil.HttpContract;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;

public class SdkServer {
    private final Map<String, String> userIds = new HashMap<>();
    private int orders;

    /** Starts a server and returns its base address. */
    public static String start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new SdkServer()::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new TreeMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), form).toString();
        } catch (Exception e) {
            answer = "{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JSONObject answer(String path, Map<String, String> form) throws Exception {
        JSONObject data = new JSONObject();
        if (path.equals(HttpContract.SDK_AUTHLOGIN)) {
            String umid = form.get("dl_umid");
            if (isEmpty(umid) || isEmpty(form.get("dl_token"))) return fail("token check failed");
            userIds.putIfAbsent(umid, String.valueOf(10001 + userIds.size()));
            data.put("user_id", userIds.get(umid)).put("token", UUID.randomUUID().toString()).put("username", umid);
        } else if (path.equals(HttpContract.SDK_ORDER)) {
            if (isEmpty(form.get("uid"))) return fail("no uid for the order");
            form.put("orderId", "DL" + System.currentTimeMillis() + "-" + (++orders));
            byte[] digest = MessageDigest.getInstance("MD5").digest(form.toString().getBytes(StandardCharsets.UTF_8));
            data.put("orderId", form.get("orderId")).put("payType", 1).put("pay_data",
                    new JSONObject().put("pay_sign", String.format("%032x", new BigInteger(1, digest))).put("ext", form.get("uid")));
        } else if (!path.equals(HttpContract.SDK_EVENT)) {
            return fail("unknown path " + path);
        }
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    private static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("code", 1).put("msg", msg);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
