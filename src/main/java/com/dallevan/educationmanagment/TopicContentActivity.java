/*
 * Shows five content categories for one topic (videos, e-notes, assignment videos, assignment
 * e-notes and FAQ), each with its item count, in a one-column RecyclerView. The topic id and name
 * arrive as the "TopicID" and "TopicName" intent extras. With a network connection the counts come
 * from a POST to the content-count endpoint. With no connection, or when that request fails, they
 * come from the local EocDataBase. Both paths build the same five TopicContent rows with
 * contentType 1 to 5 in a fixed order, then install a new TopicContentAdopter over them.
 */
package com.dallevan.educationmanagment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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

import org.json.JSONException;
import org.json.JSONObject;

public class TopicContentActivity extends AppCompatActivity {
  Toolbar toolbar;
  TextView topicName;
  EocDataBase eocDataBase;
  TextView emptyMessageView;
    String topicNameTemp;
    private RecyclerView storesRecyclerView;
    private RecyclerView.Adapter storeAdopter;
    /**
     * Replaced by a new list on each server reply, so the adapter must be recreated to show it.
     */
    private List<TopicContent> storeList = new ArrayList<>();
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Stays 0 when the "TopicID" extra is missing; the database fallback reads this field rather
     * than a parameter.
     */
    int topicID=0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_contents);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Topic Contents");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        eocDataBase = ((EocApplication) this.getApplication()).eocDataBase;
        topicName=(TextView) findViewById(R.id.topic_name);
        emptyMessageView = (TextView) findViewById(R.id.empty_content_topics);

        storesRecyclerView = (RecyclerView) findViewById(R.id.topic_content_recycleView);
        storesRecyclerView.setHasFixedSize(true);

        // A grid with span count 1 lays the rows out as a plain vertical list.
        mLayoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false);
        storesRecyclerView.setLayoutManager(mLayoutManager);
        storeList = new ArrayList<>();
        // An empty adapter is attached first, so the list has an adapter before any data arrives.
        storeAdopter = new TopicContentAdopter(TopicContentActivity.this, storeList);
        storesRecyclerView.setAdapter(storeAdopter);

        Intent intent=getIntent();

        // All loading happens inside this check; without "TopicID" the screen keeps an empty list.
        if((intent!=null)&&(intent.hasExtra("TopicID"))) {
            topicID = intent.getIntExtra("TopicID",0);
            topicNameTemp=intent.getStringExtra("TopicName");
            topicName.setText(topicNameTemp);
            Log.d("Topic ID","Topic ID:"+ topicID);
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected; if the request then fails, the
        // error listener falls back to local data.
        boolean isconnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        if (isconnected) {
            Log.d("mainActivity", "get my courses");

            getTopicsContentCount(topicID);

        } else {
            Log.d("mainActivity", "get my local courses");
            getLocalTopicContent(topicID);

        }
        }





    }

    /**
     * Posts {"TopicID": topicID}; the listeners below either fill the list or fall back to the
     * database.
     */
    void getTopicsContentCount(int topicID) {

        JSONObject ID = new JSONObject();
        try {

            ID.put("TopicID",topicID);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("LessonID","ID11::"+ ID);

        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.POST,
                Constants.getTopicContentCountURL, ID, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Course", "reponse::" + response);

                try {
                    // Parsing json object
                    int sucess = response.getInt("success");
                    String message = response.getString("message");
                    // A new list on each reply drops old rows; if success is not 1, or a field is
                    // missing, this list stays empty and no rows are shown.
                    storeList = new ArrayList<>();
                    if (sucess == 1) {
                        Log.d("Course", "reponse::111" + response);
                        // All five counts must be present; a missing one throws before any row is
                        // added, leaving the list empty.
                        int VideoCount= response.getInt("VideoCount");
                        int EnotesCount= response.getInt("EnotesCount");
                        int AssignmentVideoCount= response.getInt("AssignmentVideoCount");
                        int AssignmentEnotesCount= response.getInt("AssignmentEnotesCount");
                        int FaqCount= response.getInt("FaqCount");




                        // The type codes 1 to 5 select the count wording in TopicContentAdopter,
                        // and 5 alone opens the FAQ screen when tapped.
                        TopicContent objTopicContent = new TopicContent();
                        objTopicContent.topicID=TopicContentActivity.this.topicID;
                        objTopicContent.topicName=topicNameTemp;
                        objTopicContent.topicContentName="Videos";
                        objTopicContent.contentType=1;
                        objTopicContent.contentCount=VideoCount;
                        TopicContent objTopicContent1 = new TopicContent();
                        objTopicContent1.topicID=TopicContentActivity.this.topicID;
                        objTopicContent1.topicName=topicNameTemp;
                        objTopicContent1.topicContentName="E-Notes";
                        objTopicContent1.contentType=2;
                        objTopicContent1.contentCount=EnotesCount;

                        TopicContent objTopicContent2 = new TopicContent();
                        objTopicContent2.topicID=TopicContentActivity.this.topicID;
                        objTopicContent2.topicName=topicNameTemp;
                        objTopicContent2.topicContentName="Assignment Videos";
                        objTopicContent2.contentType=3;
                        objTopicContent2.contentCount=AssignmentVideoCount;

                        TopicContent objTopicContent3 = new TopicContent();
                        objTopicContent3.topicID=TopicContentActivity.this.topicID;
                        objTopicContent3.topicName=topicNameTemp;
                        objTopicContent3.topicContentName="Assignment E-Notes";
                        objTopicContent3.contentType=4;
                        objTopicContent3.contentCount=AssignmentEnotesCount;

                        TopicContent objTopicContent4 = new TopicContent();
                        objTopicContent4.topicID=TopicContentActivity.this.topicID;
                        objTopicContent4.topicName=topicNameTemp;
                        objTopicContent4.topicContentName="FAQ";
                        objTopicContent4.contentType=5;
                        objTopicContent4.contentCount=FaqCount;

                        // The order matters because a tapped row sends its position as
                        // "TopicContentType": Videos at 0, E-Notes 1, Assignment Videos 2,
                        // Assignment E-Notes 3, FAQ 4.
                        storeList.add(objTopicContent);
                        storeList.add(objTopicContent1);
                        storeList.add(objTopicContent2);
                        storeList.add(objTopicContent3);
                        storeList.add(objTopicContent4);
                    } else {
                        Toast.makeText(TopicContentActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("error respnce", "Error111: ");
                }
                // A new adapter is needed because the old one still holds the list object that
                // storeList referred to before it was reassigned.
                storeAdopter = new TopicContentAdopter(TopicContentActivity.this, storeList);
                storesRecyclerView.setAdapter(storeAdopter);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("error respnce", "Error: " + error.getMessage());
                // A failed request shows the counts saved in the local database instead.
                getLocalTopicContent(TopicContentActivity.this.topicID);
            }
        });

        jsonReq.setShouldCache(false);

        // Adding request to request queue
        EocApplication.getInstance().getRequestQueue().add(jsonReq);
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
     * Builds the same five rows from the database counts and adds them to storeList without
     * clearing it. Both callers shown here reach it while storeList is still empty.
     */
    void getLocalTopicContent(int topicID){
        // The five fields of TopicContentCount map one-to-one onto the five rows built below.
        TopicContentCount objContentCount=eocDataBase.getTopicContentCount(topicID);
        TopicContent objTopicContent = new TopicContent();
        objTopicContent.topicID=TopicContentActivity.this.topicID;
        objTopicContent.topicName=topicNameTemp;
        objTopicContent.topicContentName="Videos";
        objTopicContent.contentType=1;
        objTopicContent.contentCount=objContentCount.videoCount;
        TopicContent objTopicContent1 = new TopicContent();
        objTopicContent1.topicID=TopicContentActivity.this.topicID;
        objTopicContent1.topicName=topicNameTemp;
        objTopicContent1.topicContentName="E-Notes";
        objTopicContent1.contentType=2;
        objTopicContent1.contentCount=objContentCount.enotesCount;

        TopicContent objTopicContent2 = new TopicContent();
        objTopicContent2.topicID=TopicContentActivity.this.topicID;
        objTopicContent2.topicName=topicNameTemp;
        objTopicContent2.topicContentName="Assignment Videos";
        objTopicContent2.contentType=3;
        objTopicContent2.contentCount=objContentCount.assignmentVideoCount;

        TopicContent objTopicContent3 = new TopicContent();
        objTopicContent3.topicID=TopicContentActivity.this.topicID;
        objTopicContent3.topicName=topicNameTemp;
        objTopicContent3.topicContentName="Assignment E-Notes";
        objTopicContent3.contentType=4;
        objTopicContent3.contentCount=objContentCount.assignmentEnotesCount;

        TopicContent objTopicContent4 = new TopicContent();
        objTopicContent4.topicID=TopicContentActivity.this.topicID;
        objTopicContent4.topicName=topicNameTemp;
        objTopicContent4.topicContentName="FAQ";
        objTopicContent4.contentType=5;
        objTopicContent4.contentCount=objContentCount.faqCount;

        storeList.add(objTopicContent);
        storeList.add(objTopicContent1);
        storeList.add(objTopicContent2);
        storeList.add(objTopicContent3);
        storeList.add(objTopicContent4);
        // A new adapter is set even though the rows were added to the same list, which also
        // refreshes the display.
        storeAdopter = new TopicContentAdopter(TopicContentActivity.this, storeList);
        storesRecyclerView.setAdapter(storeAdopter);
    }

}
