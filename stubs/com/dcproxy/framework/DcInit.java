// Stand-in for the host's init step: copies the ids from the settings, then starts the channel's init.
package com.dcproxy.framework;

import com.dcproxy.framework.util.PlatformConfig;
import com.prilelor.dangle.ProxyPluginSDK;

public class DcInit {
    private static final DcInit INSTANCE = new DcInit();

    public static DcInit getInstance() { return INSTANCE; }

    public void beginInit() {
        PlatformConfig config = PlatformConfig.getInstance();
        PrileLorConfig.JYSL_GAMEID = config.getData("JYSL_GAMEID", "");
        PrileLorConfig.JYSL_PARTNERID = config.getData("JYSL_PARTNERID", "");
        PrileLorConfig.JYSL_CHANNEL_ID = config.getData("JYSL_CHANNEL_ID", "");
        ProxyPluginSDK.getInstance().initChannelSDK();
    }
}
