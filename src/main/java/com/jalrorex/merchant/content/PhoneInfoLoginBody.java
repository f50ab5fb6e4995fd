/*
 * Login request body: the three PhoneInfo fields copied from a given instance, plus account name,
 * pkey and nonce, which UserInfo.getLoginBody fills before Gson serializes it.
 */
package com.jalrorex.merchant.content;

public class PhoneInfoLoginBody extends PhoneInfo {
    public String accountName;
    public String pkey;
    public String nonce;
    
    public PhoneInfoLoginBody(PhoneInfo info) {
        phoneModel = info.phoneModel;
        phoneSystem = info.phoneSystem;
        phoneToken = info.phoneToken;
    }
}
