// Stand-in for the ZBar barcode library (native code that can't be had): the configuration keys the app sets.
package net.sourceforge.zbar;

public class Config {
	public static final int X_DENSITY = 0x100;
	public static final int Y_DENSITY = 0x101;
}
