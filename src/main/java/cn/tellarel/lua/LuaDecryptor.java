/*
 * Decrypts a script file by reading it whole, logging the MD5 of the encrypted bytes, and running
 * it through the cipher. The key and IV strings are turned into bytes with the platform default
 * charset. Any exception in reading, hashing, key setup or decryption returns null. In that case
 * the message and content MD5 go into the static lastError for the caller to read. A timing record
 * is posted only when DebugConfig.reportDecryptTime is set.
 */
package cn.tellarel.lua;

import android.os.Build;

import cn.tellarel.cloudbox.Cloudbox;
import cn.tellarel.common.util.ChannelChecker;
import cn.tellarel.common.util.Logger;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;
import cn.tellarel.utils.DigestListUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Decrypts an AES/CBC/PKCS5Padding script file into a UTF-8 string. The key and IV come from
 * the app's setting (Cloudbox.nativeGetLuaKey/nativeGetLuaIV).
 */
public final class LuaDecryptor {
	/**
	 * Shared by all calls, overwritten on each failure and never cleared on success, so it can
	 * describe an earlier file.
	 */
	public static String lastError = "";

	public static String decryptFile(String filePath) {
		// Declared outside the try so the catch can append it; it stays empty if reading or
		// hashing throws.
		String contentMd5 = "";
		try {
			long startTime = System.currentTimeMillis();
			byte[] data = readFile(filePath);
			// The hash is of the ciphertext, so a failing file can be matched to the exact
			// encrypted copy on disk.
			contentMd5 = DigestListUtil.md5Hex(data);
			Logger.log("EncryptUtils", "file: " + filePath + " contentMd5: " + contentMd5);
			String keyStr = Cloudbox.nativeGetLuaKey();
			// AES accepts only 16, 24 or 32 key bytes and CBC needs a 16-byte IV; other lengths
			// throw at init and end in the null return.
			SecretKeySpec key = new SecretKeySpec(keyStr.getBytes(), "AES");
			String ivStr = Cloudbox.nativeGetLuaIV();
			IvParameterSpec iv = new IvParameterSpec(ivStr.getBytes());

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, iv);
			// A wrong key or corrupt data usually fails here with a padding error, which is caught
			// below.
			byte[] decryptedData = cipher.doFinal(data);
			String str = new String(decryptedData, "UTF-8");
			long endTime = System.currentTimeMillis();
			Logger.log("EncryptUtils", "decrypt file " + filePath + " Spend Time: " + (endTime - startTime) + " 毫秒");
			// 调试模式下上报解密耗时
			if (DebugConfig.reportDecryptTime) {
				// Separate try so a failure while reporting the timing never discards the already
				// decrypted string.
				try {
					String uuid = ChannelChecker.toUuid(Cocos2dxHelper.getWifiMacAddress());
					String mversion = Cocos2dxHelper.getAppVersion();
				    String model = Build.MODEL;
				    String release = Build.VERSION.RELEASE;
				    FinalHttp httpRequest = new FinalHttp();
				    AjaxParams params = new AjaxParams();
				    params.put("decrypt_record", "uuid: " + uuid
							+ " version: " + mversion
							+ " mode: " + model
							+ " release: " + release
							+ " decrypt_tiem: " + String.valueOf(endTime - startTime));
				    String dataURI = "http://203.0.113.10:81/lua/decryptTime";
				    ReportCallback callback = new ReportCallback();
				    // Posted asynchronously; the callback's outcome does not affect the returned
				    // string.
				    httpRequest.post(dataURI, params, callback);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return str;
		} catch (Exception e) {
			e.printStackTrace();
			lastError = e.getMessage() + " file md5: " + contentMd5;
			return null;
		}
	}

	private static byte[] readFile(String filePath) {
		File file = new File(filePath);
        byte[] data = null;
        try {
            // Sized from File.length() and filled by one readFully; try-with-resources closes the
            // stream on both success and error.
            data = new byte[(int)file.length()];
            try (DataInputStream dis = new DataInputStream(new FileInputStream(file))) {
                dis.readFully(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
	}
}
