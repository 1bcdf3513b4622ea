/*
 * Lists the user's courses with CourseAdopter. onCreate checks the active network once: online it
 * sends the stored "Pref_UserID" through getMyCourses, and offline it passes
 * EocDataBase.getCoursesList to showCourses. The online path is also what fills the local
 * database. The reply nests lessons, topics and contents under each course, and the callback
 * clears the tables and writes the whole tree before listing the courses. The offline paths here
 * and in LessonsActivity therefore read what the last successful reply wrote. showCourses is the
 * one place that swaps the adapter and toggles the empty message.
 */
package com.dallevan.educationmanagment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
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
 * "My Courses": the logged-in user's courses from the server, which also refreshes the local
 * database, or from the local database when there is no network.
 */
public class MainActivity extends AppCompatActivity {
    private RecyclerView storesRecyclerView;
    Toolbar toolbar;
    /**
     * Starts empty for the first adapter; showCourses later points it at whichever list it
     * receives.
     */
    private List<Course> storeList = new ArrayList<Course>();
    private RecyclerView.Adapter storeAdopter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ProgressDialog pDialog;
    TextView emptyMessageView;
    EocDataBase eocDataBase;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Courses");

        eocDataBase = ((EocApplication) getApplication()).eocDataBase;
        // The same default preferences store that LoginActivity writes the user fields into.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        emptyMessageView = (TextView) findViewById(R.id.empty_courses);
        storesRecyclerView = (RecyclerView) findViewById(R.id.courses_recycleView);
        storesRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        storesRecyclerView.setLayoutManager(mLayoutManager);
        storeAdopter = new CourseAdopter(MainActivity.this, storeList);
        storesRecyclerView.setAdapter(storeAdopter);

        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        if (isConnected) {
            // Falls back to "" when no login has stored a user ID, and the request is still sent
            // with that value.
            getMyCourses(prefs.getString("Pref_UserID", ""));
        } else {
            // Offline, the list comes from whatever the last successful getMyCourses stored.
            showCourses(eocDataBase.getCoursesList());
        }
    }

    void showCourses(List<Course> courses) {
        // Keeps the caller's list object; a new adapter is needed because the old one holds the
        // previous list.
        storeList = courses;
        storeAdopter = new CourseAdopter(MainActivity.this, storeList);
        storesRecyclerView.setAdapter(storeAdopter);
        emptyMessageView.setText("You are not enrolled in any course yet.");
        // Visible only for an empty list, for example a reply with an empty "courses" array or an
        // empty database, and hidden otherwise.
        emptyMessageView.setVisibility(storeList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Posts {"UserID": userID} to the my-courses URL. On success the local database is emptied and
     * filled with every course, lesson, topic and content of the reply, then the courses are listed.
     */
    void getMyCourses(String userID) {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading! Please wait, you're almost there.");
        // Touches outside do not dismiss the dialog, so it stays until a callback or onDestroy
        // calls hidePDialog.
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserID", userID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Constants.getMyCoursesURL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Course", "reponse::" + response);
                // Closed before parsing, so a parse failure does not leave the dialog up.
                hidePDialog();
                try {
                    int success = response.getInt("success");
                    // Read before success is checked, so a reply without "message" goes to the
                    // catch, and the database is neither cleared nor written.
                    String message = response.getString("message");
                    if (success == 1) {
                        JSONArray courses = response.getJSONArray("courses");
                        List<Course> courseList = new ArrayList<Course>();
                        // Reached only when success is 1, and it runs before the first course is
                        // parsed. If parsing fails partway, say a missing "FaqCount" in the second
                        // course, only the first course's rows stay stored. The screen is also
                        // left unchanged because showCourses is never reached.
                        eocDataBase.deleteAllTable();
                        for (int i = 0; i < courses.length(); i++) {
                            JSONObject object = courses.getJSONObject(i);
                            Course course = new Course();
                            course.courseID = object.getInt("CourseID");
                            course.courseName = object.getString("CourseName");
                            course.videoCount = object.getInt("VideoCount");
                            course.enotesCount = object.getInt("EnotesCount");
                            course.assignmentVideo = object.getInt("AssignmentVideoCount");
                            course.assignmentEnotes = object.getInt("AssignmentEnotesCount");
                            course.faqCount = object.getInt("FaqCount");
                            courseList.add(course);
                            // Each course row is written as soon as it is parsed, before its
                            // lessons, whose rows refer to course.courseID.
                            eocDataBase.addCourses(course.courseID, course.courseName, course.videoCount,
                                    course.enotesCount, course.assignmentVideo, course.assignmentEnotes, course.faqCount);
                            // Every course, lesson and topic must carry its child array
                            // ("lessons", "topics" or "contents"). A missing one throws, while an
                            // empty one just writes no children.
                            JSONArray lessons = object.getJSONArray("lessons");
                            for (int j = 0; j < lessons.length(); j++) {
                                JSONObject lesson = lessons.getJSONObject(j);
                                int lessonID = lesson.getInt("LessonID");
                                // Each stored row carries the IDs of every level above it: lessons
                                // their course, topics course and lesson, contents all three.
                                eocDataBase.addLessons(lessonID, lesson.getString("LessonName"), course.courseID);
                                JSONArray topics = lesson.getJSONArray("topics");
                                for (int k = 0; k < topics.length(); k++) {
                                    JSONObject topic = topics.getJSONObject(k);
                                    int topicID = topic.getInt("TopicID");
                                    eocDataBase.addTopics(topicID, topic.getString("TopicName"), course.courseID, lessonID);
                                    JSONArray contents = topic.getJSONArray("contents");
                                    for (int l = 0; l < contents.length(); l++) {
                                        JSONObject content = contents.getJSONObject(l);
                                        // No content ID is read from the reply; each content row
                                        // gets only its name, its type and the three parent IDs.
                                        eocDataBase.addTopicContents(content.getString("ContentName"),
                                                content.getInt("ContentType"), course.courseID, lessonID, topicID);
                                    }
                                }
                            }
                        }
                        // Lists the courses parsed from the reply instead of reading them back
                        // from the database.
                        showCourses(courseList);
                    } else {
                        Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error respnce", "Error: " + error.getMessage());
                // On a network or HTTP error the dialog closes and the list set up in onCreate
                // stays.
                hidePDialog();
            }
        });
        // The cache is turned off, so each start of this screen fetches fresh data before
        // rewriting the database.
        jsonObjectRequest.setShouldCache(false);
        EocApplication.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog if the screen is destroyed before the reply arrives.
        hidePDialog();
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            // Clearing the field makes a later call from onDestroy do nothing.
            pDialog = null;
        }
    }
}
