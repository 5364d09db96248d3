/*
 * Each screen is printed by walking its view tree depth first from the window's decor view. The
 * login screen is printed first; then signIn sends the credentials, and the menu is printed once
 * its loading dialog has closed. Its visible drawer titles are listed last, from the menu rather
 * than from the view tree.
 */
package com.nordenor.cemilan;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: the backend stand-in on 127.0.0.1 and the launcher, MainActivity, in Robolectric.
 * Prints the login screen, signs in there as -Duser / -Dpassword (a seed user) and prints the menu that opens.
 */
public class StartApp extends BackendTest {
    @Test
    public void start() {
        print("Login", Robolectric.buildActivity(MainActivity.class).setup().get());
        MenuActivity menu = signIn(System.getProperty("user", "budi"), System.getProperty("password", "budi123"));
        // The wait keeps the printout from being taken while the menu's loading dialog is still
        // showing.
        waitFor(() -> !menu.loading.isShowing());
        print("Menu", menu);
        Menu drawer = ((NavigationView) menu.findViewById(R.id.nView)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            if (drawer.getItem(i).isVisible()) System.out.println("  drawer: " + drawer.getItem(i).getTitle());
        }
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title);
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view skips its whole subtree, and the NavigationView is skipped because its
        // visible entries are printed from the menu afterwards.
        if (view.getVisibility() != View.VISIBLE || view instanceof NavigationView) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Uses the text if any, else the hint in parentheses, else nothing; an empty field
            // with a hint prints as "(hint)", and an empty one without a hint is left out.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
