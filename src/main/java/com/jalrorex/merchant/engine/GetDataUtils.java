/*
 * Turns parsed server replies into Handler messages in which arg1 1 means success with the data in
 * obj, and -1 means failure. getStoreDetail posts a JSON body without the AUTH header, parses the
 * reply as ResultData<UIStore> and reports it as message 103.
 */
package com.jalrorex.merchant.engine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrorex.merchant.R;
import com.jalrorex.merchant.ZrpApplication;
import com.jalrorex.merchant.content.ResultData;
import com.jalrorex.merchant.content.UIStore;
import com.jalrorex.merchant.ui.LoginActivity;

public class GetDataUtils {

    /**
     * On failure obj is "" and the given obj is dropped, so receivers should read obj only when
     * arg1 is 1.
     */
    static void sendMessage(Handler handler, int what, boolean isSucess, Object obj) {
        Message msg = Message.obtain(handler, what);
        if (!isSucess) {
            msg.arg1 = -1;
            msg.obj = "";
        } else {

            msg.arg1 = 1;
            msg.obj = obj;
        }
        handler.sendMessage(msg);
    }

    /**
     * Success only when status is "0"; otherwise arg1 is -1 and arg2 holds the numeric error code,
     * and some codes also show a toast or open the login screen before the message is sent.
     */
    private static void sendMessage(final Context context, Handler handler, int what, String status, String errcode, Object obj) {
        Message msg = Message.obtain(handler, what);
        if ("0".equals(status)) {
            msg.arg1 = 1;
            msg.obj = obj;
        } else {
            msg.arg1 = -1;
            // The "0" prefix lets an empty code parse: "40012" becomes 40012 and "" becomes 0,
            // while non-digit codes throw NumberFormatException.
            msg.arg2 = Integer.parseInt("0" + errcode);
            switch (msg.arg2) {
                case 40012:
                    ZrpApplication.showToast(R.string.err40012);
                    break;
                case 40010:
                    ZrpApplication.showToast(R.string.err40010);
                    break;
                case 40007:
                    ZrpApplication.showToast(R.string.err40007);
                    break;
                case 40013:
                    ZrpApplication.showToast(R.string.err40013);
                    break;
                case 40009:
                    ZrpApplication.showToast(R.string.err40009);
                    break;
                case 40016:
                    ZrpApplication.showToast(R.string.err40016);
                    break;
                case 40111:
                    // not logged in: open the login screen
                    Intent toLogin = new Intent(context, LoginActivity.class);
                    context.startActivity(toLogin);
                    break;

                case 40019:
                    ZrpApplication.showToast(R.string.err40019);
                    break;
                default:
                    break;
            }
        }
        handler.sendMessage(msg);
    }

    public static void getStoreDetail(final Context context, final Handler handler, String absUrl, String jsonBody) {
        // Built with the one-argument constructor, so there is no AUTH header and no progress
        // dialog.
        BaseEngine engine = new BaseEngine(context) {
            @Override
            public void finishCallBack(String result) {
                try {
                    Log.e("zhao111", result);
                    // The anonymous TypeToken keeps the generic type, so Gson builds Data as a
                    // UIStore rather than a map.
                    ResultData<UIStore> resultData = new Gson().fromJson(result, new TypeToken<ResultData<UIStore>>() {
                    }.getType());

                    // A null Status or malformed JSON throws, and the handler gets a failure.
                    sendMessage(handler, 103, resultData.Status.equals("0"), resultData.Data);
                } catch (Exception e) {
                    sendMessage(handler, 103, false, null);
                }
            }
        };
        engine.post(absUrl, jsonBody);
    }
}
