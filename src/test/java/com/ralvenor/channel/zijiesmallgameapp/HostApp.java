/*
 * Gives the tests and the host example one way to set the app's manifest meta-data, and one
 * listener that records GameSdk callbacks in arrival order. Results are read back with
 * Listener.last, which finds the newest call of a given name.
 */
package com.ralvenor.channel.zijiesmallgameapp;

import android.content.Context;
import android.os.Bundle;

import com.ralvenor.common.callback.TZGameGlobalListener;

import org.robolectric.Shadows;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host game's side of GameSdk, shared by the host example and the tests: the app's meta-data,
 * and a listener that prints and keeps every callback.
 */
public final class HostApp {

    private HostApp() {
    }

    /**
     * Stands for the host manifest's application meta-data.
     */
    public static void setMetaData(Context context, Bundle metaData) {
        // Writes into Robolectric's package info for this package, so later reads of the
        // application info see this bundle. It replaces any earlier meta-data instead of merging
        // with it.
        Shadows.shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
    }

    public static final class Call {
        public final String name;
        public final int code;
        public final String msg;

        Call(String name, int code, String msg) {
            this.name = name;
            this.code = code;
            this.msg = msg;
        }

        @Override
        public String toString() {
            return name + "(" + code + ", " + msg + ")";
        }
    }

    public static final class Listener implements TZGameGlobalListener {
        /**
         * Copy-on-write, so callbacks from another thread can add entries while a test iterates or
         * indexes the list.
         */
        public final List<Call> calls = new CopyOnWriteArrayList<>();

        private void record(String name, int code, String msg) {
            Call call = new Call(name, code, msg);
            calls.add(call);
            System.out.println("[host] " + call);
        }

        /**
         * Walks back from the newest call and returns the first whose name matches, or null if
         * that callback never came. For example, two onLoginResult calls yield the later one.
         */
        public Call last(String name) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).name.equals(name)) {
                    return calls.get(i);
                }
            }
            return null;
        }

        @Override
        public void onInitResult(int code, String msg) {
            record("onInitResult", code, msg);
        }

        @Override
        public void onLoginResult(int code, String msg) {
            record("onLoginResult", code, msg);
        }

        @Override
        public void onLogOut() {
            // onLogOut has no arguments, so it is stored with code 0 and an empty message.
            record("onLogOut", 0, "");
        }

        @Override
        public void onPayResult(int code, String msg) {
            record("onPayResult", code, msg);
        }
    }
}
