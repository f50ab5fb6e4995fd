/*
 * Declares an empty activity that only inherits Activity's default behaviour.
 */
package com.jalrorex.merchant.ui;

import android.app.Activity;

public class GMapActivity extends Activity {
}
