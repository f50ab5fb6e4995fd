/*
 * Sends one GET or POST through NetClient and hands the reply text to the subclass's
 * finishCallBack, which is the only way results come back. Being offline, a network failure or a
 * short body each produce the fixed failure JSON RESPONSE_NO_MSG instead, so subclasses parse one
 * shape. When built with auth true, requests carry an AUTH header from AuthInfo. Every non-null
 * reply's AUTH and accountId headers are offered to AuthInfo.saveAuth. setProgressPrompt, called
 * before get or post, makes the request show a progress dialog that the reply dismisses.
 */
package com.jalrorex.merchant.engine;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.mdtit.netclient.BasicResponseHandler;
import com.mdtit.netclient.NetClient;
import com.mdtit.netclient.RequestOpt;
import com.jalrorex.merchant.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public abstract class BaseEngine {
    /**
     * Failure reply for the local failure paths: Status "-1" and ErrorCode "-99", so callers that
     * test Status against "0" treat it as a failure.
     */
    private static final String RESPONSE_NO_MSG = "{\"Status\":\"-1\",\"ErrorCode\":\"-99\",\"ErrorDescription\":\"\",\"Data\":null}";
    private Context context;
    private ProgressDialog progressDialog;
    private boolean isShowProgressDialog;
    private String promptMessage;
    private NetClient netClient;
    private BasicResponseHandler responseHandler;
    /**
     * Whether requests carry the AUTH header; the one-argument constructor leaves it false.
     */
    private boolean auth;

    public BaseEngine(Context context) {
        super();
        this.context = context;
        isShowProgressDialog = false;
        promptMessage = "";
        auth = false;
    }


    /**
     * 初始化连接对象
     *
     * @param context 上下文
     * @param auth    是否需要授权
     */
    public BaseEngine(Context context, boolean auth) {
        super();
        this.context = context;
        isShowProgressDialog = false;
        promptMessage = "";
        this.auth = auth;
    }

    /**
     * Must come before get or post, because the dialog is shown only when the request starts;
     * returning this allows setProgressPrompt("").post(...).
     */
    public BaseEngine setProgressPrompt(String promptMessage) {
        this.isShowProgressDialog = true;
        this.promptMessage = promptMessage;
        return this;
    }

    private void showDialog() {
        // Creates the dialog at most once per engine, and only with a context and after
        // setProgressPrompt; the dialog is indeterminate and cancelable.
        if (context != null && isShowProgressDialog && progressDialog == null) {
            progressDialog = ProgressDialog.show(context, "", promptMessage, true, true);
        }
    }

    private void cancelDialog() {
        // Any exception from dismiss is swallowed, so the callbacks still go on to deliver the
        // result.
        try {
            if (progressDialog != null) progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    public abstract void finishCallBack(String result);

    public void get(String absUrl) {
        // When offline, finishCallBack runs synchronously with the failure JSON; no request is
        // made and no dialog appears.
        if (!isOnline(context)) {
            Toast.makeText(context, R.string.app_net_invalid, Toast.LENGTH_SHORT).show();
            finishCallBack(RESPONSE_NO_MSG);
            return;
        }
        netClient = new NetClient(context);
        RequestOpt requestOpt = new RequestOpt();
        // Cache time is 60 * 1000 = 60000; GET uses request type 1, while post uses 2.
        requestOpt.setCacheTime(60 * 1000L).setHttpRequestType(1);

        // The header is computed here, so it carries a fresh nonce and whatever ticket is stored
        // at this moment.
        if (auth) {
            BasicHeader[] params = {
                    new BasicHeader("AUTH", AuthInfo.getAuthInfo()),
            };
            requestOpt.setHeaders(params);
        }
        responseHandler = new BasicResponseHandler(absUrl, requestOpt) {
            @Override
            public void onFinishCallBack(byte[] content, Header[] allResponseHeaders) {
                BaseEngine.this.cancelDialog();
                // A null body dismisses the dialog but never reaches finishCallBack.
                if (content != null) {
                    // auth "" fails saveAuth's length check and a null accountId its empty check, so
                    // nothing is saved unless the server sends both headers.
                    String auth = "", accountId = null;
                    int size = allResponseHeaders.length;
                    // Header names match case-insensitively; if a name repeats, its last value
                    // wins.
                    for (int i = 0; i < size; ++i) {
                        if ("AUTH".equalsIgnoreCase(allResponseHeaders[i].getName())) {
                            auth = allResponseHeaders[i].getValue();
                        } else if ("accountId".equalsIgnoreCase(allResponseHeaders[i].getName())) {
                            accountId = allResponseHeaders[i].getValue();
                        }
                    }
                    AuthInfo.saveAuth(auth, accountId);

                    // Bodies of 45 bytes or fewer are replaced by RESPONSE_NO_MSG; longer ones are
                    // decoded with the platform default charset, which is UTF-8 on Android.
                    if (content != null && content.length > 45) {
                        BaseEngine.this.finishCallBack(new String(content));
                    } else {
                        BaseEngine.this.finishCallBack(RESPONSE_NO_MSG);
                    }
                }
            }

            @Override
            public void onFailureCallBack(byte[] content, Header[] allResponseHeaders) {
                // Order here is toast, then the failure JSON, then dismissal, so finishCallBack
                // runs while the dialog may still be showing.
                Toast.makeText(BaseEngine.this.context, R.string.app_net_error, Toast.LENGTH_SHORT).show();
                BaseEngine.this.finishCallBack(RESPONSE_NO_MSG);
                BaseEngine.this.cancelDialog();
            }
        };
        // The dialog is shown after the request is queued, and the callbacks above dismiss it.
        netClient.executeAsync(responseHandler);
        showDialog();
    }

    public void post(String absUrl, String json) {
        if (!isOnline(context)) {
            Toast.makeText(context, R.string.app_net_invalid, Toast.LENGTH_SHORT).show();
            finishCallBack(RESPONSE_NO_MSG);
            return;
        }
        NetClient netClient = new NetClient(context);
        RequestOpt requestOpt = new RequestOpt();
        requestOpt.setCacheTime(60 * 1000L);
        HttpEntity entity = null;
        try {
            entity = new StringEntity(json, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        if (auth) {
            BasicHeader[] params = {
                    new BasicHeader("AUTH", AuthInfo.getAuthInfo()),
            };
            requestOpt.setHeaders(params);
        }
        // Body, content type and request type 2 are all set on the same RequestOpt as the optional
        // header.
        requestOpt.setHttpEntity(entity).setContentType("text/plain; charset=UTF-8").setHttpRequestType(2);
        responseHandler = new BasicResponseHandler(absUrl, requestOpt) {
            @Override
            public void onFinishCallBack(byte[] content, Header[] allResponseHeaders) {
                BaseEngine.this.cancelDialog();
                if (content != null) {
                    // auth starts as null rather than "", which saveAuth rejects the same way, so
                    // nothing is stored unless both headers arrive.
                    String auth = null, accountId = null;
                    int size = allResponseHeaders.length;
                    for (int i = 0; i < size; ++i) {
                        if ("AUTH".equalsIgnoreCase(allResponseHeaders[i].getName())) {
                            auth = allResponseHeaders[i].getValue();
                        } else if ("accountId".equalsIgnoreCase(allResponseHeaders[i].getName())) {
                            accountId = allResponseHeaders[i].getValue();
                            Log.e("test", "accountId:" + accountId);
                        }
                    }
                    AuthInfo.saveAuth(auth, accountId);
                    if (content != null && content.length > 45) {
                        BaseEngine.this.finishCallBack(new String(content));
                    } else {
                        BaseEngine.this.finishCallBack(RESPONSE_NO_MSG);
                    }
                }

            }

            @Override
            public void onFailureCallBack(byte[] content, Header[] allResponseHeaders) {
                Toast.makeText(BaseEngine.this.context, R.string.app_net_error, Toast.LENGTH_SHORT).show();
                BaseEngine.this.finishCallBack(RESPONSE_NO_MSG);
                BaseEngine.this.cancelDialog();
            }
        };
        netClient.executeAsync(responseHandler);
        showDialog();
    }

    /**
     * A missing ConnectivityManager or active network counts as offline, as does a network that is
     * not both available and connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        return netInfo != null && netInfo.isAvailable() && netInfo.isConnected();
    }
}
