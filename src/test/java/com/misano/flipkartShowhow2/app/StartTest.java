package com.misano.flipkartShowhow2.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void service() {
        WebService.start();
    }

    @Test
    public void signedOutUserIsSentToLogin() {
        ProductPage page = Robolectric.buildActivity(ProductPage.class).setup().get();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
