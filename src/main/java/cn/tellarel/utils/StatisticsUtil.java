/*
 * Counts events per day and group in the "StatisticsUtil" preferences, then drains them into a
 * query-string fragment. saveCounterBase stores each count as a string under the key date@group.
 * getCounter groups all keys by their date, joins the entries and clears the store, so each count
 * is reported once.
 */
package cn.tellarel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.tellarel.cloudbox.Cloudbox;
import cn.tellarel.common.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StatisticsUtil {
	private static final String PREFS_NAME = "StatisticsUtil";
	
	public static String getCounter(){
		String strReturn = "";
		StringBuffer cntStrBuf = new StringBuffer();
		SharedPreferences sharedPrefs = Cloudbox.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Map<String, ?> cnts = sharedPrefs.getAll();
		String[] arrTmp;
		String cntGrp, cntName;
		Map<String, String> cntGroups = new HashMap<String, String>();
		for (Map.Entry<String, ?> pair : cnts.entrySet()) {
		    // The date part becomes the bracketed key and the group becomes the name. Keys
		    // D@open=3 and D@share=1 produce cnt[D]=open:3,share:1, in map iteration order.
		    arrTmp = pair.getKey().split("@");
		    cntGrp = arrTmp[0];
		    cntName = arrTmp[1];
		    if(cntGroups.containsKey(cntGrp)){
		    	cntGroups.put(cntGrp, cntGroups.get(cntGrp)+ "," + cntName + ":" + pair.getValue().toString());
		    }else{
		    	cntGroups.put(cntGrp, cntName+ ":" + pair.getValue().toString());
		    }
		}
		for (String key : cntGroups.keySet()) {
			cntStrBuf.append("&cnt["+key+"]="+cntGroups.get(key));
		}
		sharedPrefs.edit().clear().commit();
		// substring(1) drops the leading "&" of the first group.
		if (cntStrBuf.length() > 0 ) strReturn = cntStrBuf.toString().substring(1);
		Logger.info("mylog", strReturn);
		return strReturn;
	}
	public static void saveCounter(String groupName){
		saveCounterBase(groupName,"");
		Logger.info("mylog", "saveCounter - " + groupName);
	}
	
	public static void saveCounterBase(String groupName, String dtStr){
		// An empty dtStr means today, formatted year-month-day in the default time zone.
		if (dtStr.length() == 0){
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			dtStr = dateFormat.format(new Date());
		}
		SharedPreferences sharedPrefs = Cloudbox.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String key = dtStr + "@" + groupName;
		// Each call parses the stored string and adds one, starting from "0" for a new key.
		int iCnt = Integer.parseInt(sharedPrefs.getString(key, "0")) + 1;
		SharedPreferences.Editor editPrefs = sharedPrefs.edit();
		editPrefs.putString(key, iCnt + "");
		editPrefs.commit();
	}
	
}
