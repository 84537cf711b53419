/*
 * Test helpers plus one walk-through test, both driving the plug-in as a game would. startHost
 * points the settings at a freshly started local SDK server and registers a callback that records
 * each result by its code. The other helpers open dialogs, press their buttons and wait for
 * answers that arrive on the main looper. run calls, in order, the plug-in's init, lifecycle,
 * login, payment, role and exit steps, and prints what comes back.
 */
package com.prilelor.dangle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.openapi.JyslSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

/** The start: plays the host's part under Robolectric and runs the plug-in's jobs as a game does. */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Latest result for each code from the host callback; a later result with the same code
     * replaces the earlier one. The map is static, so it outlives a test until startHost clears
     * it.
     */
    static final Map<Integer, JSONObject> results = new HashMap<>();

    /** Starts the SDK server, fills the settings and hands an activity and a printing result callback to JyslSDK. */
    static Activity startHost() throws Exception {
        // Key and value pairs in one flat array. sdk_url is the address of a server started by
        // this call, so each startHost call starts another server.
        String[] settings = {"sdk_url", SdkServer.start(), "MERCHANT_ID", "1001", "appId", "2002", "server", "1", "appKey", "demo-key",
                "JYSL_GAMEID", "30", "JYSL_PARTNERID", "7", "JYSL_CHANNEL_ID", "dangle", "JYSL_GAME_PKG", "com.example.game", "Game_Type", "h5"};
        // Steps by two, so the array must have an even length.
        for (int i = 0; i < settings.length; i += 2) PlatformConfig.getInstance().setData(settings[i], settings[i + 1]);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        results.clear();
        JyslSDK.getInstance().init(activity, (code, data) -> {
            System.out.println("result " + code + ": " + data);
            results.put(code, data);
        });
        return activity;
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 seconds in all), idling the main looper each
     * time so posted answers are delivered. On timeout it returns without failing, so the caller's
     * next assertion is what reports the problem.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The latest dialog Robolectric saw shown, or null if none has been.
     */
    static AlertDialog dialog() { return ShadowAlertDialog.getLatestAlertDialog(); }

    /**
     * Idling after the click runs whatever the click posted to the main thread before the test
     * goes on.
     */
    static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types an account into the open login dialog and presses Login. */
    static void enterAccount(String account) {
        ((EditText) dialog().findViewById(android.R.id.edit)).setText(account);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Waits for result code 3, the login result the host callback receives, and gives up after
     * about 5 seconds.
     */
    static void loginAs(String account) throws InterruptedException {
        ProxyPluginSDK.getInstance().login();
        enterAccount(account);
        await(() -> results.containsKey(3));
    }

    static DcPayParam payParam() {
        DcPayParam param = new DcPayParam();
        param.setPrice(6f);
        param.setProductId("gem60");
        param.setProductName("60 gems");
        return param;
    }

    static DcRoleParam role(int level, long createTime, long levelTime) {
        DcRoleParam role = new DcRoleParam();
        role.setServerId("1");
        role.setServerName("S1");
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setRoleLevel(level);
        role.setRoleCreateTime(createTime);
        role.setRoleLevelTime(levelTime);
        return role;
    }

    @Test
    public void run() throws Exception {
        // Copies Robolectric's captured log lines to standard output, so the Downjoy and DcProxy
        // lines show in the run's output.
        ShadowLog.stream = System.out;
        ProxyPluginSDK plugin = ProxyPluginSDK.getInstance();
        startHost();
        plugin.initSDK();
        plugin.onCreate(null);
        plugin.onStart();
        plugin.onResume();

        loginAs("player1");
        System.out.println("logged in as uid " + PrileLorConfig.sUid);

        DcPayParam param = payParam();
        plugin.pay(param);
        // The order round trip is over once something has set param's order id.
        await(() -> param.getOrderID() != null);
        System.out.println("payment dialog: " + shadowOf(dialog()).getMessage());
        press(AlertDialog.BUTTON_NEGATIVE);

        // Creation time is one minute in the past and the level-up time is now, so the level-up
        // comes after creation.
        long created = System.currentTimeMillis() - 60_000;
        PrileLorConfig.onCreateRoleInfo = role(1, created, 0);
        PrileLorConfig.onEnterRoleInfo = role(1, created, 0);
        PrileLorConfig.onLevelUpRoleInfo = role(2, created, System.currentTimeMillis());
        plugin.createRole();
        plugin.enterGame();
        plugin.roleUpLevel();

        plugin.onPause();
        plugin.onStop();
        // The && skips dialog() when onBackPressed returns false.
        System.out.println("back pressed, exit dialog up: " + (plugin.onBackPressed() && dialog().isShowing()));
        press(AlertDialog.BUTTON_NEGATIVE);

        plugin.logout();
        plugin.onDestroy();
    }
}
