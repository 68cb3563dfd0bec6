// A plain stand-in for the Facebook sign-in service (not rebuilt here).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    /**
     * Does nothing, unlike the SDK, which sets itself up from the app's settings.
     */
    public static void sdkInitialize(Context context) {
    }
}
