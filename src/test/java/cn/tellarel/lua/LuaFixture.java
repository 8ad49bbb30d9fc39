/*
 * Provides the crypto and timing helpers the Lua and player tests share: setKey stores a random
 * AES key and IV in system properties, encrypt and script use them to write AES/CBC script files
 * plus the entry JSON a head config lists, and waitFor drives the Robolectric main looper. encrypt
 * reads the IV property, so setKey must run before any script is written.
 */
package cn.tellarel.lua;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.tellarel.utils.DigestListUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/** Test help: a key of the test's own, scripts encrypted with it, waiting on the main looper. */
public final class LuaFixture {
	static String randomText() {
		byte[] b = new byte[8];
		new SecureRandom().nextBytes(b);
		// The zero padding makes the 8 random bytes always print as 16 hex digits, so getBytes on
		// the result yields the 16 bytes an AES-128 key and a CBC IV both need.
		return String.format("%016x", new java.math.BigInteger(1, b));
	}

	/** Sets a fresh random key and IV as the app's setting. */
	public static void setKey() {
		System.setProperty("cloudbox.lua.key", randomText());
		System.setProperty("cloudbox.lua.iv", randomText());
	}

	static byte[] encrypt(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"),
				new IvParameterSpec(System.getProperty("cloudbox.lua.iv").getBytes()));
		return cipher.doFinal(text.getBytes("UTF-8"));
	}

	/** Writes the script, encrypted with the set key, as dataDir/lua/name; its entry JSON for the server at base. */
	public static JSONObject script(File dataDir, String base, String name, String lua) throws Exception {
		return script(dataDir, base, name, encrypt(lua, System.getProperty("cloudbox.lua.key")));
	}

	static JSONObject script(File dataDir, String base, String name, byte[] data) throws Exception {
		new File(dataDir, "lua").mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dataDir, "lua/" + name));
		out.write(data);
		out.close();
		// The md5 is taken over the bytes as written, encrypted, and the data value "x" is what a
		// script reads as the data field of its argument.
		return new JSONObject().put("filename", name).put("url", base + "lua/" + name)
				.put("md5", DigestListUtil.md5Hex(data)).put("execute", 1).put("sync", 1).put("data", "x");
	}

	/** Runs the main looper, its clock kept with real time, until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long last = System.currentTimeMillis();
		long end = last + 10000;
		while (!condition.call()) {
			if (last > end) {
				fail("timed out");
			}
			Thread.sleep(10);
			long now = System.currentTimeMillis();
			// Advancing the looper clock by exactly the real time slept makes delayed messages in
			// the code under test come due at their real-time moments.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
		}
	}
}
