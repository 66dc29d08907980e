package com.zenranex.stubs.game;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's native side, Java half: loads stubs/native/game_callbacks.c (built by gcc
 * into target/native/libgamecallbacks.so), which implements GameSDK's native callbacks and reports
 * each call here; calls() lists them in order as "name(arg1, arg2, ...)".
 */
public class NativeGame {
	private static final List<String> CALLS = new ArrayList<String>();
	private static boolean loaded = false;

	/** Loads the native library once; the path is -Dnative.lib or target/native under user.dir. */
	public static synchronized void load() {
		if (loaded) {
			return;
		}
		String path = System.getProperty("native.lib");
		if (path == null || path.length() == 0) {
			path = new File(System.getProperty("user.dir"), "target/native/libgamecallbacks.so").getAbsolutePath();
		}
		System.load(path);
		loaded = true;
	}

	/** Called from the native code for every callback the SDK makes into the game. */
	public static synchronized void report(String name, String[] args) {
		StringBuilder line = new StringBuilder(name).append('(');
		for (int i = 0; args != null && i < args.length; i++) {
			if (i > 0) {
				line.append(", ");
			}
			line.append(args[i]);
		}
		line.append(')');
		CALLS.add(line.toString());
		System.out.println(line);
	}

	public static synchronized List<String> calls() {
		return new ArrayList<String>(CALLS);
	}

	public static synchronized void clear() {
		CALLS.clear();
	}
}
