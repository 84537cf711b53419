// Stand-in for the Downjoy channel SDK: plain login, payment and exit dialogs; its billing never pays.
package com.downjoy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.EditText;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Downjoy {
    private static final String TAG = "Downjoy";
    private static Downjoy instance;
    private String account;

    private Downjoy() {}

    public static Downjoy getInstance() { return instance; }

    public static void initDownjoy(Activity activity, String merchantId, String appId, String serverSeqNum, String appKey, InitListener listener) {
        Log.d(TAG, "initDownjoy merchant=" + merchantId + " app=" + appId + " server=" + serverSeqNum);
        instance = new Downjoy();
        listener.onInitComplete();
    }

    public void showDownjoyIconAfterLogined(boolean show) { Log.d(TAG, "showDownjoyIconAfterLogined " + show); }
    public void setInitLocation(int location) { Log.d(TAG, "setInitLocation " + location); }
    public void setLogoutListener(LogoutListener listener) { Log.d(TAG, "setLogoutListener"); }

    public void openLoginDialog(Activity activity, final CallbackListener<LoginInfo> callback) {
        final EditText field = new EditText(activity);
        field.setId(android.R.id.edit);
        field.setHint("account");
        new AlertDialog.Builder(activity).setTitle("Downjoy login").setView(field).setCancelable(false)
                .setPositiveButton("Login", (dialog, which) -> {
                    String name = field.getText().toString().trim();
                    if (name.isEmpty()) {
                        callback.callback(2001, new LoginInfo(null, null, "empty account"));
                        return;
                    }
                    account = name;
                    callback.callback(2000, new LoginInfo(name, UUID.randomUUID().toString(), "ok"));
                })
                .setNegativeButton("Cancel", (dialog, which) -> callback.callback(2002, new LoginInfo(null, null, "cancelled")))
                .show();
    }

    public void logout(Activity activity, LogoutListener listener) {
        if (account == null) {
            listener.onLogoutError("nobody is logged in");
            return;
        }
        account = null;
        listener.onLogoutSuccess();
    }

    public void openPaymentDialog(Activity activity, float price, String productId, String productName, String productDesc,
                                  String orderId, String ext, String serverId, String serverName, String roleId,
                                  String roleName, String sign, final CallbackListener<String> callback) {
        new AlertDialog.Builder(activity).setTitle("Downjoy payment")
                .setMessage("Order " + orderId + "\n" + productName + "\nPrice " + price)
                .setNegativeButton("Cancel", (dialog, which) -> callback.callback(2002, "unpaid"))
                .show();
    }

    public void submitGameRoleData(String serverId, String serverName, String roleId, String roleName, long createTime,
                                   long levelTime, String roleLevel, int eventType, ResultListener listener) {
        JSONObject record = new JSONObject();
        try {
            record.put("serverId", serverId).put("serverName", serverName).put("roleId", roleId).put("roleName", roleName)
                    .put("createTime", createTime).put("levelTime", levelTime).put("roleLevel", roleLevel).put("eventType", eventType);
        } catch (JSONException e) {
            Log.e(TAG, "submitGameRoleData", e);
        }
        listener.onResult(record);
    }

    public void openExitDialog(Activity activity, final CallbackListener<String> callback) {
        new AlertDialog.Builder(activity).setTitle("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> callback.callback(2000, "exit"))
                .setNegativeButton("Cancel", (dialog, which) -> callback.callback(2002, "cancel"))
                .show();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { Log.d(TAG, "onActivityResult " + requestCode); }
    public void onCreate(Activity activity) { Log.d(TAG, "onCreate"); }
    public void onStart(Activity activity) { Log.d(TAG, "onStart"); }
    public void pause() { Log.d(TAG, "pause"); }
    public void resume(Activity activity) { Log.d(TAG, "resume"); }
    public void onNewIntent(Activity activity, Intent intent) { Log.d(TAG, "onNewIntent"); }
    public void onStop(Activity activity) { Log.d(TAG, "onStop"); }
    public void onConfigurationChanged(Configuration newConfig) { Log.d(TAG, "onConfigurationChanged"); }

    public void destroy() {
        Log.d(TAG, "destroy");
        instance = null;
    }
}
