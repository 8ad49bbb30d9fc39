/*
 * Robolectric tests of WifiUtil's static Wi-Fi helpers against the shadowed WifiManager of a
 * created Cloudbox activity. Each test seeds the shadow with scan results or saved configs and
 * calls WifiUtil. It then reads back the shadow's configured list, saved flag and last enabled
 * network.
 */
package cn.tellarel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.tellarel.cloudbox.Cloudbox;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiUtilTest {
	private ActivityController<Cloudbox> controller;
	private WifiManager wm;

	@Before
	public void setUp() {
		// Created, not only built, so onCreate has run; tearDown destroys it.
		controller = Robolectric.buildActivity(Cloudbox.class).create();
		wm = (WifiManager) controller.get().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("home");
		// Makes "home" the connected network that getWifiString marks and getWifiSSID returns.
		shadowOf(wm).setConnectionInfo(info);
	}

	@After
	public void tearDown() {
		controller.destroy();
	}

	@Test
	public void scanListMarksCurrentNetwork() {
		shadowOf(wm).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP]", -50, 2412),
				ShadowScanResult.newInstance("", "00:11:22:33:44:56", "[ESS]", -60, 2437),
				ShadowScanResult.newInstance("cafe", "00:11:22:33:44:57", "[ESS]", -70, 5180)));
		// Rows are five ^-joined fields ending in a newline; the empty-SSID result is dropped, and
		// only the connected "home" has 1 in field four.
		assertEquals("home^3^[WPA2-PSK-CCMP]^1^2412\ncafe^2^[ESS]^0^5180\n", WifiUtil.getWifiString());
		assertEquals("home", WifiUtil.getWifiSSID());
	}

	@Test
	public void connectReplacesCurrentNetworkConfig() {
		// A saved "home" config that connecting elsewhere must remove.
		wm.addNetwork(WifiUtil.createWifiConfig("home", "pw1", "[WPA2-PSK-CCMP]"));
		WifiUtil.connect2Wifi("guest", "[WEP]", "pw2", 1);
		List<WifiConfiguration> list = wm.getConfiguredNetworks();
		// Only "guest" is left, with its SSID quoted and its password as quoted WEP key 0.
		assertEquals(1, list.size());
		assertEquals("\"guest\"", list.get(0).SSID);
		assertEquals("\"pw2\"", list.get(0).wepKeys[0]);
		// -11 is what getconfigId gives when no saved config has that SSID.
		assertEquals(-11, WifiUtil.getconfigId("home", wm));
		assertTrue(shadowOf(wm).wasConfigurationSaved());
		// The network enabled last is the new config.
		assertEquals(list.get(0).networkId, (int) shadowOf(wm).getLastEnabledNetwork().first);
	}

	@Test
	public void saveWhileOnSavedNetworkKeepsNewConfig() {
		wm.addNetwork(WifiUtil.createWifiConfig("home", "pw1", "[WPA2-PSK-CCMP]"));
		wm.addNetwork(WifiUtil.createWifiConfig("cafe", "pw2", "[WPA2-PSK-CCMP]"));
		WifiUtil.save2Wifi("cafe", "[WPA2-PSK-CCMP]", "pw3");
		List<WifiConfiguration> list = wm.getConfiguredNetworks();
		// Still two configs, and the second holds the new key pw3 in quotes.
		assertEquals(2, list.size());
		assertEquals("\"pw3\"", list.get(1).preSharedKey);
	}

	/** With Wi-Fi switched off the platform gives no configured-networks list. */
	@Implements(WifiManager.class)
	public static class ShadowWifiOff extends ShadowWifiManager {
		@Implementation
		protected List<WifiConfiguration> getConfiguredNetworks() {
			return null;
		}
	}

	@Test
	@Config(shadows = ShadowWifiOff.class)
	public void saveWithWifiOffAddsNetwork() {
		// save2Wifi must still add and save the network when the configured list is null.
		WifiUtil.save2Wifi("cafe", "[ESS]", "");
		assertTrue(shadowOf(wm).wasConfigurationSaved());
	}
}
