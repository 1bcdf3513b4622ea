package com.dallevan.educationmanagment;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application named in the manifest: holds the local database and the one Volley queue that
 * every screen adds its requests to.
 */
public class EocApplication extends Application {

    private static EocApplication mInstance;
    private RequestQueue mRequestQueue;
    EocDataBase eocDataBase;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        eocDataBase = new EocDataBase(this);
    }

    public static synchronized EocApplication getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }
}
