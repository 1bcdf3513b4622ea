/*
 * Collects a profile name, a ten-digit mobile number and a password, checks them live through text
 * watchers and again in validate, then posts them to the signup endpoint. A reply with success 1
 * stores the account fields in the default shared preferences and opens MainActivity. Any other
 * success value shows snackbar1, a warning snackbar built by displayErrorMessage. A connectivity
 * receiver, registered in onResume and removed in onPause, disables both buttons and shows a plain
 * snackbar while offline. displayErrorMessage must run before the receiver or the user-name
 * watcher fire, because both call snackbar1.isShown().
 */
package com.dallevan.educationmanagment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity {
    ImageView loginButton;
    Button submitButton;
    Snackbar snackbar;
    private ProgressDialog pDialog;
    SharedPreferences prefs;

    SharedPreferences.Editor editor;

    private BroadcastReceiver receiver;
    /**
     * Holds the view of whichever snackbar was set up last; after onCreate it is the plain
     * connectivity snackbar's layout.
     */
    Snackbar.SnackbarLayout layout;

    /**
     * Warning snackbar built by displayErrorMessage and shown when a reply carries a success value
     * other than 1; it is hidden by editing the user-name field or by reconnecting.
     */
    Snackbar snackbar1;

    private LinearLayout coordinatorLayout;
    RelativeLayout noCourseLayout;

    EditText profileName,userName,password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


        profileName     = (EditText) findViewById(R.id.profile_name);
        userName        = (EditText) findViewById(R.id.user_name);
        password        = (EditText) findViewById(R.id.password);

        submitButton = (Button) findViewById(R.id.submit);
        loginButton = (ImageView) findViewById(R.id.button_login);

        coordinatorLayout = (LinearLayout) findViewById(R.id.main_layout);

        // Builds snackbar1 first, because the receiver and the user-name watcher below use it;
        // this call also sets layout, which the next lines overwrite with the plain snackbar's
        // view.
        displayErrorMessage();
        snackbar = Snackbar.make(coordinatorLayout, "", Snackbar.LENGTH_INDEFINITE).setAction("Action", null);
        layout = (Snackbar.SnackbarLayout) snackbar.getView();
        View snackView = LayoutInflater.from(this).inflate(R.layout.snack_view, null);
        layout.addView(snackView, 0);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){

                    NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    // On reconnect both snackbars are dismissed and both buttons are enabled
                    // again; on disconnect the buttons are disabled so no request can start
                    // offline. Other states change nothing.
                    if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {

                        Log.d("Network", "Internet YAY new receiver");
                        if (snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                        if(snackbar1.isShown()) {
                            snackbar1.dismiss();
                        }
                        submitButton.setEnabled(true);
                        loginButton.setEnabled(true);
                    }

                    else if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                        Log.d("Network", "No internet new receiver");
                        submitButton.setEnabled(false);
                        loginButton.setEnabled(false);
                        snackbar.show();
                    }
                }
            }
        };

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw field texts are read here, and checking is left to userSignup through
                // validate.
                String profileNameTemp   = profileName.getText().toString();
                String userNameTemp      = userName.getText().toString();
                String passwordTemp      = password.getText().toString();
                userSignup(profileNameTemp,userNameTemp,passwordTemp);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening LoginActivity also finishes this screen, so going back does not return
                // to signup.
                Intent intent = new Intent(SignupActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        profileName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any non-empty name gets the ok icon while typing, but validate at submit needs
                // at least three characters, so "Al" passes here and fails there.
                if (profileName.getText().toString().isEmpty()) {

                    profileName.setError("invalid user name");
                } else {

                    Drawable drawable = getResources().getDrawable(R.drawable.ok_image); //your icon from drawable
                    // setError with a drawable needs the drawable's bounds set first; here they
                    // come from its intrinsic size.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    // Shows ok_image as the field's icon with the text "ok", so the same popup
                    // that reports errors also marks a valid field.
                    profileName.setError("ok", drawable);
                }
            }
        });

        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing the number hides the account-exists warning, both here and again in
                // afterTextChanged.
                if(snackbar1.isShown()) {
                    snackbar1.dismiss();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(snackbar1.isShown()) {
                    snackbar1.dismiss();
                }

                String userName_temp = userName.getText().toString();

                // Accepted only at exactly ten characters that also match the platform phone
                // pattern: "9876543210" gets the ok icon, while "98765" or "abcdefghij" gets the
                // error. The length test already excludes empty text.
                if (!userName_temp.isEmpty() & (userName_temp.length() == 10) && android.util.Patterns.PHONE.matcher(userName_temp).matches()) {

                    Drawable drawable = getResources().getDrawable(R.drawable.ok_image); //your icon from drawable
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    userName.setError("ok", drawable);


                } else {
                    userName.setError("invalid mobile number");

                }
            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String password_temp = password.getText().toString();

                // Six or more characters pass: "abc123" gets the ok icon, while "abc12" shows the
                // minimum-length message.
                if (!password_temp.isEmpty()  && password_temp.length() >= 6 ) {

                    Drawable drawable = getResources().getDrawable(R.drawable.ok_image); //your icon from drawable
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    password.setError("ok", drawable);

                } else {
                    password.setError("password should be minimum 6 characters");
                }
            }
        });

    }

    /**
     * Checks the mobile number, then the password, then the profile name, and stops at the first
     * failure so only that field gets an error; each field that passes has its error cleared. The
     * rules match the watchers except for the name, which needs three or more characters here.
     * Example: a valid number with a four-letter password returns false with only the password
     * error set, and the name is never checked.
     */
    public boolean validate() {

        String name = profileName.getText().toString();
        String password_temp = password.getText().toString();
        String userName_temp = userName.getText().toString();

        if (!userName_temp.isEmpty() & (userName_temp.length() == 10) && android.util.Patterns.PHONE.matcher(userName_temp).matches()) {

            userName.setError(null);

            if (!password_temp.isEmpty() && password_temp.length() >= 6) {
                password.setError(null);

                if (!name.isEmpty() && name.length() >= 3) {
                    profileName.setError(null);
                } else {
                    profileName.setError("invalid propile name");
                    return false;
                }
            } else {

                password.setError("invalid password");
                return false;
            }
        } else {
            userName.setError("invalid mobile number");
            return false;
        }


        return true;
    }

    /**
     * Shows a toast and re-enables submit; it runs when validate fails, before any request is
     * made.
     */
    public void onLoginFailed() {
        Toast.makeText(getBaseContext(), "Invalid input, Please check", Toast.LENGTH_LONG).show();

        submitButton.setEnabled(true);
    }

    /**
     * Validation reads the fields again, while the parameters, taken from the same fields at click
     * time, fill the request body and the stored preferences. When the input passes, a progress
     * dialog is shown that an outside touch cannot cancel, and the request is posted.
     */
    void userSignup(final String profileNameTemp, final String userNameTemp, final String passwordTemp)
    {
        // if validation is valid take it further and run network request
        if (!validate()) {
            onLoginFailed();
            return;
        }

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Signup...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();


        String SignupURL = Constants.signupURL;
        Log.d("SignupLogin","SignupURL::"+SignupURL);
        JSONObject jsonBody =   new JSONObject();

        try {

            // The endpoint takes positional keys: val0 is the profile name, val1 the mobile number
            // and val2 the password.
            jsonBody.put("val0",profileNameTemp);
            jsonBody.put("val1",userNameTemp);
            jsonBody.put("val2",passwordTemp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Making a request to url and getting response
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, SignupURL,
                jsonBody, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jObject) {

                Log.d("tsting", "reponse::"+jObject);
                // The dialog is hidden before parsing, so every outcome below, including a JSON
                // error, leaves the screen usable.
                hidePDialog();
                String userID = null;
                String message = null;

                try {
                    int success    = jObject.getInt("success");
                    message     = jObject.getString("message");
                    if(success==1)
                    {

                        userID      = jObject.getString("UserID");
                        // The typed mobile number is saved as both the user name and the phone;
                        // only UserID comes from the reply.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("Pref_UserName", userNameTemp);
                        editor.commit();
                        editor.putString("Pref_UserID", userID);
                        editor.commit();

                        editor.putString("Pref_ProfileName", profileNameTemp);
                        editor.commit();

                        editor.putString("Pref_PhoneNo", userNameTemp);
                        editor.commit();

                        editor.putBoolean("Pref_FreshLogin", true);
                        editor.commit();

                        Intent intent = new Intent(SignupActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }else {
                        // Any success value other than 1 shows the fixed account-exists warning
                        // rather than the server's message.
                        snackbar1.show();
                    }

                } catch (JSONException e) {
                    // A missing success, message or UserID key ends here with a retry toast.
                    e.printStackTrace();
                    Toast.makeText(SignupActivity.this, "Signup failed, Please retry", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error respnce", "Error: " + error.getMessage());
                hidePDialog();
                Toast.makeText(SignupActivity.this, "Signup failed, Please retry", Toast.LENGTH_LONG).show();
            }
        });
        // Queued on the application-wide request queue; the outcome is handled only in the two
        // listeners above.
        EocApplication.getInstance().getRequestQueue().add(req);
    }

    /**
     * Dismisses the dialog and drops the reference; with no dialog it does nothing, so onDestroy
     * can call it after a reply has already hidden it.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Posts a user name as UserID to the login-by-name endpoint. On success 1 it stores the
     * returned account fields and opens MainActivity with iSWebLogin set to false; other success
     * values show the account-exists warning. No flag stops repeated calls from sending more
     * requests.
     */
    void loginByUserUserName(String userName)
    {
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

                Log.d("tsting", "reponse::"+jObject);
                try {
                    int success    = jObject.getInt("success");
                    String message     = jObject.getString("message");
                    if(success==1)
                    {

                        String userID        = jObject.getString("UserID");
                        String profileName   = jObject.getString("ProfileName");
                        String phoneNo       = jObject.getString("PhoneNo");
                        String username      = jObject.getString("UserName");

                        // All four stored strings come from the reply, whereas signup saves the
                        // typed number.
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

                        Intent intent = new Intent(SignupActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("iSWebLogin", false);
                        startActivity(intent);
                        finish();

                    }else {
                        snackbar1.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SignupActivity.this, "Login failed, Please retry", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error respnce", "Error: " + error.getMessage());
                Toast.makeText(SignupActivity.this, "Login failed, Please retry", Toast.LENGTH_LONG).show();
            }
        });

// Adding request to request queue
        req.setShouldCache(false);
        // Response caching is turned off just above for this request.
        EocApplication.getInstance().getRequestQueue().add(req);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a progress dialog that is still showing when the activity is destroyed.
        hidePDialog();

    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // receiver is always created in onCreate, and each pause follows the onResume that
        // registered it, so every unregister matches one registration.
        unregisterReceiver(receiver);
    }


    /**
     * Builds snackbar1 with the custom snack view, a warning icon and fixed account-exists text;
     * it stays hidden until a reply handler shows it. coordinatorLayout must already be found, as
     * it is in onCreate.
     */
    public void displayErrorMessage()
    {
        snackbar1 = Snackbar.make(coordinatorLayout, "", Snackbar.LENGTH_INDEFINITE).setAction("Action", null);
        layout = (Snackbar.SnackbarLayout) snackbar1.getView();
        View snackView = LayoutInflater.from(this).inflate(R.layout.snack_view, null);
        layout.addView(snackView, 0);

        // The text and icon views are looked up inside the inflated snack view, not in the
        // activity layout.
        TextView snackTextView = (TextView) snackView.findViewById(R.id.snack_message);
        ImageView snackIconView = (ImageView) snackView.findViewById(R.id.snack_icon);
        snackIconView.setImageResource(R.mipmap.icon_warning);

        snackTextView.setText("Hi, it seems like you already have an account for this mobile number. Please login");

    }

}
