/*
 * Stand-in for the ShareSDK sharing service, which no package registry serves: only the call
 * this app makes. Sharing itself is not part of the app yet, so there is nothing to stop.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /**
     * Empty in this stub, so the call has no effect, unlike the real ShareSDK call, which stops
     * the SDK.
     */
    public static void stopSDK(Context context) {
    }
}
