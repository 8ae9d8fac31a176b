/*
 * A stand-in for the device: starts the app in Robolectric, the host it runs in here, against the
 * replacement backend on this machine, and prints what the first screen shows.
 *
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.zalravio.host.AppHost
 * (add -Dexec.args=--signed-in to store an admin first, as a signed-in install has)
 */
package com.zalravio.host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravio.backend.Backend;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public class AppHost {

    public static void main(String[] args) throws Exception {
        // The test below runs in Robolectric's own class loader: a system property reaches it.
        System.setProperty("apphost.signedIn", String.valueOf(args.length > 0 && args[0].equals("--signed-in")));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() throws Exception {
            Backend.forTests();
            if (Boolean.getBoolean("apphost.signedIn")) {
                SessionManagerSharedPref.getInstance().login(RuntimeEnvironment.getApplication(), 1, "9876543210");
            }
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            for (int i = 0; i < 100; i++) {
                // lets the screen's first replies from the backend arrive
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView(), screen, "");
        }

        private void print(View v, Activity a, String indent) {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            String id = v.getId() > 0 && v.getId() >> 24 == 0x7f ? a.getResources().getResourceEntryName(v.getId()) : null;
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                System.out.println(indent + v.getClass().getSimpleName() + (id == null ? "" : " #" + id)
                        + (t.getText().length() > 0 ? " \"" + t.getText() + "\"" : "")
                        + (t.getHint() != null ? " hint \"" + t.getHint() + "\"" : ""));
            } else if (id != null) {
                System.out.println(indent + v.getClass().getSimpleName() + " #" + id);
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    print(((ViewGroup) v).getChildAt(i), a, id == null ? indent : indent + "  ");
                }
            }
        }
    }
}
