/*
 * Drives the app from its launcher entry to whatever screen it settles on, then prints that
 * screen's visible text and renders it to a PNG. launch resolves the package's LAUNCHER activity
 * and brings it up with Robolectric. It then keeps building each activity that the previous one
 * started, until none is started. print walks the final view tree recursively. Extending
 * ScreenTest brings its runner and its class-level service start.
 */
package com.misano.flipkartShowhow2.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone's launcher does (not a test: run it with the README's start command).
 * It fires the LAUNCHER intent, follows the screens the app opens, prints where it lands and
 * writes a screenshot to target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends ScreenTest {
    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; if no launcher activity is declared for this package, get(0)
        // throws IndexOutOfBoundsException.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // Makes the intent explicit, so the started activity receives an intent naming its own
        // component.
        launcher.setClassName(found.activityInfo.packageName, found.activityInfo.name);
        Activity screen = Robolectric.buildActivity(Class.forName(found.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        // Follows the chain of started screens: each started intent is built and set up in turn,
        // and the loop ends once the current screen has started nothing.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("Started: " + found.activityInfo.name);
        System.out.println("Landed on: " + screen.getClass().getName() + " - " + screen.getTitle());
        View root = screen.getWindow().getDecorView();
        print(root);
        // Measures and lays out at exactly 480x800, the bitmap's size, so the drawing fills the
        // whole picture.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws.
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Prints each visible TextView's text, or its hint in brackets when the text is empty,
     * indented two spaces. A view that is not VISIBLE is skipped with its whole subtree. For
     * example, an empty field with hint Email prints "  <class name>: [Email]".
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (shown.length() > 0) System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
