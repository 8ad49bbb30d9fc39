/*
 * Checks that md5Hex returns the MD5 digest of "abc" as uppercase hex digits.
 */
package cn.tellarel.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DigestListUtilTest {
	@Test
	public void md5HexIsUpperCase() throws Exception {
		assertEquals("900150983CD24FB0D6963F7D28E17F72", DigestListUtil.md5Hex("abc".getBytes("UTF-8")));
	}
}
