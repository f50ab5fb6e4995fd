/*
 * Generic reply envelope that Gson fills; callers treat Status "0" as success and read Data,
 * ErrorCode and ErrorDescription from it.
 */
package com.jalrorex.merchant.content;

public class ResultData<T> {
    public String ErrorCode;
    public String ErrorDescription;
    public String Status;
    public T Data;
}
