// Stand-in for the host's SDK server paths.
package com.dcproxy.framework.funHttp.httputil;

public class HttpContract {
    public static final String SDK_AUTHLOGIN = "/sdk/authLogin";
    public static final String SDK_ORDER = "/sdk/order";
    public static final String SDK_EVENT = "/sdk/event";
}
