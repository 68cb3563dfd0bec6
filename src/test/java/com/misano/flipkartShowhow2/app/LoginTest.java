package com.misano.flipkartShowhow2.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ScreenTest {
    @Test
    public void wrongPasswordGivesItsToast() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.email, "nobody@example.com");
        type(login, R.id.password, "x");
        login.doLogin(null);
        assertEquals("Email Id Or Password is wrong", await(ShadowToast::getTextOfLatestToast));
    }
}
