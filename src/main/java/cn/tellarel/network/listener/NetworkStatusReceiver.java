/*
 * Tracks connectivity broadcasts and turns them into one integer state reported to a listener. On
 * a connectivity change it runs netcfg, parses each output line into a RouteEntry, and lets the
 * first route whose destination is not the all-zero default decide the state. A wlan route only
 * starts a WiFi scan, and the later scan-results broadcast supplies the signal level. RSSI changes
 * also trigger a scan, so the level follows the signal. The listener is called only when the state
 * differs from its value at the start of the broadcast.
 */
package cn.tellarel.network.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import cn.tellarel.cloudbox.Cloudbox;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Keeps the current network state in networkState: -1 until set, 4 with no active network, 3 for a
 * matching eth route, 6 for routes on other interfaces, 7 for no route, and 0 to 2 for the WiFi
 * signal level once a scan result arrives. Each change is handed to the listener.
 */
public class NetworkStatusReceiver extends BroadcastReceiver {

    private NetworkStatusListener listener;
    /**
     * Static and filled lazily from the application context on the first broadcast, so every
     * receiver instance and the static getWifiSignalLevel share it.
     */
    private static WifiManager wifiManager;
    /**
     * Set for a wlan route and also for a matching eth route; either one keeps the fallback states
     * 6 and 7 from being chosen.
     */
    private boolean wifiActive;
    private boolean hasRoute;

    private int networkState = -1;

    public NetworkStatusReceiver(NetworkStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (Cloudbox.getInstance() == null) {
            return;
        }
        if (wifiManager == null) {
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        // Snapshot so the listener fires only on a real change, e.g. two scan results with level 1
        // in a row are reported once.
        int oldState = networkState;

        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager conManager = (ConnectivityManager) Cloudbox.getInstance().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                // Reset before each route scan so flags from an earlier broadcast cannot carry
                // over.
                hasRoute = false;
                wifiActive = false;
                ArrayList<RouteEntry> routes = new ArrayList<RouteEntry>();
                Process process = null;
                try {
                    process = Runtime.getRuntime().exec("netcfg");
                    BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        String[] tokens = line.split(" ");
                        // columns: device, destination, flags, extra
                        RouteEntry route = new RouteEntry();
                        int i = 0;
                        for (int j = 0; j < tokens.length; j++) {
                            if (tokens[j].length() > 0) {
                                switch (i++) {
                                    case 0:
                                        route.setDevice(tokens[j].trim());
                                        break;
                                    case 1:
                                        route.setDestination(tokens[j].trim());
                                        break;
                                    case 2:
                                        route.setFlags(tokens[j].trim());
                                        break;
                                    case 3:
                                        route.setExtra(tokens[j].trim());
                                        break;
                                }
                            }
                        }
                        routes.add(route);
                    }
                    for (RouteEntry route : routes) {
                        // Default-destination routes are skipped; the first other route sets
                        // hasRoute and, if it matches, ends the loop.
                        if (!route.getDestination().equals("0.0.0.0/0")) {
                            hasRoute = true;
                            if (route.getDevice().startsWith("wlan", 0)) {
                                // networkState is left unchanged here for WiFi; the scan started
                                // next ends in a SCAN_RESULTS_AVAILABLE broadcast that sets a
                                // level of 0 to 2.
                                wifiActive = true;
                                // currently WiFi
                                wifiManager.startScan();
                                break;
                            } else if (route.getDevice().startsWith("eth", 0)) {
                                // currently cable
                                if (route.getFlags().equals("0x00001043") || route.getFlags().equals("0x00001243")) {
                                    // Only these two flag values count as an active cable; other
                                    // eth routes let the loop continue and may end in state 6.
                                    wifiActive = true;
                                    // cable
                                    networkState = 3;
                                    break;
                                }
                            }
                        }
                    }
                    // no WiFi or cable
                    if (hasRoute && !wifiActive) {
                        // a route exists on another interface
                        networkState = 6;
                    } else if (!hasRoute && !wifiActive) {
                        // no route at all
                        networkState = 7;
                    }
                    // Waits for netcfg to exit after its output is read; an interrupt lands in the
                    // catch and keeps whatever state was set so far.
                    process.waitFor();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Also closes the reader's pipe, and ends netcfg if reading failed.
                    if (process != null) {
                        process.destroy();
                    }
                }
            } else {
                // disconnected
                if (networkState == 4) {
                    // Already reported as disconnected, so return without calling the listener
                    // again.
                    return;
                } else {
                    networkState = 4;
                }
            }
        }

        if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
            // Returns -1 when no scan result matches the connected BSSID, which leaves the state
            // as it was.
            int level = getWifiSignalLevel();
            // only take over a changed, valid signal level
            if (networkState != level && level != -1) {
                networkState = level;
            }
        } else if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
            // Each RSSI change requests a scan; the resulting scan-results broadcast refreshes the
            // level.
            wifiManager.startScan();
        }
        if (networkState != oldState) {
            listener.onNetworkStatusChanged(networkState);
        }
    }

    /**
     * Maps the scan entry whose BSSID equals the connected access point to 0, 1 or 2: -100 dBm or
     * lower gives 0, -55 or higher gives 2, and e.g. -70 gives 1. The loop does not stop on a
     * match, so the last matching entry wins, and a null BSSID or SSID in the connection info ends
     * the search with the level found so far.
     */
    private static int getWifiSignalLevel() {
        int level = -1;
        for (ScanResult result : wifiManager.getScanResults()) {
            if (wifiManager == null) {
                break;
            }
            if (result == null) {
                continue;
            }

            if (wifiManager.getConnectionInfo().getBSSID() == null) {
                break;
            }
            if (wifiManager.getConnectionInfo().getSSID() == null) {
                break;
            }

            if (wifiManager.getConnectionInfo().getBSSID().equals(result.BSSID)) {
                if (result.level <= -100) {
                    level = 0;
                } else if (result.level >= -55) {
                    level = 2;
                } else {
                    level = 1;
                }
            }
        }
        return level;
    }

}
