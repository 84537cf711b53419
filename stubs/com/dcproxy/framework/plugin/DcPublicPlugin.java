// Stand-in for the host's shared plug-in part: hands a login's data to the game.
package com.dcproxy.framework.plugin;

import com.dcproxy.openapi.JyslSDK;

import org.json.JSONObject;

public class DcPublicPlugin {
    private static final DcPublicPlugin INSTANCE = new DcPublicPlugin();

    public static DcPublicPlugin getInstance() { return INSTANCE; }

    public void loginSuccessData(JSONObject data) {
        JyslSDK.getInstance().getResultCallback().onResult(3, data);
    }
}
