/*
 * Plain stand-in of 4399's sign-in and billing SDK (cn.m4399.operate.OperateCenter); the real service is not rebuilt.
 * login and switchAccount sign in a local guest account, or the account (or failure) a test's own call set;
 * recharge answers unpaid unless a test's own call set it to pay; shouldQuitGame answers quit; the rest holds state.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.content.Context;

public class OperateCenter {

    public static final int RESULT_OK = 0;
    public static final int RESULT_LOGIN_FAILED = 16;
    public static final int RESULT_RECHARGE_UNPAID = 17;
    public static final int RESULT_LOGOUT = 18;

    public interface OnInitGloabListener {
        void onInitFinished(boolean isLogin, User userInfo);

        void onUserAccountLogout(boolean fromUserCenter, int resultCode);

        void onSwitchUserAccountFinished(User userInfo);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, int resultCode, User userInfo);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int resultCode, String resultMsg);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean shouldQuit);
    }

    private static OperateCenter sInstance;

    private OperateCenterConfig config;
    private User account = new User("4399000001", "guest", "游客", "1");
    private int loginFailure;
    private boolean paid;
    private boolean supportPay = true;
    private User current;
    private boolean supportExcess;
    private String server;
    private String lastMark;
    private int accountSettingShown;

    public static synchronized OperateCenter getInstance() {
        if (sInstance == null) {
            sInstance = new OperateCenter();
        }
        return sInstance;
    }

    public static String getResultMsg(int resultCode) {
        switch (resultCode) {
            case RESULT_OK:
                return "操作成功";
            case RESULT_LOGIN_FAILED:
                return "登录失败";
            case RESULT_RECHARGE_UNPAID:
                return "充值未完成";
            case RESULT_LOGOUT:
                return "已注销";
            default:
                return "未知错误";
        }
    }

    /** A test's own call: the account the next sign-in gives. */
    public void setAccount(User user) {
        account = user;
    }

    /** A test's own call: a non-zero code makes the next sign-ins fail with it. */
    public void setLoginFailure(int resultCode) {
        loginFailure = resultCode;
    }

    /** A test's own call: whether recharge answers paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** A test's own call: whether this package supports payment. */
    public void setSupportPay(boolean supportPay) {
        this.supportPay = supportPay;
    }

    public void setConfig(OperateCenterConfig config) {
        this.config = config;
    }

    public OperateCenterConfig getConfig() {
        return config;
    }

    public void init(Context context, OnInitGloabListener listener) {
        listener.onInitFinished(isLogin(), current);
    }

    public void login(Activity activity, OnLoginFinishedListener listener) {
        if (loginFailure != 0) {
            listener.onLoginFinished(false, loginFailure, null);
            return;
        }
        current = account;
        listener.onLoginFinished(true, RESULT_OK, current);
    }

    public void switchAccount(Activity activity, OnLoginFinishedListener listener) {
        current = null;
        login(activity, listener);
    }

    public void logout() {
        current = null;
    }

    public boolean isLogin() {
        return current != null;
    }

    public void setSupportExcess(boolean supportExcess) {
        this.supportExcess = supportExcess;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getServer() {
        return server;
    }

    public void recharge(Activity activity, int amount, String mark, String productName,
                         OnRechargeFinishedListener listener) {
        lastMark = mark;
        if (paid) {
            listener.onRechargeFinished(true, RESULT_OK, getResultMsg(RESULT_OK));
        } else {
            listener.onRechargeFinished(false, RESULT_RECHARGE_UNPAID, getResultMsg(RESULT_RECHARGE_UNPAID));
        }
    }

    /** The mark of the last recharge. */
    public String getLastMark() {
        return lastMark;
    }

    public void shouldQuitGame(Activity activity, OnQuitGameListener listener) {
        listener.onQuitGame(true);
    }

    public boolean isSupportPay() {
        return supportPay;
    }

    public void showAccountSetting(Activity activity) {
        accountSettingShown++;
    }

    /** How often the account setting page was asked for. */
    public int getAccountSettingShown() {
        return accountSettingShown;
    }

    public void destroy() {
        current = null;
    }
}
