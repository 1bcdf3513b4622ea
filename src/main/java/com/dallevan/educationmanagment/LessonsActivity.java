/*
 * Shows the lessons of one course in a single-column list. onCreate reads the course ID and name
 * from the starting Intent and checks the active network once. When connected it calls getLessons,
 * which posts to the server and rebuilds the list in its Volley callback; otherwise
 * getLocalLessons reads Lesson rows from the shared EocDataBase. Both paths install a new
 * LessonsAdopter rather than changing the list the current one holds. Each request creates its own
 * progress dialog in pDialog, and hidePDialog closes it from the callbacks or from onDestroy.
 */
package com.dallevan.educationmanagment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the lessons of one course, from the server when a network is up and from the local
 * database otherwise.
 */
public class LessonsActivity extends AppCompatActivity {
    private RecyclerView storesRecyclerView;
    Toolbar toolbar;
    /**
     * Starts empty so the first adapter set in onCreate shows zero rows until a load finishes;
     * each later load assigns a new list instead of filling this one.
     */
    private List<Lesson> storeList = new ArrayList<Lesson>();
    private RecyclerView.Adapter storeAdopter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Stays 0 when the Intent has no "CourseID" extra, and in that case neither source is queried.
     */
    int receivedCourseID = 0;
    TextView chapterName;
    private ProgressDialog pDialog;
    TextView emptyMessageView;
    EocDataBase eocDataBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Course Lessons");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Uses the database instance created once in EocApplication.onCreate, the same one
        // MainActivity takes from the application.
        eocDataBase = ((EocApplication) getApplication()).eocDataBase;

        chapterName = (TextView) findViewById(R.id.chapter_name);
        emptyMessageView = (TextView) findViewById(R.id.empty_topics);

        storesRecyclerView = (RecyclerView) findViewById(R.id.topics_recycleView);
        storesRecyclerView.setHasFixedSize(true);
        // A GridLayoutManager with a span count of 1 lays the rows out as a plain vertical list.
        mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        storesRecyclerView.setLayoutManager(mLayoutManager);
        storeAdopter = new LessonsAdopter(LessonsActivity.this, storeList);
        storesRecyclerView.setAdapter(storeAdopter);

        Intent intent = getIntent();
        // Both loads need the course ID, so a missing extra leaves the empty list from above on
        // screen.
        if (intent != null && intent.hasExtra("CourseID")) {
            receivedCourseID = intent.getIntExtra("CourseID", 0);
            chapterName.setText(intent.getStringExtra("CourseName"));
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // isConnectedOrConnecting also counts a network that is still connecting as up, so
            // that case takes the server path.
            boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
            if (isConnected) {
                getLessons(receivedCourseID);
            } else {
                getLocalLessons(receivedCourseID);
            }
        }
    }

    void getLocalLessons(int courseID) {
        // The new adapter is needed because the old one still refers to the previous list object.
        storeList = eocDataBase.getLessonsList(courseID);
        storeAdopter = new LessonsAdopter(LessonsActivity.this, storeList);
        storesRecyclerView.setAdapter(storeAdopter);
    }

    /**
     * Posts {"CourseID": courseID} to the lessons URL; success == 1 replaces the list with
     * "lessons", and any other value shows the server's message.
     */
    void getLessons(int courseID) {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading! Please wait, you're almost there.");
        // Touches outside do not dismiss the dialog, so it stays until a callback or onDestroy
        // calls hidePDialog.
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CourseID", courseID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley delivers both listeners on the main thread, so they can update views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Constants.getLessonsURL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Course", "reponse::" + response);
                // Closed before parsing, so the dialog also goes away when the reply lacks a key
                // and the JSONException path is taken.
                hidePDialog();
                try {
                    int success = response.getInt("success");
                    // Read before success is checked, so a reply without "message" throws into the
                    // catch even when success is 1, and the list is not updated.
                    String message = response.getString("message");
                    if (success == 1) {
                        JSONArray jsonArray = response.getJSONArray("lessons");
                        // The adapter keeps its old list until every element has parsed; a bad
                        // element throws out of the loop and the screen keeps the old rows.
                        storeList = new ArrayList<Lesson>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Lesson lesson = new Lesson();
                            lesson.lessonID = object.getInt("LessonID");
                            lesson.lessonName = object.getString("LessonName");
                            // Taken from the requested course rather than read from the reply.
                            lesson.courseID = receivedCourseID;
                            storeList.add(lesson);
                        }
                        storeAdopter = new LessonsAdopter(LessonsActivity.this, storeList);
                        storesRecyclerView.setAdapter(storeAdopter);
                    } else {
                        // Any success value other than 1, such as 0, shows the server's message
                        // and keeps the current list.
                        Toast.makeText(LessonsActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error respnce", "Error: " + error.getMessage());
                // Only logs and closes the dialog; the list keeps whatever it showed before.
                hidePDialog();
            }
        });
        // Volley's cache is turned off, so every visit to this screen asks the server again.
        jsonObjectRequest.setShouldCache(false);
        // Queued on the app-wide queue that EocApplication.getRequestQueue creates on first use.
        EocApplication.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, arrives as android.R.id.home and acts as
        // Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing when the screen is destroyed before the reply
        // arrives.
        hidePDialog();
    }

    private void hidePDialog() {
        // The null check lets the callbacks and onDestroy both call this; clearing the field makes
        // a second call do nothing.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
