/*
 * Generic reply envelope like ResultData, but with constructors; the four-argument one sets
 * status, error code, description and data in one step.
 */
package com.jalrorex.merchant.db;

public class ResponseInfo<T> {
    public String ErrorCode;
    public String ErrorDescription;
    public T Data;
    public ResponseInfo(){

    }

    public ResponseInfo(String status,String code,String desc,T renter){
        this.Status = status;
        this.ErrorCode = code;
        this.ErrorDescription = desc;
        this.Data = renter;
    }
    public String Status;
}
