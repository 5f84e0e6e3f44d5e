/*
 * Stand-in for the host game SDK (the common SDK that loads this channel; no registry serves it):
 * only the members the channel calls.
 */
package com.ralvenor.common.callback;

/**
 * The host game's listener for a channel's results; the host hands it in at init.
 */
public interface TZGameGlobalListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, String msg);

    void onLogOut();

    void onPayResult(int code, String msg);
}
