/*
 * Starts the app's login screen under Robolectric with native graphics, prints every visible text
 * or hint in its view tree, and saves a PNG of the whole window. main runs the class through
 * JUnitCore so it can be launched as a program as well as a test. The single test builds the
 * activity, calls Host.settle() before any view is read, walks the decor view for its texts and
 * then draws that same view into a bitmap.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the app as a phone starts it, under Robolectric. UcardApplication, then the launcher
 * activity; prints the texts the screen shows and writes target/start.png.
 * Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when every test passed and 1 otherwise, so a script launching
        // this program can check the result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, so its view tree exists
        // before it is read.
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.settle();
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // The bitmap takes the decor view's laid-out size; createBitmap throws
        // IllegalArgumentException if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/start.png");
    }

    private static void print(View view) {
        // The return comes before the child loop, so a hidden or gone view silences its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, so an empty input field still prints its hint;
            // a null or empty hint prints nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println(shown);
        }
        if (view instanceof ViewGroup) {
            // Depth-first and in child order, so the printed lines follow the layout's nesting.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
