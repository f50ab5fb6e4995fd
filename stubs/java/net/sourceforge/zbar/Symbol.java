// Stand-in for the ZBar barcode library (native code that can't be had): one decoded code.
package net.sourceforge.zbar;

public class Symbol {
	private final String data;

	Symbol(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
