/*
 * Reads a topic ID, name and content type from the launching intent, and only for content type 4
 * fills a one-column RecyclerView with question and answer pairs. With an active network it posts
 * the topic ID to a server URL through the application's Volley queue and builds the list from the
 * "faqs" array in the reply; without one it reads the stored rows for that topic from the
 * application's EocDataBase. Each load replaces both the list and the TopicsFaqAdopter instead of
 * editing the old ones. A ProgressDialog covers the request and is dismissed by the response, the
 * error or the destroy path.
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
 * Shows the FAQ list for one topic, fetched from the server when a network is up and from the local
 * database otherwise.
 */
public class TopicFaqActivity extends AppCompatActivity {
    private RecyclerView faqRecyclerView;
    Toolbar toolbar;
    /**
     * Replaced by a new list on each load; the adapter in use keeps a reference to whichever list
     * it was built with.
     */
    private List<FaqDetail> faqList = new ArrayList<FaqDetail>();
    private RecyclerView.Adapter faqAdopter;
    private RecyclerView.LayoutManager mLayoutManager;

    TextView chapterName;
    public static final int progress_bar_type = 0;

    // Progress dialog
    private ProgressDialog pDialog;

    /**
     * Topic ID copied from the "TopicID" extra; stays 0 when that extra is absent.
     */
    int receivedTopicsID = 0;

    /**
     * Content type from the "TopicContentType" extra, default 0; only the value 4 leads to a load,
     * and adapters built after it is read receive it.
     */
    int receivedContentType = 0;
    TextView emptyMessageView;
    EocDataBase eocDataBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics_faq);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        EocApplication eocApplication = (EocApplication) getApplication();
        eocDataBase = eocApplication.eocDataBase;
        Log.d("testing", "faq list");

        chapterName = (TextView) findViewById(R.id.chapter_name);
        emptyMessageView = (TextView) findViewById(R.id.empty_topics);

        faqRecyclerView = (RecyclerView) findViewById(R.id.topic_video_recycleView);
        // Tells the RecyclerView that changes to the adapter's content do not change the view's
        // own size, so it can skip a full relayout.
        faqRecyclerView.setHasFixedSize(true);
        // A grid with a span count of 1 and vertical orientation lays the items out as a
        // single-column list.
        mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        faqRecyclerView.setLayoutManager(mLayoutManager);
        faqList = new ArrayList<FaqDetail>();
        // Starts with an empty list so the RecyclerView has an adapter before any data arrives.
        faqAdopter = new TopicsFaqAdopter(TopicFaqActivity.this,faqList,receivedContentType);
        faqRecyclerView.setAdapter(faqAdopter);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("TopicID")) {
                int topicID = intent.getIntExtra("TopicID" ,0);
                chapterName.setText(intent.getStringExtra("TopicName"));
                receivedContentType = intent.getIntExtra("TopicContentType" ,0);
                ConnectivityManager connectivityManager
                        = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // A null NetworkInfo means there is no active network, and a connection that is
                // still being set up counts as connected.
                boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
                receivedTopicsID = topicID;
                if (receivedContentType == 4) {          //it is Faq
                    if (isConnected == true) {
                        getSupportActionBar().setTitle("FAQ");
                        // The request is asynchronous, so the list fills in later from the Volley
                        // response callback and not before onCreate returns.
                        getTopicFaq(receivedTopicsID, Constants.getTopicsFaqURL);
                    } else {
                        getLocalTopicContent(receivedTopicsID, 4);

                    }
                }
            }
        }

    }

    /**
     * Lists the FAQ stored in the local database; a stored row's name is its question.
     */
    void getLocalTopicContent(int ID, int contentType) {
        faqList = new ArrayList<FaqDetail>();
        // Rows are looked up by topic ID and content type; each row's answer is set to an empty
        // string, so offline items show only their question text.
        for (TopicVideos topicContent : eocDataBase.getTopicContentList(ID, contentType)) {
            FaqDetail faqDetail = new FaqDetail();
            faqDetail.question = topicContent.topicVideoName;
            faqDetail.answer = "";
            faqList.add(faqDetail);
        }
        // A new adapter is set instead of notifying the old one, because the old adapter still
        // points at the previous list object.
        faqAdopter = new TopicsFaqAdopter(TopicFaqActivity.this, faqList, receivedContentType);
        faqRecyclerView.setAdapter(faqAdopter);
    }

    /**
     * Posts {"TopicID": topicID} as JSON to URL; the reply should carry an int "success", a
     * "message" string and, when success is 1, a "faqs" array of objects with "qstion" and
     * "answer" strings.
     */
    void getTopicFaq(int topicID,String URL) {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading! Please wait, you're almost there.");
        // Touches outside the dialog do not close it, so it stays up until the response, the error
        // or onDestroy dismisses it.
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TopicID", topicID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("ContentURL","content URL::"+URL);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Course","reponse::"+response);
                // The dialog is dismissed before parsing, so a reply that fails to parse still
                // clears it.
                hidePDialog();
                try {
                    // getInt and getString throw JSONException when a key is missing; the catch
                    // only prints the trace, so the list on screen stays unchanged.
                    int success = response.getInt("success");
                    String message = response.getString("message");
                    // Any value other than 1 shows the server's message as a toast and leaves the
                    // current list in place.
                    if (success == 1) {
                        JSONArray jsonArray = response.getJSONArray("faqs");
                        faqList = new ArrayList<FaqDetail>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            FaqDetail faqDetail= new FaqDetail();
                            // The keys are read exactly as "qstion" and "answer"; one element
                            // without them throws before the adapter is replaced, so no partial
                            // list is ever shown.
                            faqDetail.question = object.getString("qstion");
                            faqDetail.answer = object.getString("answer");
                            faqList.add(faqDetail);
                        }
                        faqAdopter = new TopicsFaqAdopter(TopicFaqActivity.this, faqList, receivedContentType);
                        faqRecyclerView.setAdapter(faqAdopter);
                        faqAdopter.notifyDataSetChanged();
                    } else{
                        Toast.makeText(TopicFaqActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                Log.d("error respnce", "Error: " + error.getMessage());
                // On a failure, such as a timeout or an HTTP error, the code only logs and closes
                // the dialog, and the list keeps whatever adapter it had.
                hidePDialog();

            }


        });
        // Turns off Volley's response cache so that each load asks the server again.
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

    public void onDestroy()
    {
        super.onDestroy();
        // Dismisses a dialog that is still showing when the activity is destroyed before the reply
        // arrives, which avoids leaking its window.
        hidePDialog();
    }
    /**
     * Setting the field to null makes later calls do nothing, since the response, error and
     * destroy paths can each reach this method.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
