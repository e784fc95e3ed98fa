/*
 * Callback for connectivity changes: connected with a network type, or disconnected.
 */
package com.zx.imoa.Utils.networkmonitor;

public interface NetStateChangeObserver
{

    void onNetConnected(NetworkType networkType);

    void onNetDisconnected();
}
