/*
 * Wraps WifiManager to report scanned networks, build configurations, and connect to or store a
 * network. createWifiConfig picks WEP, WPA or open settings from a scan capabilities string, and
 * when given a WifiManager it first removes a saved configuration with the same SSID. connect2Wifi
 * and save2Wifi both build on it. getconfigId finds a saved network id by quoted SSID and returns
 * -11 when there is none, the value both callers test.
 */
package cn.tellarel.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.AuthAlgorithm;
import android.net.wifi.WifiConfiguration.GroupCipher;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiConfiguration.PairwiseCipher;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.tellarel.cloudbox.Cloudbox;

import com.umeng.common.Log;

import java.util.List;

public class WifiUtil {
	/**
	 * Maps RSSI linearly onto 0..numLevels-1 between -100 and -55 dBm. With 4 levels the step is
	 * 45/3 = 15, so -70 gives 30/15 = 2, -100 or lower gives 0, and -55 or higher gives 3.
	 */
	static int calculateSignalLevel(int rssi, int numLevels) {
		int RSSI_MIN = -100;
	    int RSSI_MAX = -55;
		if (rssi <= RSSI_MIN) {
			return 0;
		} else if (rssi >= RSSI_MAX) {
			return (numLevels - 1);
		} else {
			int MIN_DISTANCE = (RSSI_MAX - RSSI_MIN) / (numLevels - 1);
			return (rssi - RSSI_MIN) / MIN_DISTANCE;
		}
	}
	/**
	 * Forgets the currently connected network, adds the new configuration and enables it with
	 * disableOthers set. save == 1 persists the configuration list.
	 */
	static void connect2Wifi(String ssid, String capabilities, String pwd, int save){
		WifiManager wm = (WifiManager) Cloudbox.getInstance().getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration conf = createWifiConfig(ssid, pwd, capabilities, wm);
		if(conf == null) return;
		// getSSID returns the name in quotes; the regex strips one surrounding pair so getconfigId
		// can requote it.
		String curSSID = wm.getConnectionInfo().getSSID().replaceAll("^\"(.*)\"$", "$1");
		int curIndex = getconfigId(curSSID, wm);
		if (curIndex != -11){
			wm.disableNetwork(curIndex);
			wm.removeNetwork(curIndex);
		}
		int newIndex = wm.addNetwork(conf);
		// save == 1 persists the configuration list. Otherwise it is only added and enabled.
		if(save == 1) wm.saveConfiguration();
		wm.enableNetwork(newIndex, true);		
	}
	public static WifiConfiguration createWifiConfig(String ssid, String pwd, String capabilities , WifiManager wm){
		WifiConfiguration conf = new WifiConfiguration();
		conf.allowedAuthAlgorithms.clear();
		conf.allowedGroupCiphers.clear();
		conf.allowedKeyManagement.clear();
		conf.allowedPairwiseCiphers.clear();
		conf.allowedProtocols.clear();
		// The SSID is quoted, the form WifiConfiguration uses for a plain network name.
		conf.SSID = "\"" + ssid + "\"";
		if(null != wm)
		{
			// Removing a saved entry with the same SSID keeps the new configuration from sitting
			// beside an old one.
			WifiConfiguration tempConf = findSavedConfig(ssid, wm);
			if(tempConf != null)
				wm.removeNetwork(tempConf.networkId);
		}
		
		// Capabilities are matched by substring in scan-result form such as "[WPA2-PSK-CCMP]". WEP
		// is tested first, and a string with neither tag is set up as an open network.
		if(capabilities.contains("[WEP"))
		{
			conf.hiddenSSID = true;
			// A quoted key is used as ASCII text in slot 0.
			conf.wepKeys[0] = "\"" + pwd + "\"";
			conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40 );
			conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP  );
			conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP  );
			conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			conf.wepTxKeyIndex = 0;
		}
		else if(capabilities.contains("[WPA") )
		{
			// Quoting the pre-shared key marks it as a passphrase rather than a hex key.
			conf.preSharedKey = "\"" + pwd + "\"";
			conf.hiddenSSID = true;
			conf.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN);
			conf.allowedGroupCiphers.set(GroupCipher.TKIP);
			conf.allowedKeyManagement.set(KeyMgmt.WPA_PSK);
			conf.allowedPairwiseCiphers.set(PairwiseCipher.TKIP);
			conf.allowedGroupCiphers.set(GroupCipher.CCMP);
			conf.allowedPairwiseCiphers.set(PairwiseCipher.CCMP);
			conf.status = WifiConfiguration.Status.ENABLED;			
		}else
		{
			conf.wepKeys[0] = "" ;  
			conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			conf.wepTxKeyIndex = 0;
		}

		return conf;		
	}
	/**
	 * Builds a configuration without touching any saved networks.
	 */
	public static WifiConfiguration createWifiConfig(String ssid, String pwd, String capabilities){
		return createWifiConfig(ssid, pwd, capabilities, null);
	}
	static void save2Wifi(String ssid, String capabilities, String pwd){
		WifiManager wm = (WifiManager) Cloudbox.getInstance().getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration conf = createWifiConfig(ssid, pwd, capabilities,wm);
		if(conf == null) return;
		String curSSID = wm.getConnectionInfo().getSSID().replaceAll("^\"(.*)\"$", "$1");
		int curIndex = getconfigId(curSSID, wm);
		Log.d("mylog", "curIndex - " + curIndex);
		// The network is added when no saved configuration for its SSID remains (createWifiConfig
		// removed the old one), and the configuration is saved either way.
		if (getconfigId(ssid, wm) == -11){
			wm.addNetwork(conf);
		}
		wm.saveConfiguration();			
	}
	/**
	 * Returns the connected SSID without its surrounding quotes, or "" when there is no connection
	 * info.
	 */
	public static String getWifiSSID(){
		WifiManager wifiManager = (WifiManager) Cloudbox.getInstance().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if ((wifiInfo != null) && (wifiInfo.getSSID() != null))
			return wifiInfo.getSSID().replaceAll("^\"(.*)\"$", "$1");
		else
			return "";
	}
	public static String getWifiString(){
		StringBuilder sb = new StringBuilder("");
		String curSSID = "";
		WifiManager wifiManager = (WifiManager) Cloudbox.getInstance().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if ((wifiInfo != null) && (wifiInfo.getSSID() != null))
			curSSID = wifiInfo.getSSID().replaceAll("^\"(.*)\"$", "$1");
		// startScan only requests a scan; getScanResults returns the latest completed results,
		// which may predate this request.
		wifiManager.startScan();
		List<ScanResult> list = wifiManager.getScanResults();
		if (list != null) {
			for (int i=0; i<list.size(); i++){
				ScanResult scan = list.get(i);
				// Networks with an empty SSID are skipped. Each line is SSID^level
				// 0-3^capabilities^1 if connected else 0^frequency.
				if (scan.SSID.length() != 0) {
					sb.append(scan.SSID + "^");
					sb.append(WifiUtil.calculateSignalLevel(scan.level, 4) + "^");
					sb.append(scan.capabilities + "^");
					sb.append((curSSID.equalsIgnoreCase(scan.SSID)?"1":"0") + "^");
					sb.append(scan.frequency + "\n");			
				}
			}
		}
		String strReturn = sb.toString();
		System.gc();
		return strReturn;
	}

	/**
	 * Compares against the quoted SSID exactly, case-sensitively, and returns the first match's
	 * networkId.
	 */
	public static int getconfigId(String ssid, WifiManager wm) {
        
        int confIdx = -11;
        
        List<WifiConfiguration> list = wm.getConfiguredNetworks();
        // With Wi-Fi switched off there is no list, so nothing matches.
        if (list == null) return confIdx;
        for(WifiConfiguration wifiConfiguration : list )
        {
            if(wifiConfiguration.SSID.equals("\"" + ssid + "\""))
            {
               confIdx = wifiConfiguration.networkId;
               break;
            }
        }
        
        return confIdx;        
    }
	public static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "."
				+ ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}
 
	/**
	 * Returns the first saved configuration whose SSID equals the quoted name, or null.
	 */
	private static WifiConfiguration findSavedConfig(String SSID,
			WifiManager wifiManager) {
		List<WifiConfiguration> existingConfigs = wifiManager
				.getConfiguredNetworks();
		// With Wi-Fi switched off there is no list, and no saved configuration is found.
		if (existingConfigs == null) return null;
		for (WifiConfiguration existingConfig : existingConfigs) {
			if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
				return existingConfig;
			}
		}
		return null;
	}
	
}
