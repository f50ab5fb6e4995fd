/*
 * Plain error record with id, code, message and sub-code, and no behaviour.
 */
package com.jalrorex.merchant.db;

public class ErrorInfo {
    public int Id;
    public int Code;
    public String Message;
    public int SubCode;
}
