// Stand-in for OneSignal's OneSignal: push notifications are not sent; only the subscription flag is kept.
package com.onesignal;

public class OneSignal {

    private static boolean subscribed = true;

    public static void setSubscription(boolean enable) {
        subscribed = enable;
    }
}
