/*
 * Order data the game requests, fixed at construction except for the card serial and password,
 * which can be set later. A static field holds the current order. encode() signs the order with
 * MD5, and toCachedOrder makes the local record that OrderStore keeps.
 */
package cn.m4399.recharge.model;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 游戏请求的充值订单。
 */
public class Order {

    // 当前游戏请求的订单
    private static Order current;

    private final String uid;
    private final String userName;
    private final String token;
    private final String server;
    private final String amount;
    private final String mark;
    private final String subject;
    // 充值卡的序列号和密码
    private String serial;
    private String password;

    public Order(String uid, String userName, String token, String server, String amount,
                 String mark, String subject) {
        this.uid = uid;
        this.userName = userName;
        this.token = token;
        this.server = server;
        this.amount = amount;
        this.mark = mark;
        this.subject = subject;
    }

    public static Order current() {
        return current;
    }

    public static void setCurrent(Order order) {
        current = order;
    }

    /**
     * The copy carries all the same values, card fields included, and shares the same String
     * objects.
     */
    public Order copy() {
        Order order = new Order(uid, userName, token, server, amount, mark, subject);
        order.setCard(serial, password);
        return order;
    }

    public void setCard(String serial, String password) {
        this.serial = serial;
        this.password = password;
    }

    /**
     * 订单的签名
     *
     * @param type 支付方式
     * @return 订单信息的 MD5
     */
    public String encode(String type) {
        try {
            // Hashes uid, server, amount, mark and type joined in that order with no separator.
            // For example, "1001", "s1", "6", "m" and "card" hash the text "1001s16mcard", and a
            // null field joins as "null". getBytes uses the platform default charset.
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((uid + server + amount + mark + type).getBytes());
            StringBuilder sign = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, for example 10 as "0a" and -1 as
                // "ff", so the result is 32 characters long.
                sign.append(String.format("%02x", b));
            }
            return sign.toString();
        } catch (NoSuchAlgorithmException e) {
            // The signature is the empty string when MD5 is unavailable.
            return "";
        }
    }

    public CachedOrder toCachedOrder(String channel, String orderId) {
        // New records start in state 0, unfinished, and the card serial and password are not
        // carried over.
        return new CachedOrder(channel, orderId, amount, subject, 0);
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getServer() {
        return server;
    }

    public String getAmount() {
        return amount;
    }

    public String getMark() {
        return mark;
    }

    public String getSubject() {
        return subject;
    }

    public String getSerial() {
        return serial;
    }

    public String getPassword() {
        return password;
    }
}
