package com.telvilia.smartre;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Starts the app" as a user would: resolves the launcher activity from the manifest, runs it
 * through create/start/resume under Robolectric, prints what is on screen and writes a PNG.
 * Not a *Test, so plain `mvn test` skips it; run it with:  mvn -q test -Dtest=LaunchApp
 * Optional: -Dlaunch.activity=com.telvilia.smartre.ui.activity.SomeActivity; -Dsmartre.server=URL of a
 * server already running (else the server stand-in is started in-process).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void start() throws Exception {
        // the server stand-in in-process, unless -Dsmartre.server points at one already running
        Harness harness = System.getProperty("smartre.server") == null ? new Harness() : null;
        Context app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("launch.activity");
        Intent intent;
        if (name == null || name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
            name = intent.getComponent().getClassName();
        } else {
            intent = new Intent().setClassName(app, name);
        }
        // asSubclass fails here, with a ClassCastException, when the named class is not an
        // Activity; without it the mistake would show up later inside buildActivity.
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // setup() has run create, start, resume and made the window visible; idling the main
        // looper lets the work those steps posted run before the view tree is read.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        File dir = new File("target/launch");
        // The result of mkdirs is not checked; if the folder cannot be made, FileOutputStream
        // throws FileNotFoundException.
        dir.mkdirs();
        File png = new File(dir, cls.getSimpleName() + ".png");
        // The qualifiers in @Config give a 360x640 dp screen; at xhdpi's 2x that is about 720x1280
        // px. createBitmap throws if either side is 0, which means the window was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream os = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();

        PrintStream out = System.out;
        out.println("== " + app.getClass().getName() + " started " + cls.getName()
                + " (title \"" + activity.getTitle() + "\")");
        dump(out, root, "");
        out.println("== screenshot " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        // The server is stopped only when this method started it; one given by -Dsmartre.server is
        // left running.
        if (harness != null) harness.stop();
    }

    private static void dump(PrintStream out, View v, String indent) {
        // A skipped view also drops its whole subtree, so nothing inside a hidden or clipped group
        // is printed.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) return; // hidden or off screen
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // Only the entry name is printed, without package or type, so the same name from
                // two packages prints alike.
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
                // generated id
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level of depth adds two spaces of indent.
            for (int i = 0; i < g.getChildCount(); i++) dump(out, g.getChildAt(i), indent + "  ");
        }
    }
}
