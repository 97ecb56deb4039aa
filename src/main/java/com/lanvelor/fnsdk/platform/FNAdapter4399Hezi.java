/*
 * Adapts the framework's SsjjFNAdapter calls to the 4399 OperateCenter SDK. init must come first:
 * it keeps the activity, then builds the OperateCenter config and initializes the singleton on the
 * UI thread. It also registers callbacks that forward platform logouts and account switches to the
 * user listener. login, switchUser, pay, the exit dialog and logSelectServer all use the
 * mOpeCenter and mActivity that init sets. Each successful login or switch goes through toUser and
 * stores the uid in mUid, which the role and server log calls then pass on. exit and onDestroy
 * destroy the OperateCenter and clear the field.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNSplashManager;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import org.json.JSONObject;

public class FNAdapter4399Hezi extends SsjjFNAdapter {


    /**
     * Assigned inside init's UI-thread runnable and set back to null by exit or onDestroy; only
     * those two methods check it for null before use.
     */
    private OperateCenter mOpeCenter = null;

    /**
     * Activity used for SDK calls and, in showPlatformExitDialog, logSelectServer and exit, for
     * posting work to the UI thread; init, login and pay each replace it with the activity they
     * receive.
     */
    private Activity mActivity;

    /**
     * 用户登录接口
     */
    private SsjjFNUserListener mUserListener;

    /**
     * Written by the order callback in pay in the form orderId + "_" + uid, and read later in the
     * same pay runnable.
     */
    private String mFNSDKOrderId;

    /**
     * Uid of the latest login or switch, or the value given to logLoginFinish; passed to the role
     * and server log calls.
     */
    private String mUid;

    /**
     * 构造方法
     */
    FNAdapter4399Hezi() {
        // Copies the box-specific ids into the shared FNConfig; init later overwrites the platform
        // id and tag.
        FNConfig.fn_gameId = FNConfig4399Hezi.fn_gameId;
        FNConfig.fn_platformId = FNConfig4399Hezi.fn_platformId;
        FNConfig.fn_platformTag = FNConfig4399Hezi.fn_platformTag;
    }

    @Override
    public boolean isSurportFunc(String funcName) {
        // Reports support by checking funcName against only these three tags.
        return isIn(funcName, SsjjFNTag.FUNC_logout, SsjjFNTag.FUNC_showPlatformExitDialog, SsjjFNTag.FUNC_switchUser);
    }

    /**
     * SDK初始化接口, SDK初始化完成后返回
     * initListener.onSucceed();
     */
    @Override
    public void init(final Activity activity, final SsjjFNInitListener initListener) {
        mActivity = activity;
        SsjjFNLogManager.getInstance().logAppOpen(activity);
        // From here on toUser reports "1" and "4399" as fnpid and fntag, not the ids the
        // constructor copied in.
        FNConfig.fn_platformId = "1";
        FNConfig.fn_platformTag = "4399";

        // All OperateCenter setup runs on the UI thread, so init returns before the SDK is ready;
        // readiness is signalled through initListener.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                mActivity = activity;

                SsjjFNSplashManager.showSplash(activity);

                // Orientation is passed through unchanged, while style and position are mapped
                // from small integers below.
                int orientation = FNConfig4399Hezi.orientation;
                OperateCenterConfig.PopLogoStyle popLogoStyle = OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE;
                // Any value outside 1 to 4, such as 0 or 5, keeps the default POPLOGOSTYLE_ONE.
                switch (FNConfig4399Hezi.popLogoStyle) {
                    case 1:
                        popLogoStyle = OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE;
                        break;
                    case 2:
                        popLogoStyle = OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_TWO;
                        break;
                    case 3:
                        popLogoStyle = OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_THREE;
                        break;
                    case 4:
                        popLogoStyle = OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_FOUR;
                        break;
                }
                OperateCenterConfig.PopWinPosition popWinPosition = OperateCenterConfig.PopWinPosition.POS_LEFT;
                // Any value outside 1 to 4 keeps the default POS_LEFT, so 0 behaves like 1.
                switch (FNConfig4399Hezi.popWinPosition) {
                    case 1:
                        popWinPosition = OperateCenterConfig.PopWinPosition.POS_LEFT;
                        break;
                    case 2:
                        popWinPosition = OperateCenterConfig.PopWinPosition.POS_TOP;
                        break;
                    case 3:
                        popWinPosition = OperateCenterConfig.PopWinPosition.POS_RIGHT;
                        break;
                    case 4:
                        popWinPosition = OperateCenterConfig.PopWinPosition.POS_BOTTOM;
                        break;
                }

                // The config must be set on the singleton before init is called on it.
                mOpeCenter = OperateCenter.getInstance();
                OperateCenterConfig opeConfig = new OperateCenterConfig.Builder(mActivity)
                        .setDebugEnabled(FNConfig4399Hezi.debugEnabled)
                        .setOrientation(orientation)
                        .setPopLogoStyle(popLogoStyle)
                        .setPopWinPosition(popWinPosition)
                        .setSupportExcess(FNConfig4399Hezi.supportExcess)
                        .setGameKey(FNConfig4399Hezi.gameKey)
                        .build();
                mOpeCenter.setConfig(opeConfig);
                mOpeCenter.init(mActivity, new OperateCenter.OnInitGloabListener() {

                    @Override
                    public void onInitFinished(boolean isLogin, User userInfo) {
                        // Success is reported whatever isLogin says, and userInfo is not used, so
                        // a session already active at init reaches no user listener here.
                        if (initListener != null) {
                            initListener.onSucceed();
                        }
                    }

                    // The platform calls this on account logout; fromUserCenter only changes the
                    // log text.
                    @Override
                    public void onUserAccountLogout(boolean fromUserCenter, int resultCode) {

                        String tail;
                        if (fromUserCenter) {
                            tail = "从用户中心退出";
                        } else {
                            tail = "不是从用户中心退出";
                        }
                        Log.i("", "fnsdk: onUserAccountLogout, " + OperateCenter.getResultMsg(resultCode) + " (" + tail + ")");

                        if (mUserListener != null) {
                            mUserListener.onLogout();
                        } else {
                            Log.e("fnsdk", "mUserListener is null, sure the mUserListener is init before login and switchUser interface");
                        }
                    }

                    @Override
                    public void onSwitchUserAccountFinished(User userInfo) {
                        Log.i("", "fnsdk: onSwitchUserAccountFinished, " + userInfo.toString());
                        SsjjFNUser user = toUser(userInfo);
                        // The uid is stored before the listener runs, so log calls made from
                        // onSwitchUser already see the new account.
                        mUid = user.uid;
                        if (mUserListener != null) {
                            mUserListener.onSwitchUser(user);
                        } else {
                            Log.e("fnsdk", "mUserListener is null, sure the mUserListener is init before login and switchUser interface");
                        }
                    }
                });
            }
        });
    }

    /**
     * SDK登录接口, 登录成功后返回用户信息
     * mUserListener.onLoginSucceed(SsjjFNUser fnUser);
     * 或登录失败时返回错误信息
     * mUserListener.onLoginFailed(String msg);
     */
    @Override
    public void login(final Activity activity) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                mActivity = activity;
                SsjjFNLogManager.getInstance().logBeforeLogin();
                // The result comes back only through this callback: either onLoginFailed or
                // onLoginSucceed on mUserListener.
                mOpeCenter.login(mActivity, new OperateCenter.OnLoginFinishedListener() {

                    @Override
                    public void onLoginFinished(boolean success, int resultCode,
                                                User userInfo) {
                        if (!success) {
                            if (mUserListener != null) {
                                // The failure text joins the SDK message with its code, so code 5
                                // gives "<message> (5)".
                                mUserListener.onLoginFailed(OperateCenter.getResultMsg(resultCode) + " (" + resultCode + ")");
                            } else {
                                Log.e("fnsdk", "mUserListener is null, sure the mUserListener is init before login and switchUser interface");
                            }
                        } else {
                            SsjjFNUser user = toUser(userInfo);
                            mUid = user.uid;
                            if (mUserListener != null) {
                                mUserListener.onLoginSucceed(user);
                            } else {
                                Log.e("fnsdk", "mUserListener is null, sure the mUserListener is init before login and switchUser interface");
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the ext JSON from the platform user plus the log manager's raw ids and the current
     * FNConfig ids. If a put throws, the trace is printed and the partly filled JSON is still
     * used. uid and name are also copied into their own fields.
     */
    private SsjjFNUser toUser(User userInfo) {

        JSONObject json = new JSONObject();
        try {
            json.put("uid", userInfo.getUid());
            json.put("state", userInfo.getState());
            json.put("name", userInfo.getName());
            json.put("nick", userInfo.getNick());
            json.put("fnpidraw", SsjjFNLogManager.fnPlatId);
            json.put("fntagraw", SsjjFNLogManager.fnPlatTag);
            json.put("fnpid", FNConfig.fn_platformId);
            json.put("fngid", FNConfig.fn_gameId);
            json.put("fntag", FNConfig.fn_platformTag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SsjjFNUser user = new SsjjFNUser();
        user.uid = userInfo.getUid();
        user.name = userInfo.getName();
        user.ext = json.toString();
        return user;
    }

    /**
     * 登出接口
     */

    @Override
    public void logout(final Activity activity) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The listener is told about the logout right after the platform call, without
                // waiting for a platform callback.
                mOpeCenter.logout();
                if (mUserListener != null) {
                    mUserListener.onLogout();
                } else {
                    Log.e("fnsdk", "mUserListener is null, sure the mUserListener is init before login and switchUser interface");
                }
            }
        });
    }


    @Override
    public void setUserListener(SsjjFNUserListener listener) {
        // Must be set before login, switchUser or a platform logout; otherwise those results are
        // only logged as errors.
        this.mUserListener = listener;
    }


    @Override
    public void pay(final Activity activity, final SsjjFNProduct productInfo,
                    final SsjjFNPayListener listener) {

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mActivity = activity;
                // Requests the order id asynchronously; the result is stored in mFNSDKOrderId by
                // onCompleted, and on an exception only a debug log is written.
                SsjjFNLogManager.getInstance().getOrderId(productInfo.uid,
                        productInfo.serverId, productInfo.price,
                        productInfo.callbackInfo, new SsjjFNOrderListener() {

                            @Override
                            public void onException(SsjjFNException e) {
                                Log.d("mFNSDKOrderId", e.getMessage());
                            }

                            @Override
                            public void onCompleted(Bundle values) {
                                mFNSDKOrderId = values.getString("orderId") + "_" + productInfo.uid;
                            }
                        });

                String thirdPrice = productInfo.price;
                try {
                    // Only checks that the price parses as an int: "6" passes, while "6.00" fails
                    // the payment and returns.
                    Integer.valueOf(thirdPrice).intValue();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    listener.onFailed("价格格式错误: " + thirdPrice);
                    return;
                }
                // Uses whatever mFNSDKOrderId holds at this point and takes the part before the
                // first underscore.
                String fnSdkRealOrderId = mFNSDKOrderId.split("_")[0];
                // Drops the first 3 and the last 4 characters, so "ABC12345WXYZ" becomes "12345".
                fnSdkRealOrderId = fnSdkRealOrderId.substring(3, fnSdkRealOrderId.length() - 4);
                // Adds the game's callbackInfo after an underscore, giving for example "12345_cb".
                fnSdkRealOrderId += "_" + productInfo.callbackInfo;
                // The login check happens only after the order id has been requested and reshaped.
                if (!mOpeCenter.isLogin()) {
                    listener.onFailed("用户未登录");
                } else {
                    String je = thirdPrice;
                    String productName = productInfo.productName;
                    String callbackInfo = fnSdkRealOrderId;

                    // Names longer than 8 characters keep only the first 8, so a 10-character name
                    // loses its last 2.
                    if (productName.length() > 8) {
                        productName = productName.substring(0, 8);
                        Log.i("fnsdk", "fnsdk: productName长度超过8个字符，已被截断: " +
                                productInfo.productName + " -> " + productName);
                    }

                    // The recharge mark is capped at 32 characters; a 40-character value keeps its
                    // first 32, which can cut the game's callbackInfo suffix.
                    int MAX_MARK_LENTH = 32;
                    if (callbackInfo.length() > MAX_MARK_LENTH) {
                        callbackInfo = callbackInfo.substring(0, MAX_MARK_LENTH);
                        Log.i("fnsdk", "fnsdk: callbackInfo长度超过" + MAX_MARK_LENTH + "个字符，已被截断: " +
                                fnSdkRealOrderId + " -> " + callbackInfo);
                    }

                    // The excess flag and the server are pushed to the SDK again before each
                    // recharge.
                    mOpeCenter.setSupportExcess(FNConfig4399Hezi.supportExcess);
                    mOpeCenter.setServer(productInfo.serverId + "");
                    // The price passed the int check above, so this parse yields the whole-number
                    // amount.
                    mOpeCenter.recharge(mActivity, Integer.valueOf(je),
                            callbackInfo, productName,
                            new OperateCenter.OnRechargeFinishedListener() {

                                @Override
                                public void onRechargeFinished(boolean success,
                                                               int resultCode, String resultMsg) {
                                    // Success and failure both go only to the pay listener;
                                    // failures carry the SDK's message and code.
                                    if (success) {
                                        listener.onSucceed();
                                    } else {
                                        listener.onFailed(resultMsg + " (" + resultCode + ")");
                                    }
                                }
                            });
                }
            }

        });
    }


    /**
     * 切换账号接口
     */
    @Override
    public void switchUser(final Activity activity) {
        // The base class handles the switch first, then the platform switch runs on the UI thread.
        super.switchUser(activity);

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                mOpeCenter.switchAccount(activity, new OperateCenter.OnLoginFinishedListener() {

                    @Override
                    public void onLoginFinished(boolean success, int resultCode,
                                                User userInfo) {
                        Log.d("", "switchAccount: " + success + ", " + resultCode + ": " + userInfo.toString());
                        // A failed switch is only logged; the user listener hears nothing.
                        if (success) {
                            SsjjFNUser user = toUser(userInfo);
                            mUid = user.uid;
                            if (mUserListener != null) {
                                mUserListener.onSwitchUser(user);
                            } else {
                                Log.e("fnsdk", "mUserListener is null, sure the mUserListener is init before login and switchUser interface");
                            }
                        }
                    }
                });

            }
        });
    }


    /**
     * There is no float bar action here; the floating logo is configured in init.
     */
    @Override
    public void showFloatBar(Activity activity) {
    }


    /**
     * 显示平台的关闭游戏接口
     */
    @Override
    public void showPlatformExitDialog(final SsjjFNExitDialogListener listener) {
        // Relies on mActivity and mOpeCenter set by init.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mOpeCenter.shouldQuitGame(mActivity, new OperateCenter.OnQuitGameListener() {

                    @Override
                    public void onQuitGame(boolean shouldQuit) {
                        // The platform's decision maps to onExit when quitting and to onCancel
                        // otherwise.
                        if (shouldQuit) {
                            listener.onExit();
                        } else {
                            listener.onCancel();
                        }
                    }
                });
            }
        });
    }


    @Override
    public void logLoginFinish(String uid) {
        // Stores the uid so that the later select-server, create-role and level logs use it.
        mUid = uid;
        SsjjFNLogManager.getInstance().logLoginFinish(uid);
    }

    @Override
    public void logEnterGame(String roleId, String roleName, String roleLevel,
                             String serverId, String serverName) {

        super.logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
    }

    @Override
    public void logSelectServer(String roleLevel, String userName,
                                final String serverId) {
        // Logs with the stored mUid, then sets the same server on the OperateCenter on the UI
        // thread.
        SsjjFNLogManager.getInstance().logSelectServer(roleLevel, mUid,
                userName, serverId);
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mOpeCenter.setServer(serverId + "");
            }
        });
    }

    @Override
    public void logCreateRole(String roleId, String roleName, String serverId,
                              String serverName) {
        // Only roleName, mUid and serverId are forwarded; roleId and serverName are not used.
        SsjjFNLogManager.getInstance().logCreateRole(roleName, mUid, serverId);
    }

    @Override
    public void logRoleLevel(String roleLevel, String serverId) {
        // Forwards the level with the stored mUid.
        SsjjFNLogManager.getInstance().logRoleLevel(roleLevel, mUid, serverId);
    }


    /**
     * 关闭SDK, 释放资源后回调
     * exitListener.onCompleted()
     */
    @Override
    public void exit(final SsjjFNExitListener listener) {

        // Posted through mActivity, so the listener's onCompleted runs later on the UI thread.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // This guard lets exit run after onDestroy, or twice, without destroying again,
                // while still calling onCompleted.
                if (mOpeCenter != null) {
                    mOpeCenter.destroy();
                    mOpeCenter = null;
                }

                if (listener != null) {
                    listener.onCompleted();
                }
            }
        });
    }

    /**
     * 支持的生命周期接口
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // The same guard as in exit, so whichever of exit and onDestroy runs second skips destroy.
        if (mOpeCenter != null) {
            mOpeCenter.destroy();
            mOpeCenter = null;
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void checkAndUpdateVersion(Activity activity,
                                      final SsjjFNUpdateListener updateListener) {
        Log.i("fnsdk", "fnsdk: check update");
        // Only logs, then leaves the update check to the base class.
        super.checkAndUpdateVersion(activity, updateListener);
    }
}
