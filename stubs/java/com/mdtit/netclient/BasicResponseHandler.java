// Stand-in for the maker's network client library, which can't be had: one request and its callbacks.
package com.mdtit.netclient;

import org.apache.http.Header;

public abstract class BasicResponseHandler {
	final String url;
	final RequestOpt requestOpt;

	public BasicResponseHandler(String url, RequestOpt requestOpt) {
		this.url = url;
		this.requestOpt = requestOpt;
	}

	/** A 2xx answer: its body and all its headers, on the main thread. */
	public abstract void onFinishCallBack(byte[] content, Header[] allResponseHeaders);

	/** A network error or a non-2xx answer, on the main thread. */
	public abstract void onFailureCallBack(byte[] content, Header[] allResponseHeaders);
}
