/*
 * Immutable record of the logged-in account. All eight fields are final and set once by the
 * constructor, with one getter each and no setters.
 */
package cn.m4399.operate.model;

/**
 * 登录账号的信息，accountType 为 4399、qq、weibo 等。
 */
public class AccountInfo {

    private final String uid;
    private final String name;
    private final String nick;
    private final String accountType;
    private final String phone;
    private final String token;
    private final String state;
    private final String avatarUrl;

    /**
     * All eight parameters are Strings, so swapping two in a call still compiles; keep to this
     * order. None is checked, so any may be null.
     */
    public AccountInfo(String uid, String name, String nick, String accountType, String phone,
                       String token, String state, String avatarUrl) {
        this.uid = uid;
        this.name = name;
        this.nick = nick;
        this.accountType = accountType;
        this.phone = phone;
        this.token = token;
        this.state = state;
        this.avatarUrl = avatarUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getState() {
        return state;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
