/*
 * Declares one method that turns a string value into another string.
 */
package com.jalrorex.merchant.qrcode;

interface Formatter {

	public abstract String format(String value);

}
