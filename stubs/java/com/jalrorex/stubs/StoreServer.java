// Stand-in for the store server and the Baidu geocoder, which can't be had: a small HTTP server on
// 127.0.0.1 over the accounts, stores and addresses of a data file (stubs/store-data.json).
//   POST /server/server/storeUser/login  checks pkey against the account's password and nonce
//   POST /server/server/coupon/list      the store nearest the posted lat/lng, distance in metres
//   GET  /geocoder/v2/?address=...       the location of a known address, else a not-found status
// Run: java com.jalrorex.stubs.StoreServer [port] [data file]
package com.jalrorex.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mdtit.common.util.AAHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StoreServer {
	/** Error codes the login screen maps to its messages. */
	static final String NO_SUCH_ACCOUNT = "40007";
	static final String WRONG_PASSWORD = "40010";

	static class Account {
		String accountName, password, userId, userName, nickName, hasExchange;
		long accountId;
		int sex;
	}

	static class Store {
		int storeId;
		String storeName, storeIconURL, districtName;
		double lat, lng;
	}

	static class Place {
		String address;
		double lat, lng;
	}

	static class Data {
		List<Account> accounts;
		List<Store> stores;
		List<Place> addresses;
	}

	private final Gson gson = new Gson();
	private final Data data;
	private final HttpServer server;

	public StoreServer(int port, File dataFile) throws IOException {
		data = gson.fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), Data.class);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/server/server/storeUser/login", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				login(exchange);
			}
		});
		server.createContext("/server/server/coupon/list", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				couponList(exchange);
			}
		});
		server.createContext("/geocoder/v2/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				geocode(exchange);
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void login(HttpExchange exchange) throws IOException {
		JsonObject body = gson.fromJson(read(exchange.getRequestBody()), JsonObject.class);
		String name = body.get("accountName").getAsString();
		Account account = null;
		for (Account a : data.accounts) {
			if (a.accountName.equals(name)) {
				account = a;
			}
		}
		if (account == null) {
			answer(exchange, result("1", NO_SUCH_ACCOUNT, "account not found", null));
			return;
		}
		String userKey = AAHelper.CalculateUserKey(account.accountName, account.password);
		if (!AAHelper.CalculatePKey(userKey, body.get("nonce").getAsString()).equals(body.get("pkey").getAsString())) {
			answer(exchange, result("1", WRONG_PASSWORD, "wrong password", null));
			return;
		}
		String ticket = UUID.randomUUID().toString();
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("userTicket", ticket);
		user.put("userName", account.userName);
		user.put("sex", account.sex);
		user.put("nickName", account.nickName);
		user.put("headPhotoURL", "");
		user.put("userId", account.userId);
		user.put("hasExchange", account.hasExchange);
		user.put("userKey", userKey);
		exchange.getResponseHeaders().add("AUTH", "ticket=" + ticket + ";accountName=" + account.accountName);
		exchange.getResponseHeaders().add("accountId", String.valueOf(account.accountId));
		answer(exchange, result("0", "", "", user));
	}

	private void couponList(HttpExchange exchange) throws IOException {
		JsonObject body = gson.fromJson(read(exchange.getRequestBody()), JsonObject.class);
		double lat = body.get("lat").getAsDouble();
		double lng = body.get("lng").getAsDouble();
		Store nearest = null;
		double best = Double.MAX_VALUE;
		for (Store store : data.stores) {
			double d = metres(lat, lng, store.lat, store.lng);
			if (d < best) {
				best = d;
				nearest = store;
			}
		}
		Map<String, Object> store = new LinkedHashMap<String, Object>();
		store.put("storeId", nearest.storeId);
		store.put("storeName", nearest.storeName);
		store.put("distance", Math.round(best));
		store.put("storeIconURL", nearest.storeIconURL);
		store.put("districtName", nearest.districtName);
		answer(exchange, result("0", "", "", store));
	}

	/**
	 * Only addresses listed in the data file resolve here, each by an exact match on the
	 * URL-decoded text, and every other query parameter is ignored; Baidu's geocoder resolves
	 * addresses it was never given, while here any other address gets status 1.
	 */
	private void geocode(HttpExchange exchange) throws IOException {
		String address = null;
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			if (pair.startsWith("address=")) {
				address = URLDecoder.decode(pair.substring(8), "UTF-8");
			}
		}
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		for (Place place : data.addresses) {
			if (place.address.equals(address)) {
				Map<String, Object> location = new LinkedHashMap<String, Object>();
				location.put("lng", place.lng);
				location.put("lat", place.lat);
				Map<String, Object> result = new LinkedHashMap<String, Object>();
				result.put("location", location);
				answer.put("status", 0);
				answer.put("result", result);
				answer(exchange, answer);
				return;
			}
		}
		answer.put("status", 1);
		answer.put("msg", "no result");
		answer(exchange, answer);
	}

	/** Great-circle distance in metres. */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static Map<String, Object> result(String status, String code, String description, Object data) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("Status", status);
		result.put("ErrorCode", code);
		result.put("ErrorDescription", description);
		result.put("Data", data);
		return result;
	}

	private static String read(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	private void answer(HttpExchange exchange, Object body) throws IOException {
		byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		File dataFile = new File(args.length > 1 ? args[1] : "stubs/store-data.json");
		StoreServer server = new StoreServer(port, dataFile);
		System.out.println("Store server stand-in on http://127.0.0.1:" + server.getPort() + " over " + dataFile);
	}
}
