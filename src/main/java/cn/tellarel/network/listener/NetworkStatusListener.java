/*
 * A callback for network state changes, passing one int state per change.
 */
package cn.tellarel.network.listener;

public interface NetworkStatusListener {
    /** Called with NetworkStatusReceiver's new state each time it changes. */
    void onNetworkStatusChanged(int state);
}
