// A plain stand-in for the Facebook sign-in service (not rebuilt here).
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LoginButton extends Button {

    /**
     * A plain button: a click starts no log-in, unlike the SDK's.
     */
    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
