/*
 * Looks up the launcher intent from the package manager and starts that activity. It then advances
 * the main looper's clock to check that LoginActivity opens at three seconds and not before.
 * Finally it builds LoginActivity from the started intent and prints every visible text view in
 * its window.
 */
package com.jalrorex.merchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrorex.merchant.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Starts the app from the manifest's launcher, as a phone does, and prints the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherSplashOpensLoginAfterThreeSeconds() throws Exception {
		Stand.server();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.jalrorex.merchant");
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// 2.9 seconds of looper time leaves the delayed start pending, so nothing has started yet.
		// Another 0.1 seconds reaches the three-second mark.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The started intent is only recorded, not run, so the test builds the login screen from
		// it.
		Activity screen = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		StringBuilder shown = new StringBuilder();
		describe(screen.getWindow().getDecorView(), shown);
		System.out.println("Launched " + splash.getClass().getSimpleName() + " -> screen reached: "
				+ screen.getClass().getSimpleName() + shown);
	}

	/**
	 * Walks the view tree depth first. A view that is not visible hides its whole subtree.
	 */
	private static void describe(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty text that has a hint prints the hint too, as TextView "" hint "...".
			out.append("\n  ").append(view.getClass().getSimpleName()).append(" \"").append(text.getText())
					.append(text.getText().length() == 0 && text.getHint() != null ? "\" hint \"" + text.getHint() : "")
					.append('"');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
