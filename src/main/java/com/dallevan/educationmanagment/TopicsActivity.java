/*
 * Lists the topics of the lesson named by the launching intent's "LessonID" and "LessonName"
 * extras in a one-column RecyclerView. When a network is active or connecting, it posts the lesson
 * ID to Constants.getTopicsURL through the application's Volley queue and builds Topics objects
 * from the "topics" array of the reply; otherwise it reads that lesson's topics from the
 * application's EocDataBase. Each load replaces the list and the TopicsAdopter together, and taps
 * on rows are handled by that adapter. A ProgressDialog covers the network request and is cleared
 * by the response, the error or the destroy path.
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

public class TopicsActivity extends AppCompatActivity {
    private RecyclerView storesRecyclerView;
    Toolbar toolbar;
    /**
     * Replaced on each load; the current adapter holds its own reference to the list it was built
     * with.
     */
    private List<Topics> storeList = new ArrayList<Topics>();
    private RecyclerView.Adapter storeAdopter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Lesson ID from the "LessonID" extra; stays 0 when the intent does not carry it.
     */
    int receivedLessonID = 0;
    TextView chapterName;
    // Progress dialog
    private ProgressDialog pDialog;
    TextView emptyMessageView;
    EocDataBase eocDataBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Course Topics");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        EocApplication eocApplication = (EocApplication) getApplication();
        eocDataBase = eocApplication.eocDataBase;

        chapterName = (TextView) findViewById(R.id.chapter_name);
        emptyMessageView = (TextView) findViewById(R.id.empty_topics);

        storesRecyclerView = (RecyclerView) findViewById(R.id.topics_recycleView);
        // The RecyclerView keeps its size when the adapter's contents change, so it can skip a
        // full relayout.
        storesRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        storesRecyclerView.setLayoutManager(mLayoutManager);
        storeList = new ArrayList<Topics>();
        // Set at once with an empty list so the view has an adapter while the data is still
        // loading.
        storeAdopter = new TopicsAdopter(TopicsActivity.this,storeList);
        storesRecyclerView.setAdapter(storeAdopter);

        Intent intent = getIntent();

        if(intent != null){
            if(intent.hasExtra("LessonID")){
                int lessonID = intent.getIntExtra("LessonID" ,0);
                chapterName.setText(intent.getStringExtra("LessonName"));
                ConnectivityManager connectivityManager
                        = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // No active network gives a null NetworkInfo, which sends the activity down the
                // local database path.
                boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
                receivedLessonID = lessonID;
                if(isConnected == true){
                    // Returns right away; the topics appear when the Volley callback runs.
                    getTopics(receivedLessonID);
                }else{
                    getLocalLesson(receivedLessonID);
                }
            }
        }

    }


    public void onDestroy()
    {
        super.onDestroy();
        // Closes a dialog that is still open if the activity ends before the request finishes.
        hidePDialog();
    }
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Shows the topics stored for lessonID in the local database.
     */
    void getLocalLesson(int lessonID) {
        // The list returned by the database becomes the new adapter's backing list.
        storeList = eocDataBase.getTopicsList(lessonID);
        storeAdopter = new TopicsAdopter(TopicsActivity.this,storeList);
        storesRecyclerView.setAdapter(storeAdopter);
    }


    /**
     * Posts {"LessonID": lessonID} as JSON; the reply should hold an int "success", a "message"
     * string and, when success is 1, a "topics" array whose elements have "TopicID" and
     * "TopicName".
     */
    void getTopics(int lessonID) {
        pDialog = new ProgressDialog(this);

        pDialog.setMessage("Loading! Please wait, you're almost there.");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();



        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("LessonID", lessonID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("LessonID","ID11::"+jsonObject);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Constants.getTopicsURL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Course","reponse::"+response);
                // Dismissed before parsing so that a reply with missing keys still removes the
                // dialog.
                hidePDialog();
                try {
                    int success = response.getInt("success");
                    String message = response.getString("message");
                    // Any other success value shows the server's message as a toast and keeps the
                    // current list.
                    if (success == 1) {
                        JSONArray jsonArray = response.getJSONArray("topics");
                        storeList = new ArrayList<Topics>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Topics topic = new Topics();
                            // getString turns a numeric JSON value into text, so the ID parses to
                            // 12 whether the server sends 12 or "12".
                            topic.topicID = Integer.valueOf(object.getString("TopicID"));
                            topic.topicName = object.getString("TopicName");
                            storeList.add(topic);
                        }
                        storeAdopter = new TopicsAdopter(TopicsActivity.this, storeList);
                        // A new adapter is needed because the old one still references the
                        // previous list object.
                        storesRecyclerView.setAdapter(storeAdopter);
                        storeAdopter.notifyDataSetChanged();
                    } else{
                        Toast.makeText(TopicsActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    hidePDialog();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error respnce", "Error: " + error.getMessage());
                // On a request failure the code logs and closes the dialog, and the list stays as
                // it was.
                hidePDialog();
            }


        });
        // Bypasses Volley's response cache so each opening of the screen fetches fresh topics.
        jsonObjectRequest.setShouldCache(false);
        // Adding request to request queue
        EocApplication.getInstance().getRequestQueue().add(jsonObjectRequest);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {

            onBackPressed();
            return true;
        }


        return super.onOptionsItemSelected(item);

    }
}
