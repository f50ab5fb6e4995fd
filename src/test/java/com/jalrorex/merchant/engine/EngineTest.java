/*
 * Drives the network engine, the auth helpers and the message helpers against a local HTTP server
 * that each test starts on a free port. Engine results and handler messages are collected in two
 * separate lists. Each engine is an anonymous subclass whose finishCallBack appends to answers. A
 * test starts a request and then waits with Stand.until on the list size, which keeps running the
 * main looper until the answer arrives. The stored user is shared through ZrpApplication, so the
 * auth test seeds it with saveAuth before sending a signed request.
 */
package com.jalrorex.merchant.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalrorex.merchant.R;
import com.jalrorex.merchant.Stand;
import com.jalrorex.merchant.ZrpApplication;
import com.jalrorex.merchant.db.UserInfo;
import com.mdtit.common.util.AAHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	/**
	 * The body that finishCallBack receives when there is no usable answer. A short body, an HTTP
	 * error and an offline request all yield exactly this string.
	 */
	private static final String NO_MSG = "{\"Status\":\"-1\",\"ErrorCode\":\"-99\",\"ErrorDescription\":\"\",\"Data\":null}";
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Filled in arrival order by finishCallBack, so tests index it by how many requests have
	 * already been answered.
	 */
	private final List<String> answers = new ArrayList<String>();
	private final List<Message> messages = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Copies the message, because the looper may recycle the original once handleMessage
			// returns.
			messages.add(Message.obtain(msg));
		}
	};
	private HttpServer echo;
	private String base;

	/**
	 * A server that answers /echo with the request's AUTH header and /short with a short body, and
	 * sends an AUTH header but no accountId.
	 */
	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port. base is then built from the port actually
		// bound.
		echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		echo.createContext("/", exchange -> {
			String auth = exchange.getRequestHeaders().getFirst("AUTH");
			// /short gets "{}". Every other path gets a success body whose Data is the request's
			// AUTH header, and string concatenation turns a missing header into the text null.
			byte[] body = (exchange.getRequestURI().getPath().equals("/short") ? "{}"
					: "{\"Status\":\"0\",\"ErrorDescription\":\"the AUTH header sent\",\"Data\":\"" + auth + "\"}").getBytes(StandardCharsets.UTF_8);
			// Every response carries a ticket and an account name but no accountId, which the
			// first test relies on to show that the stored account survives.
			exchange.getResponseHeaders().add("AUTH", "ticket=t-99;accountName=13800000001");
			// Only /missing answers 404, which the engine treats as a failure.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		});
		echo.start();
		base = "http://127.0.0.1:" + echo.getAddress().getPort();
	}

	@After
	public void tearDown() {
		// Stopping with no delay frees the port at once, before the next test binds a new server.
		echo.stop(0);
	}

	private BaseEngine engine(boolean auth) {
		return new BaseEngine(context, auth) {
			@Override
			public void finishCallBack(String result) {
				answers.add(result);
			}
		};
	}

	@Test
	public void authEngineSignsEachRequestForTheStoredUser() throws Exception {
		// Stores account 1001 so the signed request has an account name. The ticket is set
		// separately so the expected key can be recomputed from it.
		AuthInfo.saveAuth("ticket=t-42;accountName=13800000001", "1001");
		UserInfo user = ZrpApplication.getUserInfo();
		user.setUserTicket("t-42");
		ZrpApplication.setUserInfo(user);
		engine(true).post(base + "/echo", "{}");
		Stand.until(() -> answers.size() == 1);
		// Takes the Data value, which is the AUTH header the server saw, in the form
		// aa=auth;accountName=...;nonce=N;accessKey=K, and splits it at the semicolons.
		String auth = answers.get(0).split("\"Data\":\"")[1].replace("\"}", "");
		String[] parts = auth.split(";");
		assertEquals("aa=auth", parts[0]);
		assertEquals("accountName=13800000001", parts[1]);
		// The nonce is read back from the header and the access key is recomputed from it and the
		// ticket, rather than compared with a fixed value.
		String nonce = parts[2].substring("nonce=".length());
		assertEquals("accessKey=" + AAHelper.CalculateAccessKey(nonce, "t-42"), parts[3]);

		engine(false).get(base + "/echo");
		Stand.until(() -> answers.size() == 2);
		// An unsigned engine sends no AUTH header, so the echoed Data is the text null.
		assertTrue(answers.get(1).contains("\"Data\":\"null\""));
		assertEquals("an answer without accountId keeps the account", 1001, ZrpApplication.getUserInfo().getAccountId());
	}

	@Test
	public void saveAuthKeepsTheTicketAndNameOfALongEnoughHeader() {
		// Neither a header with only a one-character ticket nor an empty account id stores a user,
		// as the null check after these two calls shows.
		AuthInfo.saveAuth("ticket=1", "7");
		AuthInfo.saveAuth("ticket=abcdef;accountName=13800000001", "");
		assertNull(ZrpApplication.getUserInfo());
		// Spaces around the account id are accepted, and it is read as 7.
		AuthInfo.saveAuth("ticket=abcdef;accountName=13800000001", " 7 ");
		UserInfo user = ZrpApplication.getUserInfo();
		assertEquals(7, user.getAccountId());
		assertEquals("abcdef", user.getUserTicket());
		assertEquals("13800000001", user.getLoginName());
	}

	@Test
	public void verifyCodeBodiesAreJsonInAnyLocale() {
		Locale locale = Locale.getDefault();
		// Switches the default locale to ar-EG to check that the request bodies keep ASCII digits.
		// The finally block restores the previous default for later tests.
		Locale.setDefault(Locale.forLanguageTag("ar-EG"));
		try {
			UserInfo user = new UserInfo("13800000001");
			assertEquals("{\"accountName\":\"13800000001\",\"type\":12}", user.getRequestVerifyCodeBody(12));
			assertEquals("{\"accountName\":\"13800000001\",\"type\":12,\"verifyNo\":\"4821\"}",
					user.getCheckVerifyCodeBody("4821", 12));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void shortBodiesFailuresAndOfflineAnswerNoMessage() throws Exception {
		engine(false).post(base + "/short", "{}");
		Stand.until(() -> answers.size() == 1);
		assertEquals(NO_MSG, answers.get(0));

		engine(false).get(base + "/missing");
		Stand.until(() -> answers.size() == 2);
		assertEquals(NO_MSG, answers.get(1));
		assertEquals(context.getString(R.string.app_net_error), ShadowToast.getTextOfLatestToast());

		// With no active network the engine answers at once, so the size is checked without
		// waiting, and the offline toast replaces the network-error toast.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		engine(false).post(base + "/echo", "{}");
		assertEquals(3, answers.size());
		assertEquals(NO_MSG, answers.get(2));
		assertEquals(context.getString(R.string.app_net_invalid), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void statusAndErrorCodesReachTheHandler() throws Exception {
		// Status "1" puts the error code in arg1 with an empty obj. Status "0" gives arg1 0 and
		// passes the data through.
		UserUtils.sendMessage(handler, 301, "1", "40010", null);
		UserUtils.sendMessage(handler, 301, "0", "", "data");
		// false maps to arg1 -1 with an empty obj, and true maps to arg1 1.
		GetDataUtils.sendMessage(handler, 103, false, "data");
		GetDataUtils.sendMessage(handler, 103, true, "data");
		Stand.server();
		// The server has no data for this path, so the store request ends as a failure with arg1
		// -1. Because it is asynchronous, it arrives after the four direct messages.
		GetDataUtils.getStoreDetail(context, handler, "http://127.0.0.1:18080/server/server/nothing", "{}");
		Stand.until(() -> messages.size() == 5);
		assertEquals(40010, messages.get(0).arg1);
		assertEquals("", messages.get(0).obj);
		assertEquals(0, messages.get(1).arg1);
		assertEquals("data", messages.get(1).obj);
		assertEquals(-1, messages.get(2).arg1);
		assertEquals("", messages.get(2).obj);
		assertEquals(1, messages.get(3).arg1);
		assertEquals(-1, messages.get(4).arg1);
	}
}
