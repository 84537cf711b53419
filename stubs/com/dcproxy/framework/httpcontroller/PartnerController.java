// Stand-in for the host's partner controller: only its answer callback type.
package com.dcproxy.framework.httpcontroller;

import org.json.JSONObject;

public class PartnerController {
    public interface SuccessCallback {
        void onSuccess(JSONObject data);
        void onFaile(String msg);
    }
}
