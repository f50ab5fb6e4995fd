// Stand-in for the maker's network client library, which can't be had: the options of one request.
package com.mdtit.netclient;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class RequestOpt {
	long cacheTime;
	int httpRequestType = 1;
	Header[] headers = new Header[0];
	HttpEntity httpEntity;
	String contentType;

	public RequestOpt setCacheTime(long cacheTime) {
		this.cacheTime = cacheTime;
		return this;
	}

	/** 1 GET, 2 POST. */
	public RequestOpt setHttpRequestType(int httpRequestType) {
		this.httpRequestType = httpRequestType;
		return this;
	}

	public RequestOpt setHeaders(Header[] headers) {
		this.headers = headers;
		return this;
	}

	public RequestOpt setHttpEntity(HttpEntity httpEntity) {
		this.httpEntity = httpEntity;
		return this;
	}

	public RequestOpt setContentType(String contentType) {
		this.contentType = contentType;
		return this;
	}
}
