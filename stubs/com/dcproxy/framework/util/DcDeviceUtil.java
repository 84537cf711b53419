// Stand-in for the host's device id: one random GUID per run.
package com.dcproxy.framework.util;

import java.util.UUID;

public class DcDeviceUtil {
    private static final String GUID = UUID.randomUUID().toString();

    public static String getGUIDDeviceId() { return GUID; }
}
