/*
 * Reports a row's tapped dots button and position, so a quality menu can anchor on it.
 */
package com.misano.flipkartShowhow2.app;

import android.widget.ImageButton;

public interface MyCustomClickListenerDot  {
    /**
     * id is the row position, used to index the list's beans.
     */
    public void onMyClickListenerDot( ImageButton imageButton,int id);
}
