// Stand-in for the Downjoy SDK's login answer.
package com.downjoy;

public class LoginInfo {
    private final String umid, token, msg;

    LoginInfo(String umid, String token, String msg) {
        this.umid = umid;
        this.token = token;
        this.msg = msg;
    }

    public String getUmid() { return umid; }
    public String getToken() { return token; }
    public String getMsg() { return msg; }
}
