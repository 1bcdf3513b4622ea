/*
 * The web login and sign-up screens are tested without their page. A test sets the portal's login
 * cookie for the URL the WebView last loaded, then calls the WebViewClient's onPageFinished by
 * hand, after which the activity is expected to ask the server to log in by user name. A known
 * name stores its user id and opens My Courses. An unknown one gets a toast and cleared cookies,
 * and a cookie on another site sends no request at all.
 */
package com.dallevan.educationmanagment;

import android.app.Activity;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.android.volley.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The portal's sign-in page is not loaded here: its stand-in is the cookie that it sets. */
public class PortalLoginTest extends AppTestBase {

    /** The portal's cookie value is the URL-encoded "user name|expiry|token|hmac". */
    static void portalSetsCookie(Activity activity, String value) {
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The cookie is set on the URL the screen itself loaded, so a lookup for the portal's
        // address finds it.
        assertTrue(url.startsWith("https://"));
        CookieManager.getInstance().setCookie(url, "wordpress_logged_in_5f3a=" + value);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    static String userID() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("Pref_UserID", null);
    }

    @Test
    public void portalLoginLogsTheUserInByUserName() throws Exception {
        final LoginWebViewActivity activity = Robolectric.buildActivity(LoginWebViewActivity.class).setup().get();
        // The value starts with asha and then %7C, the encoded separator. The server finds asha by
        // user name and replies with user id 1.
        portalSetsCookie(activity, "asha%7C1767225600%7Cabc");
        waitFor(() -> activity.isFinishing());
        next(activity, MainActivity.class);
        assertEquals("1", userID());
    }

    @Test
    public void anUnknownPortalUserIsToldAndTheCookiesAreCleared() throws Exception {
        LoginWebViewActivity activity = Robolectric.buildActivity(LoginWebViewActivity.class).setup().get();
        portalSetsCookie(activity, "nobody");
        waitFor(() -> toast() != null);
        // The server answers an unknown user name with success 0 and this message, which is shown
        // as a toast.
        assertEquals("No account found for this user", toast());
        // After a failed lookup both the portal cookie and the stored user id are gone.
        assertNull(CookieManager.getInstance().getCookie(activity.webUrl));
        assertNull(userID());
    }

    @Test
    public void aLoginCookieThatAnotherSiteSetsSendsNoLogin() {
        LoginWebViewActivity activity = Robolectric.buildActivity(LoginWebViewActivity.class).setup().get();
        final List<Request<?>> sent = new ArrayList<>();
        // Every request added to the Volley queue is recorded, so an empty list proves that no
        // login request was sent.
        EocApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> sent.add(request));
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        String otherSite = "https://other-site.example/";
        CookieManager.getInstance().setCookie(otherSite, "wordpress_logged_in_5f3a=asha%7C1767225600%7Cabc");
        // The page finishes on a URL that is not the portal's, and the cookie exists only for that
        // other site.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, otherSite);
        assertTrue(sent.isEmpty());
    }

    @Test
    public void portalSignUpLogsTheNewUserIn() throws Exception {
        final SignupWebViewActivity activity = Robolectric.buildActivity(SignupWebViewActivity.class).setup().get();
        // The user name here is an email address, with %40 as the encoded at sign, and it is
        // expected to belong to user id 2.
        portalSetsCookie(activity, "ravi.k%40mail.example%7C1767225600%7Cabc");
        waitFor(() -> activity.isFinishing());
        next(activity, MainActivity.class);
        assertEquals("2", userID());
    }

    @Test
    public void thePortalLoginScreenShowsTheSnackbarWhileOffline() {
        LoginWebViewActivity activity = Robolectric.buildActivity(LoginWebViewActivity.class).setup().get();
        // SignupTest.network() sends the connectivity broadcast, and the snackbar follows each
        // change at once.
        SignupTest.network(NetworkInfo.DetailedState.DISCONNECTED);
        assertTrue(activity.snackbar.isShown());
        SignupTest.network(NetworkInfo.DetailedState.CONNECTED);
        assertFalse(activity.snackbar.isShown());
    }
}
