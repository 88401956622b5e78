/*
 * A command-line entry that runs one Robolectric test and prints what the app ends up showing.
 * main runs Run through JUnitCore, prints any failure traces and exits with the result. Run.start
 * launches the manifest's launcher activity through Host. It then keeps following whichever
 * activity the app started last, running started services and idling the looper after each step.
 * Finally it prints the last screen's visible texts.
 */
package com.valmetec.scan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, with Robolectric as its host: MainApplication is created, the
 * manifest's launcher activity starts, and the host follows the screens and services the app starts,
 * then prints the screen that shows and its texts.
 */
public class AppStart {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits with 0 when the test passed and 1 otherwise, so scripts can check the outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() throws Exception {
            Host host = new Host();
            Intent launcher = host.app().getPackageManager().getLaunchIntentForPackage(host.app().getPackageName());
            Activity screen = host.launch(launcher);
            // The loop ends when follow returns null, meaning the last round started no activity.
            // screen then holds the last activity launched.
            for (Activity next = screen; next != null; next = host.follow()) {
                screen = next;
                host.runServices();
                // Each round gives the main looper one second of time, so delayed posts such as
                // splash timers can fire.
                host.idle(1000);
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
        }

        private static void print(View view) {
            // A view that is not visible is skipped together with all its children.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                // Only edit fields get their hint printed, in brackets after the text.
                String hint = text instanceof EditText && text.getHint() != null ? " (" + text.getHint() + ")" : "";
                System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText() + hint);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
