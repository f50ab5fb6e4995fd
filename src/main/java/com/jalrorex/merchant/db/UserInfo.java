/*
 * Holds the signed-in user's profile and credentials, and builds the JSON request bodies for
 * login, verify-code, phone-check and password-reset from its login name. Login and reset derive a
 * user key from login name and password through AAHelper. Login further combines that key with a
 * fresh random nonce, so each login body differs. AuthInfo fetches, changes and stores instances
 * of it through ZrpApplication.
 */
package com.jalrorex.merchant.db;

import com.google.gson.Gson;
import com.mdtit.common.util.AAHelper;
import com.jalrorex.merchant.content.PhoneInfo;
import com.jalrorex.merchant.content.PhoneInfoLoginBody;

import java.util.Locale;
import java.util.UUID;

public class UserInfo {

    public String loginName, userhead_url;
    public long accountId;
    public String nickName;
    public String sex;
    public String passwd;
    public String userTicket;
    public String phonenum111;
    public String userId;
    public String hasExchange;
    public String userKey;
    public String userName;
    public String user_backgroud_url;

    public String getPhonenum111() {
        return phonenum111;
    }

    public void setPhonenum111(String phonenum111) {
        this.phonenum111 = phonenum111;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHasExchange() {
        return hasExchange;
    }

    public void setHasExchange(String hasExchange) {
        this.hasExchange = hasExchange;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
    

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getUserTicket() {
        return userTicket;
    }

    public void setUserTicket(String userTicket) {
        this.userTicket = userTicket;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserhead_url() {
        return userhead_url;
    }

    public void setUserhead_url(String userhead_url) {
        this.userhead_url = userhead_url;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getSex() {

        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPasswd() {

        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getUser_backgroud_url() {
        return user_backgroud_url;
    }

    public void setUser_backgroud_url(String user_backgroud_url) {
        this.user_backgroud_url = user_backgroud_url;
    }

    
    /**
     * Sets only the login name; every other field stays null or 0 until a setter or AuthInfo fills
     * it.
     */
    public UserInfo(String loginName) {
        super();
        this.loginName = loginName;
    }

    public String getLoginBody(String password, PhoneInfo phoneInfo) {
        // A new random nonce per call goes both into the body and into the pkey, so two calls with
        // the same password yield different bodies.
        String uuid = UUID.randomUUID().toString();
        String userKey = AAHelper.CalculateUserKey(loginName, password);
        String pkey = AAHelper.CalculatePKey(userKey, uuid);

        // The password itself never enters the body; only the pkey derived from it does.
        PhoneInfoLoginBody body = new PhoneInfoLoginBody(phoneInfo);
        body.accountName = loginName;
        body.pkey = pkey;
        body.nonce = uuid;

        // Gson writes the inherited PhoneInfo fields along with the three set here, and by default
        // leaves out any that are null.
        return new Gson().toJson(body);
    }

    /**
     * type is written as an unquoted JSON number in ASCII digits, accountName as an escaped string.
     */
    public String getRequestVerifyCodeBody(int type) {
        // Example: loginName 138 and type 2 give {"accountName":"138","type":2}; a null loginName
        // becomes the bare token null.
        return String.format(Locale.US, "{\"accountName\":%s,\"type\":%d}",
                new Gson().toJson(loginName), type);
    }

    public String getCheckPhoneBody() {
        // Only %s is used, so the default locale cannot change the output here.
        return String.format(Locale.getDefault(), "{\"accountName\":%s}",
                new Gson().toJson(loginName));
    }

    public String getCheckVerifyCodeBody(String verifyNo, int type) {
        // Both strings pass through Gson, so quotes or backslashes in them are escaped; type is a
        // bare number, as in getRequestVerifyCodeBody.
        return String.format(Locale.US, "{\"accountName\":%s,\"type\":%d,\"verifyNo\":%s}",
                new Gson().toJson(loginName), type, new Gson().toJson(verifyNo));
    }

    public String getResetPassBody(String password, String verifyNo) {
        // Sends the derived user key rather than the password; the key goes between literal quotes
        // without Gson escaping.
        String userKey = AAHelper.CalculateUserKey(loginName, password);
        return String.format(Locale.getDefault(), "{\"accountName\":%s,\"userKey\":\"%s\",\"verifyNo\":%s}",
                new Gson().toJson(loginName), userKey, new Gson().toJson(verifyNo));
    }
}
