/*
 * Connects a host game framework to the Downjoy channel library: it sets up the channel SDK, runs
 * login through a channel dialog followed by server-side token verification, creates orders and
 * opens payment, reports role events and forwards Activity lifecycle calls. A single lazily
 * created instance holds the host Activity and the Downjoy handle, and login state lives in static
 * PrileLorConfig fields that the login, logout and pay paths read and write. initSDK must run
 * first, because login, logout and startPay use the Downjoy handle without a null check. The
 * lifecycle and role methods skip their work while the handle is null, which is the case before
 * initialization completes and again after onDestroy.
 */
package com.prilelor.dangle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dcproxy.framework.DcInit;
import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.funHttp.httputil.BaseJsonResponse;
import com.dcproxy.framework.funHttp.httputil.DcHttp;
import com.dcproxy.framework.funHttp.httputil.HttpContract;
import com.dcproxy.framework.httpcontroller.EventController;
import com.dcproxy.framework.httpcontroller.PartnerController;
import com.dcproxy.framework.plugin.DcPublicPlugin;
import com.dcproxy.framework.util.DcDeviceUtil;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.DcToast;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.framework.util.StringUtil;
import com.dcproxy.openapi.JyslSDK;
import com.prilelor.dangle.plugin.ProxyPayPlugin;
import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.InitListener;
import com.downjoy.LoginInfo;
import com.downjoy.LogoutListener;
import com.downjoy.ResultListener;

