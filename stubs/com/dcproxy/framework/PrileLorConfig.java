// Stand-in for the host's shared state: ids, the login session, role data and the init and login flags.
package com.dcproxy.framework;

import com.dcproxy.framework.bean.DcRoleParam;

public class PrileLorConfig {
    private static final PrileLorConfig INSTANCE = new PrileLorConfig();
    public static String JYSL_GAMEID, JYSL_PARTNERID, JYSL_CHANNEL_ID;
    public static String sUid, sAccount, sNewUid, sToken, sUserName;
    public static DcRoleParam onCreateRoleInfo = new DcRoleParam();
    public static DcRoleParam onEnterRoleInfo = new DcRoleParam();
    public static DcRoleParam onLevelUpRoleInfo = new DcRoleParam();
    private boolean isInit, isLogin;

    public static PrileLorConfig getInstance() { return INSTANCE; }

    public boolean isInit() { return isInit; }

    public void setIsInit(boolean isInit) { this.isInit = isInit; }

    public boolean isLogin() { return isLogin; }

    public void setIsLogin(boolean isLogin) { this.isLogin = isLogin; }
}
