/*
 * Shows a web login page in a WebView, reads the page's cookies after each load, and turns the
 * logged-in cookie into a user name that it posts to the app's login-by-name endpoint. onCreate
 * wipes the cache, history and cookies before loading, so only a cookie set during this visit can
 * start a login. A reply with success 1 is saved into the default shared preferences and opens
 * MainActivity. A refused reply clears the cookies and reloads the page. The loginRequested flag
 * is shared by the page callback and the request callbacks, so at most one request is pending at a
 * time. A connectivity receiver, registered in onResume and removed in onPause, shows or hides an
 * indefinite snackbar.
 */
package com.dallevan.educationmanagment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWebViewActivity extends AppCompatActivity {

    WebView webView;
    /**
     * Default page to open; when the launching intent has a WebURL extra, that extra replaces it
     * before anything loads.
     */
    String webUrl ="https://learning-portal.example/";
    private ProgressDialog pDialog;
    private BroadcastReceiver receiver;
    Snackbar.SnackbarLayout layout;
    Snackbar snackbar;
    private LinearLayout coordinatorLayout;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Toolbar toolbar;
    /**
     * Set just before a login request is sent and cleared only on its failure paths, so repeated
     * page-finished callbacks lead to a single request.
     */
    boolean loginRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_web_view);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        webView = (WebView) findViewById(R.id.web_view);

        Intent i = getIntent();
        if (i != null) {

            // Without the extra, the default address stays in place.
            if (i.hasExtra("WebURL")) {
                webUrl = i.getStringExtra("WebURL");
            }
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Cache, history and all cookies are wiped before the first load, so a login cookie left
        // from an earlier session cannot trigger an immediate login.
        webView.clearCache(true);
        webView.clearHistory();
        CookieSyncManager.createInstance(LoginWebViewActivity.this);
        CookieManager.getInstance().removeAllCookie();
        webView.loadUrl(webUrl);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView, and returning true tells the
                // WebView that the load was handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                String cookieString;
                CookieSyncManager.getInstance().sync();

                // The finished URL is only parsed and the result is thrown away; a malformed URL
                // is logged and the cookie check still runs.
                try {
                    new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                // Cookies are read for the starting address, not for the page that just finished,
                // so the login cookie must be visible on that address.
                cookieString = CookieManager.getInstance().getCookie(webUrl);

                if(cookieString != null){
                    // The WordPress login cookie value is the URL-encoded "user name|expiry|token|hmac"
                    if(cookieString.toLowerCase().contains("wordpress_logged_in_")) {
                        // Example: from "a=1; wordpress_logged_in_x=jo%7C42; b=2", the cut starts
                        // at the prefix, the text after the first = is "jo%7C42; b=2", the part
                        // before ; is "jo%7C42", decoding gives "jo|42", and the first |-separated
                        // field, "jo", is passed on.
                        String UserIDToken = cookieString.substring(cookieString.indexOf("wordpress_logged_in_"));
                        int equleIndex = UserIDToken.indexOf("=");
                        UserIDToken = UserIDToken.substring(equleIndex + 1);
                        UserIDToken = URLDecoder.decode(UserIDToken.split(";")[0]);
                        UserIDToken = UserIDToken.split("\\|")[0];
                      Log.d("login check", "Login done8822::" + UserIDToken);
                        // Reached on every finished page while the cookie exists; the
                        // loginRequested check inside the method keeps this to one request.
                        loginByUserUserName(UserIDToken);
                    }
                    else
                        Log.d("login check", "Login done222");
                }
            }
        });

        coordinatorLayout = (LinearLayout) findViewById(R.id.main_layout);
        // The snackbar stays until it is dismissed and carries the inflated snack_view inserted at
        // index 0 of its own view; the receiver only toggles whether it is shown.
        snackbar = Snackbar.make(coordinatorLayout, "", Snackbar.LENGTH_INDEFINITE).setAction("Action", null);
        layout = (Snackbar.SnackbarLayout) snackbar.getView();
        View snackView = LayoutInflater.from(this).inflate(R.layout.snack_view, null);
        layout.addView(snackView, 0);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the CONNECTED and DISCONNECTED states change the UI; other states, or a
                // missing network-info extra, leave the snackbar as it is.
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                    NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {

                        Log.d("Network", "Internet YAY new receiver");
                        if (snackbar.isShown()) {
                            snackbar.dismiss();
                        }

                    } else if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                        Log.d("Network", "No internet new receiver");
                        snackbar.show();
                    }
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registering here pairs with unregistering in onPause, so the receiver only runs while
        // the activity is in the foreground.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow behaves like the back action.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(webUrl);
            return true;
        }
    }


    /**
     * Posts the user name as UserID to the login-by-name endpoint through the application-wide
     * request queue; the early return makes later calls do nothing until a failure path clears
     * loginRequested.
     */
    void loginByUserUserName(String userName)
    {
        if (loginRequested) {
            return;
        }
        loginRequested = true;
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Login...");
        pDialog.setCanceledOnTouchOutside(false);

        JSONObject jsonBody =   new JSONObject();

        try {
            jsonBody.put("UserID",userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Making a request to url and getting response
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, Constants.loginByUserName,
                jsonBody, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jObject) {
                String message = null;
                Log.d("tsting", "reponse::"+jObject);
                try {
                    // getInt and getString throw JSONException when a key is missing, which lands
                    // in the catch below with loginRequested reset.
                    int success    = jObject.getInt("success");
                    message     = jObject.getString("message");
                    if(success==1)
                    {

                        String userID        = jObject.getString("UserID");
                        String profileName   = jObject.getString("ProfileName");
                        String phoneNo       = jObject.getString("PhoneNo");
                        String username      = jObject.getString("UserName");

                        // Each key is committed as soon as it is written; after the last commit
                        // the preferences hold the user name, id, profile name and phone, with the
                        // fresh-login flag set to true.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("Pref_UserName", username);
                        editor.commit();
                        editor.putString("Pref_UserID", userID);
                        editor.commit();

                        editor.putString("Pref_ProfileName", profileName);
                        editor.commit();

                        editor.putString("Pref_PhoneNo", phoneNo);
                        editor.commit();

                        editor.putBoolean("Pref_FreshLogin", true);
                        editor.commit();

                        Intent intent = new Intent(LoginWebViewActivity.this, MainActivity.class);
                        // MainActivity is started and this activity is finished, so going back
                        // does not return to the login page.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("iSWebLogin", false);
                        startActivity(intent);
                        finish();

                    }else {
                        // A refused login resets the flag, wipes the cookies and reloads the start
                        // page, so the same rejected name is not sent again on the next finished
                        // page; the server's message appears as a toast.
                        loginRequested = false;
                        webView.clearCache(true);
                        webView.clearHistory();
                        CookieSyncManager.createInstance(LoginWebViewActivity.this);
                        CookieManager.getInstance().removeAllCookie();
                        webView.loadUrl(webUrl);
                        Toast.makeText(LoginWebViewActivity.this,message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Cookies are kept here, so the next finished page load sends the same name
                    // again.
                    loginRequested = false;
                    Toast.makeText(LoginWebViewActivity.this, "Login failed, Please retry", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error respnce", "Error: " + error.getMessage());
                // A network or server error also clears the flag without touching the cookies.
                loginRequested = false;
                Toast.makeText(LoginWebViewActivity.this, "Login failed, Please retry", Toast.LENGTH_LONG).show();
            }
        });

// Adding request to request queue
        req.setShouldCache(false);
        // Caching is turned off just above, so each attempt reaches the server.
        EocApplication.getInstance().getRequestQueue().add(req);
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
