/*
 * Requests geocoding of an address as JSON from GloableParams.GEOCODER_SERVER and posts the raw
 * reply text to a Handler as message 9. The message carries kind in arg1 and id in arg2, which
 * lets the receiver match replies to requests.
 */
package com.jalrorex.merchant.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.common.CommonUtils.StringUtils;
import com.jalrorex.merchant.GloableParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class GeocodeEngine {
    private static AsyncHttpClient client;

    public GeocodeEngine(Context context) {
        super();
        // One static AsyncHttpClient is shared by all instances and is created by the first
        // constructor call.
        if (client == null) client = new AsyncHttpClient();
    }

    public void getGeoPoint(final Handler handler, final int id, final int kind, String address) {

        String url_city = GloableParams.GEOCODER_SERVER + "/geocoder/v2/?address=" + address + "&output=json" + "&ak=YOUR_BAIDU_AK" + "&callback";
        client.get(url_city, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Message msg = Message.obtain();
                msg.what = 9;
                msg.arg1 = kind;
                msg.arg2 = id;
                msg.obj = StringUtils.fromBytes(responseBody);
                handler.sendMessage(msg);
            }

            // Failures post nothing, so the handler receives message 9 only for successful
            // replies.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }
}
