/*
 * Builds the AUTH header value for outgoing requests and stores login state taken from replies,
 * both through the UserInfo held by ZrpApplication. getAuthInfo combines the stored login name and
 * ticket with a fresh nonce. saveAuth parses a ticket and an optional account name out of a
 * reply's AUTH header. saveUserInfo copies a parsed login reply onto the stored user.
 */
package com.jalrorex.merchant.engine;

import android.util.Log;

import com.mdtit.common.util.AAHelper;
import com.jalrorex.merchant.ZrpApplication;
import com.jalrorex.merchant.content.LoginResult;
import com.jalrorex.merchant.db.UserInfo;

import java.util.UUID;

public class AuthInfo {
    public String accountName;
    public String nonce;
    public String accessKey;
    public String aa;
    public String ext;

    /**
     * 获取请求服务器签名
     */
    public static String getAuthInfo() {
        // With no stored user, all three stay empty and an empty string is returned, which
        // BaseEngine still sends as the header.
        String phonenum = "";
        String token = "";
        String auth = "";
        UserInfo loginInfo = ZrpApplication.getUserInfo();
        if (loginInfo != null) {
            phonenum = loginInfo.getLoginName();
            token = loginInfo.getUserTicket();
            Log.e("zhao111", "get auth");
            String uuid = UUID.randomUUID().toString();
            String accessKey = AAHelper.CalculateAccessKey(uuid, token);
            auth = String.format("aa=auth;accountName=%s;nonce=%s;accessKey=%s", phonenum, uuid, accessKey);
        }
        return auth;
    }

    public static void saveAuth(String auth, String accountId) {
        // Nothing changes unless auth is longer than 10 characters and accountId is non-empty.
        if (auth != null && auth.length() > 10 && accountId != null && accountId.length() > 0) {
            UserInfo loginInfo = ZrpApplication.getUserInfo();
            if (loginInfo == null) {
                loginInfo = new UserInfo("");
            }
            // After trimming, accountId must be a number; anything else throws
            // NumberFormatException out of this method and nothing is stored.
            loginInfo.setAccountId(Long.parseLong(accountId.trim()));
            // The ticket is the text after the first '=', up to the ";accountName=" that may follow it.
            int start = auth.indexOf("=") + 1, nameAt = auth.indexOf(";accountName=");
            // Example: "t=abc123;accountName=138" gives start 2 and nameAt 8, so the ticket is
            // "abc123"; without ";accountName=" the ticket runs to the end.
            loginInfo.setUserTicket(auth.substring(start, nameAt >= start ? nameAt : auth.length()));
            if (auth.contains("accountName")) {
                // 12 is the length of "accountName=", so the login name is everything after it,
                // which is 138 in the example above.
                loginInfo.setLoginName(auth.substring(auth.indexOf("accountName=") + 12, auth.length()));
            }
            ZrpApplication.setUserInfo(loginInfo);

            Log.e("zhao111", "save phonenum:" + loginInfo.getLoginName());
        }
    }

    public static void saveUserInfo(LoginResult result) {
        String sex = "";
        UserInfo loginInfo = ZrpApplication.getUserInfo();
        // Needs both a reply and an existing stored user; unlike saveAuth, it never creates a new
        // UserInfo.
        if (result != null && loginInfo != null) {

            loginInfo.setNickName(result.nickName);

            // Numeric sex becomes a text label: -1 and 0 each get their own, and every other value
            // shares a third.
            if (result.sex == -1) {
                sex = "未知";
            } else if (result.sex == 0) {
                sex = "女";
            } else {
                sex = "男";
            }

            loginInfo.setSex(sex);
            loginInfo.setUserhead_url(result.headPhotoURL);
            loginInfo.setUserTicket(result.userTicket);
            loginInfo.setHasExchange(result.hasExchange);
            loginInfo.setUserName(result.userName);
            loginInfo.setUserId(result.userId);
            loginInfo.setUserKey(result.userKey);
            ZrpApplication.setUserInfo(loginInfo);
        }
    }
}
