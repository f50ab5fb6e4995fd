/*
 * Data holder that Gson fills from the Data part of a login reply; AuthInfo.saveUserInfo copies it
 * onto the stored UserInfo.
 */
package com.jalrorex.merchant.content;

public class LoginResult {

    public String userTicket;
    public String userName;
    public int sex;
    public String nickName;
    public String headPhotoURL;
    public String userId;
    public String hasExchange;
    public String userKey;

}
