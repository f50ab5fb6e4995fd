/*
 * Device description made of token, system and model, which the login body inherits and sends.
 */
package com.jalrorex.merchant.content;

public class PhoneInfo {
    public String phoneToken;
    public String phoneSystem;
    public String phoneModel;
}
