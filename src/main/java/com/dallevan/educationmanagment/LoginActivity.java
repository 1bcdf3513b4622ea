/*
 * Runs a login form plus three buttons, each of which only starts another screen: sign-up, web
 * login or web sign-up. Submitting first checks that both fields are non-empty, then userLogin
 * posts the credentials through Volley. On success the reply's user fields are saved to the
 * default SharedPreferences under "Pref_" keys, MainActivity is started and this screen finishes.
 * The progress dialog in pDialog is shared by userLogin, its callbacks and onDestroy through
 * hidePDialog.
 */
package com.dallevan.educationmanagment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher screen: logs in with mobile number and password, or opens the sign-up screens.
 */
public class LoginActivity extends AppCompatActivity {
    EditText userName, password;
    Button submitButton, signupButton, webLoginButton, webSignupButton;
    SharedPreferences prefs;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // MainActivity later reads "Pref_UserID" from this same default preferences store.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        userName = (EditText) findViewById(R.id.user_name);
        password = (EditText) findViewById(R.id.password);
        submitButton = (Button) findViewById(R.id.submit);
        signupButton = (Button) findViewById(R.id.button_signup);
        webLoginButton = (Button) findViewById(R.id.button_web_login);
        webSignupButton = (Button) findViewById(R.id.button_web_signup);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userNameTemp = userName.getText().toString();
                String passwordTemp = password.getText().toString();
                // Only emptiness is checked, so the mobile-number error appears for an empty
                // field, not for a badly formed number. The first failing field wins: an empty
                // name hides the password check.
                if (userNameTemp.isEmpty()) {
                    userName.setError("invalid mobile number");
                } else if (passwordTemp.isEmpty()) {
                    password.setError("invalid password");
                } else {
                    userLogin(userNameTemp, passwordTemp);
                }
            }
        });

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignupActivity.class));
            }
        });

        webLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, LoginWebViewActivity.class));
            }
        });

        webSignupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignupWebViewActivity.class));
            }
        });
    }

    /**
     * Posts {"UserName", "Password"} to the login URL; success stores the user in the preferences
     * and opens MainActivity, any other reply shows the server's message.
     */
    void userLogin(String userNameTemp, String passwordTemp) {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Login...");
        // Touches outside do not dismiss the dialog, so it stays until a callback or onDestroy
        // calls hidePDialog.
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        JSONObject jsonBody = new JSONObject();
        try {
            // The mobile number typed into the user-name field is sent under "UserName".
            jsonBody.put("UserName", userNameTemp);
            jsonBody.put("Password", passwordTemp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, Constants.userLoginURL,
                jsonBody, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jObject) {
                Log.d("tsting", "reponse::" + jObject);
                // Closed first, so every outcome below leaves no dialog behind, including a parse
                // failure.
                hidePDialog();
                try {
                    int success = jObject.getInt("success");
                    // Read before success is checked, so a reply missing "message" goes to the
                    // catch even on success, and nothing is saved.
                    String message = jObject.getString("message");
                    if (success == 1) {
                        // All four user fields must be present. A missing one throws before
                        // commit, and edits that are never committed are discarded, so nothing
                        // partial is stored.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("Pref_UserName", jObject.getString("UserName"));
                        editor.putString("Pref_UserID", jObject.getString("UserID"));
                        editor.putString("Pref_ProfileName", jObject.getString("ProfileName"));
                        editor.putString("Pref_PhoneNo", jObject.getString("PhoneNo"));
                        editor.putBoolean("Pref_FreshLogin", true);
                        // commit writes synchronously and returns only after the values are
                        // stored, so MainActivity, started next, sees them.
                        editor.commit();

                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // Finishing removes the login form, so Back from MainActivity does not
                        // return to it.
                        finish();
                    } else {
                        // Any success value other than 1 shows the server's message and leaves the
                        // fields as typed.
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply gets the same generic message as a network error.
                    Toast.makeText(LoginActivity.this, "Login failed, Please retry", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors reported by Volley arrive here.
                Log.d("error respnce", "Error: " + error.getMessage());
                hidePDialog();
                Toast.makeText(LoginActivity.this, "Login failed, Please retry", Toast.LENGTH_LONG).show();
            }
        });
        // The cache is turned off, so a login reply is never served from Volley's cache.
        req.setShouldCache(false);
        EocApplication.getInstance().getRequestQueue().add(req);
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog if the screen is destroyed while the login request is still pending.
        hidePDialog();
    }
}
