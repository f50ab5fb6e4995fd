/*
 * Posts a login body without the AUTH header while a progress dialog shows, and reports the parsed
 * ResultData<LoginResult> to a Handler as message 301.
 */
package com.jalrorex.merchant.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrorex.merchant.content.LoginResult;
import com.jalrorex.merchant.content.ResultData;

public class UserUtils {

    /**
     * Here arg1 0 means success with the data in obj; on failure arg1 is the error code parsed
     * after a "0" prefix, so "40010" gives 40010, and obj is "".
     */
    static void sendMessage(Handler handler, int what, String status, String errcode, Object obj) {
        Message msg = Message.obtain(handler, what);
        if (!"0".equals(status)) {
            msg.arg1 = Integer.parseInt("0" + errcode);
            msg.obj = "";
        } else {

            msg.arg1 = 0;
            msg.obj = obj;
        }
        handler.sendMessage(msg);
    }

    public static void login(Context context, final Handler handler, String absUrl, String jsonBody) {
        BaseEngine engine = new BaseEngine(context) {
            @Override
            public void finishCallBack(String result) {
                try {
                    Log.e("zhao111", "login");
                    ResultData<LoginResult> resultData = new Gson().fromJson(result, new TypeToken<ResultData<LoginResult>>() {
                    }.getType());
                    // Parse errors are caught here and post no message to the handler.
                    sendMessage(handler, 301, resultData.Status, resultData.ErrorCode, resultData.Data);
                } catch (Exception e) {

                }
            }
        };
        engine.setProgressPrompt("").post(absUrl, jsonBody);
    }
}
