/*
 * These tests cover the native sign-up form. fill() sets the three fields directly on the
 * activity's views, and the mobile field's error then already shows the validation result. A valid
 * submit stores the new user id and opens My Courses, a registered number shows a snackbar, and
 * connectivity broadcasts show the offline snackbar and disable the buttons while the screen is
 * resumed.
 */
package com.dallevan.educationmanagment;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignupTest extends AppTestBase {

    static SignupActivity fill(String profileName, String mobile, String password) {
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();
        activity.profileName.setText(profileName);
        activity.userName.setText(mobile);
        activity.password.setText(password);
        return activity;
    }

    @Test
    public void signUpStoresTheNewUserAndOpensMyCourses() throws Exception {
        final SignupActivity activity = fill("Meera Nair", "9000000001", "secret3");
        // The error is already "ok" after setText, with no click, so validation runs as the text
        // changes.
        assertEquals("ok", activity.userName.getError().toString());
        activity.submitButton.performClick();
        waitFor(() -> activity.isFinishing());
        next(activity, MainActivity.class);
        // The server gives a new user the id one above its current number of users, here 3.
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("Pref_UserID", null));
    }

    @Test
    public void invalidInputIsRefusedBeforeAnythingIsSent() {
        // A five-digit number fails validation as soon as it is typed.
        SignupActivity activity = fill("Meera Nair", "90000", "secret3");
        assertEquals("invalid mobile number", activity.userName.getError().toString());
        activity.submitButton.performClick();
        assertEquals("Invalid input, Please check", toast());
        // No dialog of any kind appeared, so the refused form never reached the network step.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTakenNumberShowsTheAlreadyHaveAnAccountSnackbar() throws Exception {
        // 9876543210 is the logged-in user's number in the other tests, so the server answers that
        // it is already registered.
        final SignupActivity activity = fill("Asha", "9876543210", "secret1");
        activity.submitButton.performClick();
        // snackbar1 is the already-registered snackbar, separate from the connectivity snackbar.
        waitFor(() -> activity.snackbar1.isShown());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theLoginButtonOpensTheLoginScreen() {
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();
        activity.loginButton.performClick();
        next(activity, LoginActivity.class);
        // Opening login also finishes the sign-up screen.
        assertTrue(activity.isFinishing());
    }

    static void network(NetworkInfo.DetailedState state) {
        // This builds a wifi NetworkInfo in the given state and sends the CONNECTIVITY_ACTION
        // broadcast carrying it. Idling the main looper then delivers it to registered receivers.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void losingTheNetworkShowsTheSnackbarAndDisablesTheButtons() {
        ActivityController<SignupActivity> controller = Robolectric.buildActivity(SignupActivity.class).setup();
        SignupActivity activity = controller.get();
        network(NetworkInfo.DetailedState.DISCONNECTED);
        assertTrue(activity.snackbar.isShown());
        assertFalse(activity.submitButton.isEnabled());
        network(NetworkInfo.DetailedState.CONNECTED);
        assertFalse(activity.snackbar.isShown());
        assertTrue(activity.submitButton.isEnabled() && activity.loginButton.isEnabled());
        // After pause, a disconnect no longer disables submit, so the buttons react only while the
        // screen is resumed.
        controller.pause();
        network(NetworkInfo.DetailedState.DISCONNECTED);
        assertTrue(activity.submitButton.isEnabled());
    }
}
