/*
 * Asks the SDK server's order path for a new order for a logged-in user and the game's payment
 * parameters, then passes the answer on to a PartnerController callback.
 */
package com.prilelor.dangle.plugin;

import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.funHttp.httputil.BaseJsonResponse;
import com.dcproxy.framework.funHttp.httputil.DcHttp;
import com.dcproxy.framework.funHttp.httputil.HttpContract;
import com.dcproxy.framework.httpcontroller.PartnerController;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class ProxyPayPlugin {

    /**
     * 下单: the SDK server creates the order; its data goes to onSuccess, a failure's message to onFaile.
     */
    public static void payOrderId(String uid, DcPayParam param, final PartnerController.SuccessCallback callback) {
        // A TreeMap keeps the form fields sorted by key, whatever order they are put in.
        SortedMap<String, String> sortedMap = new TreeMap<>();
        sortedMap.put("uid", uid);
        // The float price is sent as Java's text form, so a price of 6f goes out as "6.0".
        sortedMap.put("price", String.valueOf(param.getPrice()));
        sortedMap.put("product_id", param.getProductId());
        sortedMap.put("product_name", param.getProductName());
        sortedMap.put("product_desc", param.getProductDesc());
        sortedMap.put("server_id", param.getServerId());
        sortedMap.put("server_name", param.getServerName());
        sortedMap.put("role_id", param.getRoleId());
        sortedMap.put("role_name", param.getRoleName());
        DcHttp.url(HttpContract.SDK_ORDER).param(sortedMap).post(new BaseJsonResponse() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data);
            }

            // onMessage is the one failure hook overridden here, so the caller gets only the
            // message text and no other failure data.
            @Override
            public void onMessage(String info) {
                callback.onFaile(info);
            }
        });
    }
}
