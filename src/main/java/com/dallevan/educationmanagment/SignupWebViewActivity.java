/*
 * Shows a web page in a WebView that starts with an empty cache, history and cookie store, and
 * checks each finished page for a login cookie. When the cookies for the start URL include a
 * "wordpress_logged_in_" entry, the user name is cut from the decoded cookie value and posted to
 * the login endpoint. A successful reply stores the returned profile fields in the default shared
 * preferences and starts MainActivity. The loginRequested flag stops repeated page loads from
 * sending another request while one is pending, and any failed reply clears it so a later page can
 * retry.
 */
package com.dallevan.educationmanagment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

public class SignupWebViewActivity extends AppCompatActivity {
    WebView webView;
    Toolbar toolbar;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;


    private ProgressDialog pDialog;
    /**
     * Default start page, replaced by the "WebURL" intent extra when present; cookies are always
     * read for this URL, not for the page that just finished.
     */
    String webUrl="https://learning-portal.example/";
    /**
     * Set just before the login request is queued and cleared on every failure path; success
     * finishes the activity instead of clearing it.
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
        Intent intent= getIntent();
        if((intent!= null)&&(intent.hasExtra("WebURL"))){
            webUrl=intent.getStringExtra("WebURL");
        }

        webView.getSettings().setJavaScriptEnabled(true);
        // Cache, history and all cookies are wiped before the first load, so a login cookie left
        // from an earlier session cannot trigger a login on the first finished page.
        webView.clearCache(true);
        webView.clearHistory();
        CookieSyncManager.createInstance(SignupWebViewActivity.this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        webView.loadUrl(webUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded in this same WebView and true is returned, so navigation
                // stays inside the activity rather than opening another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                URL u = null;
                // Flushes pending cookies so the read below sees any set by the page that just
                // finished.
                CookieSyncManager.getInstance().sync();
                try {
                    u = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();  Toast.makeText(getApplicationContext(),
                            "Error on load:", Toast.LENGTH_LONG).show();
                }
                // May be null when no cookie matches webUrl, which skips the login check below.
                String cookies = CookieManager.getInstance().getCookie(webUrl);
                Toast.makeText(getApplicationContext(), "All Cookies ", Toast.LENGTH_LONG).show();
                if (u != null) {
                    System.out.println("C sharp corner user Ref " + u.getRef());
                    System.out.println(" C sharp corner user host " + u.getHost());
                    System.out.println("C sharp corner user authority " + u.getAuthority());
                    System.out.println("C sharp user info " + u.getUserInfo());
                }
                // Only whether cookies exist is logged; their values hold the session
                System.out.println("All COOKIES " + (cookies != null));
                Toast.makeText(getApplicationContext(), "All Cookies " + cookies, Toast.LENGTH_LONG).show();
                if(cookies!= null){
                    // Example: "a=1; wordpress_logged_in_x=jane%7C99%7Ctok%7Cmac; b=2" matches,
                    // and the steps below produce the user name "jane".
                    if(cookies.toLowerCase().contains("wordpress_logged_in_")){
                        // The cookie value is the URL-encoded "user name|expiry|token|hmac"
                        String loginCookie=cookies.substring(cookies.indexOf("wordpress_logged_in_"));
                         // Takes the text after the first "=" up to the next ";" and URL-decodes
                         // it, so the example gives "jane|99|tok|mac".
                         String cookieValue=URLDecoder.decode(loginCookie.substring(loginCookie.indexOf("=")+1).split(";")[0]);
                        // The pipe is escaped because split takes a regex; element 0 is the user
                        // name.
                        String userName=cookieValue.split("\\|")[0];
                        Log.d("login check","Login done8822::"+ userName);
                        loginByUserUserName(userName);
                    }else{
                        Log.d("login check","Login done222");
                    }

                }
            }
        });
    }





    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }




    /**
     * Sends every link back to webUrl, ignoring the clicked url, and returns true so the WebView
     * does not load the link itself.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(webUrl);
            return true;
        }
    }


    /**
     * Posts {"UserID": username} to Constants.loginByUserName, and the Volley listeners below
     * handle the reply.
     */
    void loginByUserUserName(String username) {
        // A second finished page that carries the login cookie returns here while the first
        // request is pending.
        if (loginRequested) {
            return;
        }
        loginRequested = true;
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Login...");
        pDialog.setCanceledOnTouchOutside(false);
        JSONObject loginJsonObj = new JSONObject();
        try {
            loginJsonObj.put("UserID", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.POST,
                Constants.loginByUserName, loginJsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("tsting", "reponse::" + response);

                try {
                    // Parsing json object
                    int sucess=response.getInt("success");
                    String message=response.getString("message");

                    if (sucess== 1) {


                        // All four fields are read before anything is stored, so a missing one
                        // leaves the preferences unchanged.
                        String userID= response.getString("UserID");
                        String ProfileName= response.getString("ProfileName");
                        String PhoneNo= response.getString("PhoneNo");
                        String UserName= response.getString("UserName");

                        // The same editor keeps its earlier puts, so each commit writes every
                        // value set so far.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("Pref_UserName", UserName);
                        editor.commit();

                        editor.putString("Pref_UserID",userID);
                        editor.commit();

                        editor.putString("Pref_ProfileName",ProfileName);
                        editor.commit();

                        editor.putString("Pref_PhoneNo", PhoneNo);
                        editor.commit();

                        // Set to true together with the profile fields from the login reply.
                        editor.putBoolean("Pref_FreshLogin", true);
                        editor.commit();


                        Intent intent=new Intent(SignupWebViewActivity.this,MainActivity.class);
                        // finish() below removes this screen, so Back from MainActivity does not
                        // return to the login page.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("iSWebLogin", false);
                        startActivity(intent);
                        finish();

                    }else{
                        // The server refused the name; the flag is cleared so the next finished
                        // page can try again.
                        loginRequested = false;
                        Toast.makeText(SignupWebViewActivity.this,message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loginRequested = false;
                    Toast.makeText(SignupWebViewActivity.this, "Login failed, Please retry", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error respnce", "Error: " + error.getMessage());
                // Network or HTTP failures also clear the flag so a later page can retry.
                loginRequested = false;
                Toast.makeText(SignupWebViewActivity.this, "Login failed, Please retry", Toast.LENGTH_SHORT).show();
            }
        });

        // Caching is turned off so each login attempt posts to the server again.
        jsonReq.setShouldCache(false);
        EocApplication.getInstance().getRequestQueue().add(jsonReq);
    }




    /**
     * Dismisses the dialog and drops the reference, so a second call does nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }








}
