/*
 * Store record parsed from the Data of a store-detail reply and posted to the handler by
 * GetDataUtils.getStoreDetail.
 */
package com.jalrorex.merchant.content;

public class UIStore {
    public int storeId;
    public String storeName;
    public int distance;
    public String storeIconURL;
    public String districtName;
}
