// Stand-in for the ZBar barcode library (native code that can't be had): a grey (Y800) picture; the Y plane of an NV21
// preview frame is one.
package net.sourceforge.zbar;

public class Image {
	final int width;
	final int height;
	private byte[] data;

	public Image(int width, int height, String format) {
		this.width = width;
		this.height = height;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	byte[] getData() {
		return data;
	}

	/** Only Y800 is read, so the picture is its own Y800 form. */
	public Image convert(String format) {
		return this;
	}
}
