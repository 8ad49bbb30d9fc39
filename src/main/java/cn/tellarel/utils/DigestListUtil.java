/*
 * Static helpers: null-tolerant emptiness checks for lists, an MD5 digest shown as upper-case hex,
 * and a joiner that puts a space before each item, so a null or empty list joins to "".
 */
package cn.tellarel.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public final class DigestListUtil
{
	public static boolean isNotEmpty(List<?> list) {
		return list != null && list.size() > 0;
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}
	
	public static String md5Hex(byte[] data)
	{
		String md5Hex = null;
		try
		{
			MessageDigest messageDigest = java.security.MessageDigest.getInstance("MD5");		
		    messageDigest.reset();
		    messageDigest.update(data);
		    byte[] messageDigestByte = messageDigest.digest();
		    // The digest is read as a positive number and left-padded to 32 hex digits, because
		    // toString(16) drops leading zeros. If MD5 is unavailable, the literal "null" is
		    // returned.
		    BigInteger bigInteger = new BigInteger(1,messageDigestByte);   
		    md5Hex = bigInteger.toString(16);   
		    while (md5Hex.length() < 32) {   
		    	md5Hex = "0" + md5Hex;   
		    }
		    md5Hex = md5Hex.toUpperCase();
		}
		catch (NoSuchAlgorithmException e)
		{
		    e.printStackTrace();  
		}
	
		if(md5Hex == null)
			md5Hex = "null";
		
		return md5Hex;
	}
	
	public static String joinItems(List<?> list)
	{
		String joinItems = "";
		if(isNotEmpty(list))
			for(Object item : list)
				joinItems += (" " +  item.toString());
		return joinItems;
	}		
}