import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProxyPluginSDK{

    private static ProxyPluginSDK INSTANCE = null;
    /**
     * Guards the lazy creation in getInstance so that concurrent first callers cannot build two
     * instances.
     */
    private final static ReentrantLock lock = new ReentrantLock();


    private static String TAG = "DangLe";

    private Activity mActivity;

    private Downjoy downjoy;

    private String umid;

    /**
     * Takes the lock on every call, not only the first one, and releases it in finally. The same
     * object is returned from then on.
     */
    public static ProxyPluginSDK getInstance() {
        try{
            lock.lock();
            if (INSTANCE == null){
                INSTANCE = new ProxyPluginSDK();
            }
        }finally {
            lock.unlock();
        }
        return INSTANCE;
    }

    private ProxyPluginSDK() {
    }

    //生命周期
    public void attachBaseContext(Context base) {

    }

    public void applicationOnCreate(Context context) {

    }

    /**
     * 初始化推送服务
     */
    public void initPushSDK(Context context) {

    }

    /**
     * 调用第三方SDK的初始化
     */
    public void initSDK(){
        // The four config lookups fall back to an empty string when a key is absent, and they are
        // passed to the library unchanged.
        mActivity = JyslSDK.getInstance().getActivity();
        String merchantId = PlatformConfig.getInstance().getData("MERCHANT_ID", "");
        String appId = PlatformConfig.getInstance().getData("appId", "");
        String serverSeqNum = PlatformConfig.getInstance().getData("server", "");
        String appKey = PlatformConfig.getInstance().getData("appKey", "");

        downjoy = Downjoy.getInstance();


        // If the library already has an instance, the code reuses it and only reattaches the
        // settings. That branch does not call showDownjoyIconAfterLogined, so the icon option is
        // applied only on a fresh initialization.
        if(downjoy == null){
            // 实例在初始化完成后才可用
            Downjoy.initDownjoy(mActivity, merchantId, appId, serverSeqNum, appKey, new InitListener() {
                @Override
                public void onInitComplete() {

                    // The field is refreshed inside the completion callback because the settings
                    // below must be applied to the instance that exists after initialization.
                    downjoy = Downjoy.getInstance();

                    downjoy.showDownjoyIconAfterLogined(true);

                    downjoy.setInitLocation(1);

                    downjoy.setLogoutListener(mLogoutListener);

                    //初始化回调
                    DcInit.getInstance().beginInit();
                }
            });

        }else {

            downjoy.setInitLocation(1);

            downjoy.setLogoutListener(mLogoutListener);

            DcInit.getInstance().beginInit();
        }
    }


    /**
     * A single listener serves both the library's own logout notification and the explicit
     * logout() call. Both callbacks build a uid and account payload from the static config, clear
     * the login flag and report 7 or 8 to the host. A successful logout also reopens the login
     * dialog when Game_Type is "h5", which is also the default when the key is missing.
     */
    private LogoutListener mLogoutListener = new LogoutListener() {
        @Override
        public void onLogoutSuccess() {
            JSONObject json = new JSONObject();
            try {
                json.put("uid", PrileLorConfig.sUid);
                json.put("account", PrileLorConfig.sAccount);
                PrileLorConfig.getInstance().setIsLogin(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JyslSDK.getInstance().getResultCallback().onResult(7, json);
            if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")){
                login();
            }

        }

        @Override
        public void onLogoutError(String s) {
            JSONObject json = new JSONObject();
            try {
                json.put("uid", PrileLorConfig.sUid);
                json.put("account", PrileLorConfig.sAccount);
                PrileLorConfig.getInstance().setIsLogin(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JyslSDK.getInstance().getResultCallback().onResult(8, json);

        }
    };

    //第三方初始化
    public void initChannelSDK() {

        DcLogUtil.d(TAG, "initChannelSDK");
        //初始化成功后
        EventController.sendEvent("channelSDK_init_reslut", "event", DcDeviceUtil.getGUIDDeviceId(), "success");

        PrileLorConfig.getInstance().setIsInit(true);

        JSONObject initInfo = new JSONObject();
        try {
            initInfo.put("game_id", PrileLorConfig.JYSL_GAMEID);
            initInfo.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
            initInfo.put("channel_id", PrileLorConfig.JYSL_CHANNEL_ID);
            initInfo.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
            JyslSDK.getInstance().getResultCallback().onResult(1, initInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //登录
    public void login(){
        // Only result code 2000 with non-null data moves on to token verification. Every other
        // combination, including 2000 with null data, reports result 4 with the same message, and
        // only the log line differs between the branches.
        downjoy.openLoginDialog(mActivity, new CallbackListener<LoginInfo>() {
            @Override
            public void callback(int code, LoginInfo data) {
                if( code == 2000 && data != null ) {
                    umid = data.getUmid();
                    String token = data.getToken();
                    DcLogUtil.d("umid:"+umid );
                    // Because a TreeMap orders its keys, the request lists dl_token before dl_umid
                    // whatever order they are inserted in.
                    SortedMap<String,String> sortedMap = new TreeMap<>();
                    sortedMap.put("dl_umid",umid);
                    sortedMap.put("dl_token",token);

                    loginVerifyToken(sortedMap);
                }else if(code == 2001 && data != null){
                    DcLogUtil.d("登录失败回调:" + code + " data:" + data.getMsg());
                    JyslSDK.getInstance().getResultCallback().onResult(4,StringUtil.toJSON("{msg:'登录失败'}"));
                }else if(code == 2002 && data != null){
                    DcLogUtil.d("登录取消回调:" + code + " data:" + data.getMsg());
                    JyslSDK.getInstance().getResultCallback().onResult(4,StringUtil.toJSON("{msg:'登录失败'}"));
                }else {
                    DcLogUtil.d("登录失败code:" + code + " data:" + (data == null));
                    JyslSDK.getInstance().getResultCallback().onResult(4,StringUtil.toJSON("{msg:'登录失败'}"));

                }
            }
        });
    }
    //登出逻辑
    public void logout(){
        // Because the shared listener is passed here, an explicit logout in an h5 game goes
        // straight back to the login dialog.
        downjoy.logout(mActivity, mLogoutListener);
    }


    //支付
    public void pay(final DcPayParam param){
        // When the config is not marked initialized, this call runs the init reporting and returns
        // without paying, so the caller has to call pay again.
        if(!PrileLorConfig.getInstance().isInit()){
            initChannelSDK();
            return;
        }

        // Paying needs both a non-null uid and a non-empty token, which are set by
        // loginVerifyToken. Without them the login dialog opens instead and this payment request
        // is dropped.
        if(PrileLorConfig.sUid != null && !TextUtils.isEmpty(PrileLorConfig.sToken))
        {
            ProxyPayPlugin.payOrderId(PrileLorConfig.sUid, param, new PartnerController.SuccessCallback() {
                @Override
                public void onSuccess(JSONObject data) {

                    // The order id comes from the server response. payType defaults to 1 when the
                    // field is missing, so the default branch opens the channel dialog. Types 2
                    // and 3 end here without any further action.
                    param.setOrderID(data.optString("orderId"));
                    int payType = data.optInt("payType", 1);

                    DcLogUtil.d("payType = " + payType);

                    switch (payType){

                        case 2:
                        case 3:
                            break;
                        default:
                            Log.e("yangyangyang", "data==>" + data);
                            JSONObject payData = data.optJSONObject("pay_data");
                            // The signature and ext values are taken from the nested pay_data
                            // object that the server returns.
                            startPay(param, payData.optString("pay_sign"), payData.optString("ext"));
                            break;
                    }
                }

                @Override
                public void onFaile(String msg) {
                    DcToast.showMessage(mActivity, msg);
                }
            });
        }else{
            login();
        }
    }
    /**
     * Passes the price, product, order, server and role fields from the parameter object together
     * with the server-issued sign and ext. The result callback is empty, so the outcome of the
     * payment is not acted on here.
     */
    private void startPay(DcPayParam param, String sign, String ext)
    {
        DcLogUtil.d("start pay==>" + param.toJsonString());
        DcLogUtil.d("sign==>" + sign);
        DcLogUtil.d("ext==>" + ext);
        downjoy.openPaymentDialog(mActivity, param.getPrice(), param.getProductId(), param.getProductName(), param.getProductDesc(),
                param.getOrderID(), ext, param.getServerId(), param.getServerName(), param.getRoleId(), param.getRoleName(), sign,
                new CallbackListener<String>() {
                    @Override
                    public void callback(int resultCode, String resultMessage) {
                        //调用支付返回
                    }
                });
    }


    /**
     * 检测更新开始
     */
    public void CheckUpdateStart() {

    }

    /**
     * 检测更新完成
     */
    public void CheckUpdateFinish() {

    }




    /**
     * 点击进入游戏
     */
    public void  ClickEnterGameButton()
    {

    }
    /**
     * 角色到达后调用此方法
     */
    public void arriveRole() {

    }

    /**
     * 角色创建时调用此方法
     */
    public void createRole() {
        // The level time is set to the creation time before the role data is sent with event type
        // 2. enterGame does the same with type 1, while roleUpLevel sends type 3 and keeps the
        // level time it already has.
        PrileLorConfig.onCreateRoleInfo.setRoleLevelTime(PrileLorConfig.onCreateRoleInfo.getRoleCreateTime());
        submitRole(PrileLorConfig.onCreateRoleInfo, 2);

    }

    /**
     * 进入游戏勾子
     */
    public void enterGame() {
        PrileLorConfig.onEnterRoleInfo.setRoleLevelTime(PrileLorConfig.onEnterRoleInfo.getRoleCreateTime());
        submitRole(PrileLorConfig.onEnterRoleInfo, 1);

    }



    /**
     * 角色升级时调用此方法
     */
    public void roleUpLevel() {
        submitRole(PrileLorConfig.onLevelUpRoleInfo, 3);
    }
    private void submitRole(DcRoleParam dcRoleParam, int eventType)
    {
        // Role data is silently discarded when the handle is null, either before initialization
        // completes or after onDestroy.
        if(downjoy == null)
            return;

        DcLogUtil.e("getRoleCreateTime==>" + dcRoleParam.getRoleCreateTime());
        DcLogUtil.e("getRoleLevelTime==>" + dcRoleParam.getRoleLevelTime());

        // The time arguments are the role's create and level times. The
        // role level is passed as a string by appending it to an empty string, so level 5 becomes
        // "5".
        downjoy.submitGameRoleData(dcRoleParam.getServerId(), dcRoleParam.getServerName(), dcRoleParam.getRoleId(), dcRoleParam.getRoleName(), dcRoleParam.getRoleCreateTime(), dcRoleParam.getRoleLevelTime(), "" + dcRoleParam.getRoleLevel(), eventType,
                new ResultListener() {
                    @Override
                    public void onResult(Object o) {
                        DcLogUtil.e("submitGameRoleData==>" + o);
                    }
                });
    }



    public void openIdCheck() {

    }

    /**
     * android 生命周期对应函数
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The lifecycle forwarders below check only the handle, except those that also need
        // mActivity to be non-null.
        if(downjoy != null){
            downjoy.onActivityResult(mActivity,requestCode, resultCode, data);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if( downjoy != null ){
            if(mActivity != null){
                downjoy.onCreate(mActivity);
            }
        }
    }

    public void onStart() {
        if( downjoy != null ){
            if(mActivity != null){
                downjoy.onStart(mActivity);
            }
        }
    }

    public void onPause() {
        if( downjoy != null ){
            if(mActivity != null){
                downjoy.pause();
            }
        }
    }

    public void onResume() {
        if( downjoy != null ){
            if(mActivity != null){
                downjoy.resume(mActivity);
            }
        }
    }

    public void onNewIntent(Intent intent) {
        if(downjoy != null){
            downjoy.onNewIntent(mActivity, intent);
        }
    }

    public void onStop() {
        if( downjoy != null ) {
            if(mActivity != null){
                downjoy.onStop(mActivity);
            }
        }
    }

    public void onDestroy() {
        if( downjoy != null ){
            if(mActivity != null){
                // Clearing the handle turns the null-guarded methods into no-ops afterwards. A
                // later initSDK would look up the library instance again.
                downjoy.destroy();
                downjoy = null;
            }
        }
    }

    public void onRestart() {

    }

    /**
     * Returns true whenever the exit dialog is shown, so the host treats the back press as
     * handled. If the dialog reports 2000, the Activity is finished and the process exits.
     */
    public boolean onBackPressed() {
        if( downjoy == null ){
            return false;
        }
        downjoy.openExitDialog(mActivity, new CallbackListener<String>() {
            @Override
            public void callback(int resultCode, String data) {
                if ( 2000 == resultCode ){
                    //点击退出按钮
                    mActivity.finish();
                    System.exit(0);
                }
            }
        });
        return true;
    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onConfigurationChanged(Configuration newConfig) {
        if(downjoy != null){
            downjoy.onConfigurationChanged(newConfig);
        }
    }

    /**
     * 显示浮标
     */
    public void showFloat() {
    }

    /**
     * 关闭浮标
     */
    public void closeFloat() {
    }

    /**
     * 隐藏浮标或显示浮标
     * @param isShowTips 是否显示浮标
     */
    public void showTips(boolean isShowTips) {
    }

    /**
     * 显示跑马灯
     */
    public void showMarqueeView(JSONObject data) {
    }
    /**
     * login verify
     */
    private void loginVerifyToken(SortedMap<String,String> sortedMap){
        // Posts the sorted umid and token to the auth endpoint. The success path moves to the UI
        // thread before it changes any state.
        DcHttp.url(HttpContract.SDK_AUTHLOGIN).param(sortedMap).post(new BaseJsonResponse() {
            @Override
            public void onSuccess(final JSONObject jsonObject) {
                DcLogUtil.d("loginVerifyToken", "onSuccess data: "+ jsonObject);
                JyslSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The full response goes to the public plugin first. After that,
                            // user_id is copied into three fields. getString throws when a key is
                            // missing, so the fields already assigned stay set, the rest keep
                            // their old values and the login flag is not set. username uses
                            // optString, so a missing value becomes "".
                            DcPublicPlugin.getInstance().loginSuccessData(jsonObject);
                            PrileLorConfig.sUid = jsonObject.getString("user_id");
                            PrileLorConfig.sAccount = jsonObject.getString("user_id");
                            PrileLorConfig.sNewUid = jsonObject.getString("user_id");
                            PrileLorConfig.sToken = jsonObject.getString("token");
                            PrileLorConfig.sUserName = jsonObject.optString("username");
                            PrileLorConfig.getInstance().setIsLogin(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onSuccess(JSONArray jsonArray) {

            }

            @Override
            public void onFail(JSONObject jsonObject) {
                // The log shows the server's msg, or an empty string when the body is null or has
                // no msg. In h5 mode the login dialog is opened again.
                DcLogUtil.e("loginVerifyToken","onFaile msg: "+(jsonObject!=null&&jsonObject.has("msg")?jsonObject.optString("msg"):""));
                if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")){
                    login();
                }
            }

            @Override
            public void onMessage(String info) {
                // Messages from the HTTP layer appear as a toast on the host Activity.
                DcToast.showMessage(JyslSDK.getInstance().getActivity(),info);
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
