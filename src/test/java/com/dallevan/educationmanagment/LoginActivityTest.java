/*
 * These tests cover the login screen. It must be the package's launcher, and a valid password
 * stores user id 1 in the default shared preferences. Bad input is refused on the device or with
 * the server's own message, and each of the three extra buttons opens its own screen.
 */
package com.dallevan.educationmanagment;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void launcherOpensWithItsFieldsAndButtons() {
        // The launch intent comes from the manifest, so this fails if another activity becomes the
        // launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(activity.findViewById(R.id.user_name) instanceof EditText);
        assertTrue(activity.findViewById(R.id.password) instanceof EditText);
        assertEquals("Login", ((Button) activity.findViewById(R.id.submit)).getText().toString());
    }

    @Test
    public void loginStoresTheUserAndOpensMyCourses() throws Exception {
        logIn();
        // The user id is stored as a string under Pref_UserID, and logIn() has already waited for
        // the screen to finish.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("Pref_UserID", null));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldGetsAnError() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText userName = (EditText) activity.findViewById(R.id.user_name);
        // With both fields empty, the click only sets an error on the mobile field. No request or
        // toast is expected.
        activity.findViewById(R.id.submit).performClick();
        assertEquals("invalid mobile number", userName.getError().toString());

        userName.setText("9876543210");
        ((EditText) activity.findViewById(R.id.password)).setText("wrong");
        activity.findViewById(R.id.submit).performClick();
        // The server answers a wrong password with success 0 and a message, which the app shows as
        // a toast.
        waitFor(() -> toast() != null);
        assertEquals("Invalid mobile number or password", toast());
        // A failed login must not start My Courses.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void buttonsOpenTheSignUpScreens() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each click is followed by next(), which removes that intent, so every button is checked
        // on its own.
        activity.findViewById(R.id.button_signup).performClick();
        next(activity, SignupActivity.class);
        activity.findViewById(R.id.button_web_login).performClick();
        next(activity, LoginWebViewActivity.class);
        activity.findViewById(R.id.button_web_signup).performClick();
        next(activity, SignupWebViewActivity.class);
    }
}
