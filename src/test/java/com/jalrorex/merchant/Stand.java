package com.jalrorex.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrorex.stubs.StoreServer;

import java.io.File;
import java.net.BindException;
import java.util.concurrent.Callable;

/** Test helpers: the stand-in store server on the port the settings name, and waiting for answers. */
public final class Stand {
	private static StoreServer server;

	/** Starts the store server once per JVM; a sandbox that finds the port taken uses that one. */
	public static synchronized void server() throws Exception {
		if (server == null) {
			try {
				server = new StoreServer(18080, new File("stubs/store-data.json"));
			} catch (BindException alreadyRunning) {
				return;
			}
		}
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
