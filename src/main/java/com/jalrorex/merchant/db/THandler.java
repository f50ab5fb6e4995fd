/*
 * Handler that holds its target only through a weak reference, so get() returns null once the
 * target has been collected and callers must check for that.
 */
package com.jalrorex.merchant.db;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class THandler<T> extends Handler {
    private WeakReference<T> wrT;
    public THandler(T t){
        wrT = new WeakReference<T>(t);
    }
    protected T get(){
        if(wrT!=null){
            return wrT.get();
        }
        return null;
    }
}
