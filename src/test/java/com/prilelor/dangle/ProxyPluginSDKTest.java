/*
 * Robolectric tests of the channel plug-in against the local SDK server and the Downjoy dialogs.
 * Each test checks the result codes recorded by the game callback, the dialogs and toasts shown,
 * and the Downjoy log lines. Several tests point sdk_url at port 1 to force a network failure.
 * setUp tears the plug-in down first, because the plug-in, the host config and the results map are
 * singletons or statics that every test shares.
 */
package com.prilelor.dangle;

import static com.prilelor.dangle.ExampleHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Looper;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.util.PlatformConfig;
import com.downjoy.Downjoy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProxyPluginSDKTest {
    /**
     * A singleton, so state left by one test carries into the next unless setUp resets it.
     */
    private final ProxyPluginSDK plugin = ProxyPluginSDK.getInstance();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        plugin.onDestroy();
        // The chained assignment clears both the uid and the token.
        PrileLorConfig.sUid = PrileLorConfig.sToken = null;
        activity = startHost();
        plugin.initSDK();
    }

    /**
     * Returns the messages logged under tag that start with prefix, with the prefix cut off. An
     * empty prefix returns every message for the tag, in logging order.
     */
    private static List<String> logs(String tag, String prefix) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) found.add(item.msg.substring(prefix.length()));
        }
        return found;
    }

    @Test
    public void initReportsIdsOnFreshAndExistingDownjoy() {
        // Result 1 must carry exactly these four ids, matching the JYSL_ settings startHost set,
        // in this key order.
        assertEquals("{\"game_id\":\"30\",\"partner_id\":\"7\",\"channel_id\":\"dangle\",\"game_pkg\":\"com.example.game\"}",
                results.get(1).toString());
        assertTrue(PrileLorConfig.getInstance().isInit());
        Downjoy first = Downjoy.getInstance();
        results.clear();
        // A second initSDK must reuse the existing Downjoy instance and still report result 1.
        plugin.initSDK();
        assertSame(first, Downjoy.getInstance());
        assertTrue(results.containsKey(1));
    }

    @Test
    public void loginStoresTheServersSession() throws Exception {
        loginAs("player1");
        JSONObject data = results.get(3);
        // The session stored in PrileLorConfig must be the server's user_id and token, not the
        // Downjoy login's own values.
        assertEquals(data.getString("user_id"), PrileLorConfig.sUid);
        assertEquals(data.getString("token"), PrileLorConfig.sToken);
        assertTrue(PrileLorConfig.getInstance().isLogin());
    }

    @Test
    public void cancelOrEmptyAccountFailsLogin() {
        plugin.login();
        // A cancelled dialog and an empty account must each give result 4. The test checks right
        // after the press, with no wait.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(results.containsKey(4));
        results.clear();
        plugin.login();
        enterAccount("");
        assertTrue(results.containsKey(4));
    }

    @Test
    public void failedTokenCheckReopensLoginOnlyForH5() throws Exception {
        // Nothing is expected to listen on port 1, so the request fails and DcHttp reports it as
        // "network error".
        PlatformConfig.getInstance().setData("sdk_url", "http://127.0.0.1:1");
        plugin.login();
        AlertDialog first = dialog();
        enterAccount("player1");
        // A new dialog object means the login dialog was opened again after the failure.
        await(() -> dialog() != first);
        assertTrue(dialog().isShowing());
        assertEquals("network error", ShadowToast.getTextOfLatestToast());
        // With a non-h5 Game_Type, the same failure must leave the old dialog up, add a second
        // toast and give no login result.
        PlatformConfig.getInstance().setData("Game_Type", "native");
        plugin.login();
        AlertDialog second = dialog();
        enterAccount("player1");
        await(() -> ShadowToast.shownToastCount() == 2);
        assertSame(second, dialog());
        assertFalse(results.containsKey(3));
    }

    @Test
    public void logoutReportsTheUserThenErrorsWhenNobodyIsIn() throws Exception {
        loginAs("player2");
        AlertDialog login = dialog();
        plugin.logout();
        // Result 7 must carry the uid held in sUid, while the login flag drops.
        assertEquals(PrileLorConfig.sUid, results.get(7).optString("uid"));
        assertFalse(PrileLorConfig.getInstance().isLogin());
        assertNotSame(login, dialog());
        assertTrue(dialog().isShowing());
        plugin.logout();
        // Downjoy's logout fails when no account is in, and that failure must surface as result 8.
        assertTrue(results.containsKey(8));
    }

    @Test
    public void payBeforeInitOrLoginAsksForNoOrder() throws Exception {
        DcPayParam param = payParam();
        // With init marked undone, the first pay must report result 1 and open no dialog.
        PrileLorConfig.getInstance().setIsInit(false);
        results.clear();
        plugin.pay(param);
        assertTrue(results.containsKey(1));
        assertNull(dialog());
        // With nobody logged in, the second pay must show the login dialog, the one holding the
        // account field.
        plugin.pay(param);
        assertNotNull(dialog().findViewById(android.R.id.edit));
        // Waits a fixed 300 ms and idles the main looper, so any order answer would have been
        // delivered; the order id must still be unset.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(param.getOrderID());
    }

    @Test
    public void payShowsTheServersOrder() throws Exception {
        loginAs("player3");
        DcPayParam param = payParam();
        plugin.pay(param);
        await(() -> param.getOrderID() != null);
        assertTrue(param.getOrderID().startsWith("DL"));
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("Order " + param.getOrderID()));
        // The second pay goes to a closed port and must end in the network error toast.
        PlatformConfig.getInstance().setData("sdk_url", "http://127.0.0.1:1");
        plugin.pay(payParam());
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("network error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleReportsSendTheirTypeAndTimes() throws Exception {
        PrileLorConfig.onCreateRoleInfo = role(1, 1000, 0);
        PrileLorConfig.onEnterRoleInfo = role(1, 2000, 0);
        PrileLorConfig.onLevelUpRoleInfo = role(5, 1000, 3000);
        plugin.createRole();
        plugin.enterGame();
        plugin.roleUpLevel();
        List<String> sent = logs("DcProxy", "submitGameRoleData==>");
        assertEquals(3, sent.size());
        // Each string is the tail of the report from createTime on. Create and enter, given a
        // level time of 0, must send their create time as the level time. The event types are 2
        // for create, 1 for enter and 3 for level-up, and the level is sent as a string.
        String[] times = {"1000,\"levelTime\":1000,\"roleLevel\":\"1\",\"eventType\":2", "2000,\"levelTime\":2000,\"roleLevel\":\"1\",\"eventType\":1",
                "1000,\"levelTime\":3000,\"roleLevel\":\"5\",\"eventType\":3"};
        for (int i = 0; i < 3; i++) assertTrue(sent.get(i).endsWith("\"createTime\":" + times[i] + "}"));
        // After onDestroy, a role report must log nothing more.
        plugin.onDestroy();
        plugin.createRole();
        assertEquals(3, logs("DcProxy", "submitGameRoleData==>").size());
    }

    /**
     * Calls each forwarded hook once, in the order the expected Downjoy log below lists them.
     */
    private void forwardLifecycle() {
        plugin.onCreate(null);
        plugin.onStart();
        plugin.onResume();
        plugin.onNewIntent(null);
        plugin.onActivityResult(1, 0, null);
        plugin.onConfigurationChanged(new Configuration());
        plugin.onPause();
        plugin.onStop();
    }

    @Test
    public void lifecycleAndBackReachDownjoyUntilDestroyed() {
        // With Downjoy up, back must be consumed and open the exit dialog; Cancel must leave the
        // activity running.
        assertTrue(plugin.onBackPressed());
        assertTrue(dialog().isShowing());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        Downjoy first = Downjoy.getInstance();
        ShadowLog.clear();
        forwardLifecycle();
        // The names follow the log text of the Downjoy methods, such as resume and pause, not the
        // plug-in's method names.
        assertEquals(List.of("onCreate", "onStart", "resume", "onNewIntent", "onActivityResult 1", "onConfigurationChanged", "pause", "onStop"),
                logs("Downjoy", ""));
        plugin.onDestroy();
        // onDestroy must clear Downjoy's singleton. After that, lifecycle calls log nothing and
        // back is not consumed.
        assertNull(Downjoy.getInstance());
        ShadowLog.clear();
        forwardLifecycle();
        assertTrue(ShadowLog.getLogsForTag("Downjoy").isEmpty());
        assertFalse(plugin.onBackPressed());
        plugin.initSDK();
        assertNotNull(Downjoy.getInstance());
        // initSDK after a destroy must create a new Downjoy rather than reuse the old one.
        assertNotSame(first, Downjoy.getInstance());
    }
}
