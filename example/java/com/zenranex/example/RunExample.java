package com.zenranex.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zenranex.sdk.activity.LJCheckLoginActivity;
import com.zenranex.stubs.game.NativeGame;
import com.zenranex.stubs.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the example game under Robolectric (the Android host) against the stand-in servers, and
 * prints what the game receives and which SDK screen shows. Started by the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

	@Test
	public void run() throws Exception {
		StandInServer.start(18080, "stubs/seed.properties");
		NativeGame.load();
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		Intent next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(game.get()).getNextStartedActivity();
			Thread.sleep(25);
		}
		System.out.println("[example] SDK screen showing: "
				+ (next == null ? "none" : next.getComponent().getClassName()));
		if (next != null) {
			// the player taps the guest button; the game then hears of the login
			Robolectric.buildActivity(LJCheckLoginActivity.class, next).setup().get()
					.findViewById(20001).performClick();
			for (int i = 0; i < 200 && NativeGame.calls().isEmpty(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(25);
			}
		}
		System.out.println("[example] native callbacks the game received: " + NativeGame.calls());
		game.pause().stop().destroy();
	}
}
