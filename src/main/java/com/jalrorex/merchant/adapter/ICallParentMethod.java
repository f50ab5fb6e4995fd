/*
 * Single-method callback interface that takes an int type code and a Bundle for the implementer to
 * act on.
 */
package com.jalrorex.merchant.adapter;

import android.os.Bundle;

public interface ICallParentMethod {
    
    void callChangeFragment(int doType, Bundle bundle);
}
