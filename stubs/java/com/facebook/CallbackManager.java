// A plain stand-in for the Facebook sign-in service (not rebuilt here).
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    // No sign-in activity is ever started, so no result is ever this manager's
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
