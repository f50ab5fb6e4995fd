// Stand-in for the maker's network client library, which can't be had: runs a GET or POST over
// HttpURLConnection off the main thread and answers on it; a 2xx answer is reused within the
// request's cache time for the same method, URL and body.
package com.mdtit.netclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetClient {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Map<String, Cached> CACHE = new HashMap<String, Cached>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private static class Cached {
		long time;
		byte[] content;
		Header[] headers;
	}

	public NetClient(Context context) {
	}

	public void executeAsync(final BasicResponseHandler handler) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				execute(handler);
			}
		});
	}

	private void execute(final BasicResponseHandler handler) {
		RequestOpt opt = handler.requestOpt;
		byte[] body = null;
		try {
			if (opt.httpEntity != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				opt.httpEntity.writeTo(out);
				body = out.toByteArray();
			}
			String key = opt.httpRequestType + " " + handler.url + " " + (body == null ? "" : new String(body, "UTF-8"));
			Cached cached;
			synchronized (CACHE) {
				cached = CACHE.get(key);
			}
			if (cached != null && System.currentTimeMillis() - cached.time < opt.cacheTime) {
				answer(handler, true, cached.content, cached.headers);
				return;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(handler.url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod(opt.httpRequestType == 2 ? "POST" : "GET");
			for (Header header : opt.headers) {
				conn.setRequestProperty(header.getName(), header.getValue());
			}
			if (opt.contentType != null) {
				conn.setRequestProperty("Content-Type", opt.contentType);
			}
			if (opt.httpRequestType == 2) {
				conn.setDoOutput(true);
				OutputStream os = conn.getOutputStream();
				if (body != null) {
					os.write(body);
				}
				os.close();
			}
			int code = conn.getResponseCode();
			boolean ok = code >= 200 && code < 300;
			byte[] content = read(ok ? conn.getInputStream() : conn.getErrorStream());
			List<Header> headers = new ArrayList<Header>();
			for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
				if (field.getKey() != null) {
					for (String value : field.getValue()) {
						headers.add(new BasicHeader(field.getKey(), value));
					}
				}
			}
			conn.disconnect();
			Header[] all = headers.toArray(new Header[0]);
			if (ok && opt.cacheTime > 0) {
				cached = new Cached();
				cached.time = System.currentTimeMillis();
				cached.content = content;
				cached.headers = all;
				synchronized (CACHE) {
					CACHE.put(key, cached);
				}
			}
			answer(handler, ok, content, all);
		} catch (IOException e) {
			answer(handler, false, null, new Header[0]);
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
		}
		return out.toByteArray();
	}

	private void answer(final BasicResponseHandler handler, final boolean ok, final byte[] content,
			final Header[] headers) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					handler.onFinishCallBack(content, headers);
				} else {
					handler.onFailureCallBack(content, headers);
				}
			}
		});
	}
}
