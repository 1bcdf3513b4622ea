/*
 * Shows the content items of one topic (videos, e-notes, assignment videos, assignment e-notes or
 * FAQ) and lets the user play, view, download or delete them. The topic and content type come from
 * intent extras. When online, a Volley POST loads the list; when offline, the local database does.
 * Either way the RecyclerView adapter is rebuilt around a new list. The adapter calls back through
 * the DownloadStart methods. For a video, the item URL first goes to getDownloadURL, and
 * isDownloadAction decides whether the resolved link is streamed to the player or saved by
 * DownloadFileFromURL. PDFs are fetched directly by DownloadPDFFromURL. Both tasks write to a temp
 * file in the app data directory and rename it once progress reaches 100.
 */
package com.dallevan.educationmanagment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicVideosActivity extends AppCompatActivity implements TopicsVideosAdopter.DownloadStart{
    /**
     * Dialog id handled by onCreateDialog; 0 is the only id it builds a dialog for, and any other
     * id returns null.
     */
    public static final int progress_bar_type = 0;
    TextView chapterName;
    Button btnShowProgress;
    /**
     * Each loader replaces this list with a new one instead of filling it, which is why the
     * adapter is recreated every time rather than just notified.
     */
    private List<TopicVideos> storeList=new ArrayList<TopicVideos>();
    private RecyclerView storesRecyclerView;
    /**
     * Reassigned whenever the list is replaced; the delete dialogs and the download tasks call
     * notifyDataSetChanged on whichever adapter is current at that moment.
     */
    private RecyclerView.Adapter storeAdopter;

    private RecyclerView.LayoutManager mLayoutManager ;
    /**
     * Shared by the list loaders, getDownloadURL and onCreateDialog; hidePDialog dismisses it and
     * resets it to null, so at most the most recently assigned dialog is tracked.
     */
    private ProgressDialog pDialog;

    /**
     * Taken from the application object in onCreate and read only by getLocalTopicContent for
     * offline lists.
     */
    EocDataBase eocDataBase;


    Toolbar toolbar;

    TextView emptyMessageView;

    /**
     * Set true by startDownload and startDownloadPDF and false by startvideoPlayer. The
     * asynchronous response in getDownloadURL reads it to choose between saving the file and
     * playing it.
     */
    Boolean isDownloadAction=false;
    String videoFileURL;

    /**
     * Reassigned before each use: getDownloadURL stores the resolved link here just before
     * starting DownloadFileFromURL, and startDownloadPDF stores the PDF URL just before starting
     * DownloadPDFFromURL.
     */
    String downloadFileUrl="https://player.vimeo.com/play/739439767?s=214570173_1517811375_982135af2a6c746c09b50ac056abfbb6&loc=external&context=Vimeo%5CController%5CApi%5CResources%5CVideoController.&download=1&filename=WP_Unit1_Part1_T1toT8165.mp4";

    /**
     * Last path segment of the most recently chosen item URL; the download tasks build the final
     * local file name from it on their background thread.
     */
    String downloadVideoID;

    /**
     * Both stay 0 when the extras are missing, so a missing content type behaves as videos.
     */
    int receivedTopicsID=0;
    int receivedContentType=0;

    /**
     * Written inside the download tasks' doInBackground and read by renamedownloadedFile and
     * deleteTempfile; a running task and the rename step must see the same pair of names.
     */
    String downloadFileName="";
    String downloadTempFileName="";

    /**
     * Holds the most recent task of each kind; a new download replaces the reference without
     * touching an earlier task.
     */
    DownloadFileFromURL downloadFileFromURL;
    DownloadPDFFromURL downloadPDFFromURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics_videos);

        // The toolbar must become the support action bar before getSupportActionBar() is used
        // below, or those calls would have no bar to act on.
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // The cast assumes the manifest declares EocApplication as the application class.
        EocApplication app = ((EocApplication) getApplication());

        eocDataBase = app.eocDataBase;

        chapterName = (TextView) findViewById(R.id.chapter_name);

        emptyMessageView = (TextView) findViewById(R.id.empty_topics);

        storesRecyclerView = (RecyclerView) findViewById(R.id.topic_video_recycleView);
        // Fixed size tells the RecyclerView that item changes do not alter its own bounds, which
        // saves a layout pass.
        storesRecyclerView.setHasFixedSize(true);

        // A grid with a span count of 1 in vertical orientation lays rows out like a plain
        // vertical list.
        mLayoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false);
        storesRecyclerView.setLayoutManager(mLayoutManager);

        // An empty adapter is attached immediately so the list has an adapter before data arrives.
        // receivedContentType is still 0 here because the extras are read later; every loader
        // builds a new adapter with the real type.
        storeList = new ArrayList<TopicVideos>();
        storeAdopter = new TopicsVideosAdopter(this, storeList,receivedContentType);
        storesRecyclerView.setAdapter(storeAdopter);

        Intent intent=getIntent();

        // Without a TopicID extra, nothing is loaded and the list stays empty.
        if(intent!=null && intent.hasExtra("TopicID")){
            receivedTopicsID=intent.getIntExtra("TopicID",0);

            chapterName.setText(intent.getStringExtra("TopicName"));
            receivedContentType=intent.getIntExtra("TopicContentType",0);

            // Counting "connecting" as online means a request may be sent while the link is still
            // coming up; a null active network means offline.
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            boolean isConnected = false;
            if (networkInfo != null && networkInfo.isConnectedOrConnecting())
                isConnected = true;

            // content types: 0 videos, 1 e-notes, 2 assignment videos, 3 assignment e-notes, 4 FAQ
            if(receivedContentType==0){
                // Online branches also set the toolbar title, while the offline branches keep the
                // default title.
                if(isConnected) {

                    getSupportActionBar().setTitle("Videos");
                    getTopicVideo(receivedTopicsID, Constants.getTopicsVideosURL);

                }
                else {
                    getLocalTopicContent(receivedTopicsID,0);
                }
            }else if(receivedContentType==1){
                if(isConnected){
                    getSupportActionBar().setTitle("E-Notes");
                    getTopicEnotes(receivedTopicsID, Constants.getTopicsEnotesURL);
                }
                else {
                   getLocalTopicContent(receivedTopicsID,1);
                }
            }
            else if(receivedContentType==2){
                if(isConnected){
                    getSupportActionBar().setTitle("Assignment Videos");
                    getTopicAssignmentVideo(receivedTopicsID, Constants.getTopicsAssignmentVideoURL);
                }
                else {
                    getLocalTopicContent(receivedTopicsID,2);
                }
            }else if(receivedContentType==3) {
                if(isConnected){
                    getSupportActionBar().setTitle("Assignment E-Notes");
                    getTopicAssignmentEnotes(receivedTopicsID, Constants.getTopicsAssignmentEnotesURL);
                }
                else {
                    getLocalTopicContent(receivedTopicsID,3);
                }
            }else if(receivedContentType==4){
                // When online, type 4 only sets the title and no list is loaded here; when
                // offline, the database supplies the rows.
                if(isConnected){
                    getSupportActionBar().setTitle("FAQ");
                }
                else {
                    getLocalTopicContent(receivedTopicsID,4);
                }
            }

        }
    }

    /**
     * Replaces the list with rows from the local database. The query uses the receivedTopicsID
     * field rather than the topicsID parameter, which hold the same value at every call in
     * onCreate. The adapter gets receivedContentType, which matches the contentType argument at
     * each call site.
     */
    void getLocalTopicContent(int topicsID,int contentType){
        storeList=eocDataBase.getTopicContentList(receivedTopicsID,contentType);
        storeAdopter = new TopicsVideosAdopter(this, storeList, receivedContentType);
        storesRecyclerView.setAdapter(storeAdopter);
    }

    /**
     * Shows a blocking progress dialog, then POSTs {"TopicID": topicID} to urlEnd through the
     * application's shared Volley queue. A response with success == 1 turns every entry of the
     * "videos" array into a row named by its "VideoName". Any other success value shows the
     * server's message in a toast. For example,
     * {"success":1,"message":"ok","videos":[{"VideoName":"A"},{"VideoName":"B"}]} yields two rows,
     * A and B.
     */
    void getTopicVideo(int topicID,String urlEnd){
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading! Please wait, you're almost there.");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        // The topic id travels as a JSON body; the same shape is used by all five list loaders.
        JSONObject request = new JSONObject();
        try {
            request.put("TopicID", topicID);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.POST, urlEnd, request, new com.android.volley.Response.Listener<JSONObject>() {
            // Volley delivers this callback on the main thread, so the adapter and the views can
            // be touched directly.
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before parsing so that the success path, the server-message path and
                // the parse-failure path all leave no dialog on screen.
                hidePDialog();
                try {
                    // A missing "success" or "message" key throws JSONException, which falls to
                    // the catch and shows the retry toast instead of updating the list.
                    int success = response.getInt("success");
                    String message = response.getString("message");
                    if (success == 1) {
                        JSONArray videos = response.getJSONArray("videos");
                        storeList = new ArrayList<>();
                        for (int i = 0; i < videos.length(); i++) {
                            JSONObject singleChapter = videos.getJSONObject(i);
                            TopicVideos topicVideos = new TopicVideos();
                            topicVideos.topicVideoName = singleChapter.getString("VideoName");
                            storeList.add(topicVideos);
                        }
                        // A new adapter is needed because storeList now points to a new list
                        // object that the old adapter does not hold.
                        storeAdopter = new TopicsVideosAdopter(TopicVideosActivity.this, storeList, receivedContentType);
                        storesRecyclerView.setAdapter(storeAdopter);
                        storeAdopter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(TopicVideosActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(TopicVideosActivity.this, "Loading failed, Please retry", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are only logged; the old list stays on screen and the
                // user sees no message.
                Log.d("error respnce", "Error: " + error.getMessage());
                hidePDialog();
            }
        });

        // Caching is off so every visit fetches the current list instead of a stored response.
        strReq.setShouldCache(false);
        EocApplication.getInstance().getRequestQueue().add(strReq);

    }
    /**
     * Same flow as getTopicVideo, except that the rows come from the "enotes" array and each name
     * is read from "EnotesName". The name is still stored in topicVideoName, so one row type
     * serves all content kinds.
     */
    void getTopicEnotes(int topicID,String urlEnd){
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading! Please wait, you're almost there.");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        JSONObject request = new JSONObject();
        try {
            request.put("TopicID", topicID);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.POST, urlEnd, request, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hidePDialog();
                try {
                    int success = response.getInt("success");
                    String message = response.getString("message");
                    if (success == 1) {
                        JSONArray videos = response.getJSONArray("enotes");
                        storeList = new ArrayList<>();
                        for (int i = 0; i < videos.length(); i++) {
                            JSONObject singleChapter = videos.getJSONObject(i);
                            TopicVideos topicVideos = new TopicVideos();
                            topicVideos.topicVideoName = singleChapter.getString("EnotesName");
                            storeList.add(topicVideos);
                        }
                        storeAdopter = new TopicsVideosAdopter(TopicVideosActivity.this, storeList, receivedContentType);
                        storesRecyclerView.setAdapter(storeAdopter);
                        storeAdopter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(TopicVideosActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(TopicVideosActivity.this, "Loading failed, Please retry", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error respnce", "Error: " + error.getMessage());
                hidePDialog();
            }
        });

        strReq.setShouldCache(false);
        EocApplication.getInstance().getRequestQueue().add(strReq);

    }

    /**
     * Same flow as getTopicVideo, reading the "assignmentVideos" array and each entry's
     * "assignmentVideoName".
     */
    void getTopicAssignmentVideo(int topicID,String urlEnd){
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading! Please wait, you're almost there");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        JSONObject request = new JSONObject();
        try {
            request.put("TopicID", topicID);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.POST, urlEnd, request, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hidePDialog();
                try {
                    int success = response.getInt("success");
                    String message = response.getString("message");
                    if (success == 1) {
                        JSONArray videos = response.getJSONArray("assignmentVideos");
                        storeList = new ArrayList<>();
                        for (int i = 0; i < videos.length(); i++) {
                            JSONObject singleChapter = videos.getJSONObject(i);
                            TopicVideos topicVideos = new TopicVideos();
                            topicVideos.topicVideoName = singleChapter.getString("assignmentVideoName");
                            storeList.add(topicVideos);
                        }
                        storeAdopter = new TopicsVideosAdopter(TopicVideosActivity.this, storeList, receivedContentType);
                        storesRecyclerView.setAdapter(storeAdopter);
                        storeAdopter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(TopicVideosActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(TopicVideosActivity.this, "Loading failed, Please retry", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error respnce", "Error: " + error.getMessage());
                hidePDialog();
            }
        });

        strReq.setShouldCache(false);
        EocApplication.getInstance().getRequestQueue().add(strReq);

    }

    /**
     * Same flow as getTopicVideo, reading the "assignmentEnotes" array and each entry's
     * "assignmentEnotesName".
     */
    void getTopicAssignmentEnotes(int topicID,String urlEnd){
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading! Please wait, you're almost there.");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        JSONObject request = new JSONObject();
        try {
            request.put("TopicID", topicID);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.POST, urlEnd, request, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hidePDialog();
                try {
                    int success = response.getInt("success");
                    String message = response.getString("message");
                    if (success == 1) {
                        JSONArray videos = response.getJSONArray("assignmentEnotes");
                        storeList = new ArrayList<>();
                        for (int i = 0; i < videos.length(); i++) {
                            JSONObject singleChapter = videos.getJSONObject(i);
                            TopicVideos topicVideos = new TopicVideos();
                            topicVideos.topicVideoName = singleChapter.getString("assignmentEnotesName");
                            storeList.add(topicVideos);
                        }
                        storeAdopter = new TopicsVideosAdopter(TopicVideosActivity.this, storeList, receivedContentType);
                        storesRecyclerView.setAdapter(storeAdopter);
                        storeAdopter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(TopicVideosActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(TopicVideosActivity.this, "Loading failed, Please retry", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error respnce", "Error: " + error.getMessage());
                hidePDialog();
            }
        });

        strReq.setShouldCache(false);
        EocApplication.getInstance().getRequestQueue().add(strReq);

    }

    /**
     * Same flow as getTopicVideo, reading the "faqs" array and taking each row's name from
     * "assignmentTextName".
     */
    void getTopicFAQ(int topicID,String urlEnd){
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading! Please wait, you're almost there.");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        JSONObject request = new JSONObject();
        try {
            request.put("TopicID", topicID);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.POST, urlEnd, request, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hidePDialog();
                try {
                    int success = response.getInt("success");
                    String message = response.getString("message");
                    if (success == 1) {
                        JSONArray videos = response.getJSONArray("faqs");
                        storeList = new ArrayList<>();
                        for (int i = 0; i < videos.length(); i++) {
                            JSONObject singleChapter = videos.getJSONObject(i);
                            TopicVideos topicVideos = new TopicVideos();
                            topicVideos.topicVideoName = singleChapter.getString("assignmentTextName");
                            storeList.add(topicVideos);
                        }
                        storeAdopter = new TopicsVideosAdopter(TopicVideosActivity.this, storeList, receivedContentType);
                        storesRecyclerView.setAdapter(storeAdopter);
                        storeAdopter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(TopicVideosActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(TopicVideosActivity.this, "Loading failed, Please retry", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error respnce", "Error: " + error.getMessage());
                hidePDialog();
            }
        });

        strReq.setShouldCache(false);
        EocApplication.getInstance().getRequestQueue().add(strReq);

    }
    /**
     * Handles the toolbar's up arrow, which onCreate enabled, by acting as the back button so the
     * previous screen is shown again.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void startvideoPlayer(String fileURL) {

        // Must be set before getDownloadURL is called, because that method's response reads the
        // flag later, on the main thread.
        isDownloadAction=false;

        // lastIndexOf returns -1 when there is no slash, so the whole string becomes the id.
        String videoID = fileURL.substring(fileURL.lastIndexOf('/') + 1);
        downloadVideoID=videoID;
        // This local variable shadows the field of the same name, so the field used by the
        // download tasks is not changed here.
        String downloadFileName=videoID+".mp4";
        String localFileSavePath = getApplicationInfo().dataDir + "/" + downloadFileName;

        File file = new File(localFileSavePath);
        try {

            if (!file.exists()) {


                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

                boolean isConnected = false;
                if (networkInfo != null && networkInfo.isConnectedOrConnecting())
                    isConnected = true;

                if (isConnected) {
                    String videoURL = Constants.vimeoVideosURL + videoID;
                    getDownloadURL(videoURL + "?access_token=YOUR_VIMEO_ACCESS_TOKEN");
                } else {
                    new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).setTitle("Network")
                            .setMessage("You are not connected to internet, please connect and retry.")
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            })
                            .setNegativeButton("Cancel", null).show();
                }
            } else {
                // The "VideoID" extra carries a full file path on this branch and a remote URL
                // when sent from getDownloadURL.
                Intent intent = new Intent(this, VideoPlayerActivity.class);
                intent.putExtra("VideoID", localFileSavePath);
                startActivity(intent);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }


    }

    @Override
    public void startPDFViewer(String fileURL) {


        String videoID = fileURL.substring(fileURL.lastIndexOf('/') + 1);
        String downloadFileName=videoID;
        String localFileSavePath = getApplicationInfo().dataDir + "/" + downloadFileName;
        File nomediFile=new File(localFileSavePath);

        try {
            if (!nomediFile.exists()) {
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                boolean isConnected = false;
                if (networkInfo != null && networkInfo.isConnectedOrConnecting())
                    isConnected = true;

                if (isConnected) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    // The PDF URL is appended as-is, without URL encoding, after "url=".
                    String pdfURL = "http://docs.google.com/gview?embedded=true&url=" + fileURL;
                    intent.putExtra("WebURL", pdfURL);
                    startActivity(intent);
                } else {
                    new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).setTitle("Network")
                            .setMessage("You are not connected to internet, please connect and retry.")
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            })
                            .setNegativeButton("Cancel", null).show();
                }

            } else {
                Intent intent = new Intent(this, PDFViewActivity.class);
                intent.putExtra("PDFURL", fileURL);
                startActivity(intent);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }


    }

    @Override
    public void startDownload(String downloadURL,int pos) {

        isDownloadAction=true;
        // Records the requested URL; the download itself uses the link resolved later by
        // getDownloadURL.
        videoFileURL=downloadURL;

        String videoID = downloadURL.substring(downloadURL.lastIndexOf('/') + 1);

        downloadVideoID=videoID;
        String downloadFileName=videoID+".mp4";
        String localFileSavePath = getApplicationInfo().dataDir + "/" + downloadFileName;
        // Declared final so the delete dialog's listener, which runs later, can capture it.
        final File nomediFile=new File(localFileSavePath);


        try {
            if (!nomediFile.exists()) {
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

                boolean isConnected = false;
                if (networkInfo != null && networkInfo.isConnectedOrConnecting())
                    isConnected = true;

                if (isConnected) {
                    String videoURL = Constants.vimeoVideosURL + videoID;
                    getDownloadURL(videoURL + "?access_token=YOUR_VIMEO_ACCESS_TOKEN");


                } else {
                    new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).setTitle("Network")
                            .setMessage("You\'re Not Connected To Internet, Offline")
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            })
                            .setNegativeButton("Cancel", null).show();
                }
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you want to delete thid video ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // After the file is deleted, the current adapter is told to rebind
                                // its rows so they reflect the change.
                                nomediFile.delete();
                                storeAdopter.notifyDataSetChanged();

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog questionSet = builder.create();
                questionSet.setTitle("Delete Video");
                questionSet.show();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }


    @Override
    public void startDownloadPDF(String downloadURL, int postion) {
        isDownloadAction=true;
        videoFileURL=downloadURL;

        downloadFileUrl=downloadURL;

        String videoID = downloadURL.substring(downloadURL.lastIndexOf('/') + 1);
        // The background task reads this field to name the finished file, so it must be set before
        // execute is called.
        downloadVideoID=videoID;
        String downloadFileName=videoID;
        String localFileSavePath = getApplicationInfo().dataDir + "/" + downloadFileName;
        final File nomediFile=new File(localFileSavePath);


        try {
            if (!nomediFile.exists()) {
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

                boolean isConnected = false;
                if (networkInfo != null && networkInfo.isConnectedOrConnecting())
                    isConnected = true;

                if (isConnected) {
                    downloadPDFFromURL=new DownloadPDFFromURL();
                    // The position is copied onto the task before it starts.
                    downloadPDFFromURL.postion = postion;
                    downloadPDFFromURL.execute(downloadFileUrl);
                } else {
                    new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).setTitle("Network")
                            .setMessage("You\'re Not Connected To Internet, Offline")
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            })
                            .setNegativeButton("Cancel", null).show();
                }
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you want to delete thid E-notes ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                nomediFile.delete();
                                storeAdopter.notifyDataSetChanged();

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog questionSet = builder.create();
                questionSet.setTitle("Delete E-notes");
                questionSet.show();


            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Downloads one PDF in the background while a horizontal, non-cancelable dialog shows progress
     * from 0 to 100. The bytes go to dataDir/temp.pdf. When progress 100 is published, the temp
     * file is renamed to downloadFileName. The result string is null on success and the exception
     * text on failure, and onPostExecute uses it to choose between refreshing the list and showing
     * the interruption dialog.
     */
    class DownloadPDFFromURL extends AsyncTask<String, String, String> {
        int postion = 0;
        private ProgressDialog downloadDialog;

        public DownloadPDFFromURL() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Created on the main thread, before doInBackground starts, so onProgressUpdate and
            // onPostExecute always find it set.
            downloadDialog = new ProgressDialog(TopicVideosActivity.this);
            downloadDialog.setMessage("Downloading file. Please wait...");
            downloadDialog.setIndeterminate(false);
            downloadDialog.setMax(100);
            downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadDialog.setCancelable(false);
            downloadDialog.show();
            downloadDialog.setProgress(0);

            ConnectivityManager conn = (ConnectivityManager) TopicVideosActivity.this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNet = conn.getActiveNetworkInfo();

            if (activeNet != null) {
                activeNet.isConnectedOrConnecting();
            }


        }
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();

                conection.connect();

                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(),
                        8192);

                // Output stream
                downloadTempFileName="temp.pdf";
                // The names are set before deleteTempfile, which builds its path from
                // downloadTempFileName; calling it earlier would target the name left by a
                // previous download.
                downloadFileName=downloadVideoID;
                // Removes a temp file left by an earlier interrupted attempt, so the stream starts
                // from an empty file.
                deleteTempfile();

                output = new FileOutputStream(getApplicationInfo().dataDir
                        +"/"+downloadTempFileName);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);

                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // getContentLength returns -1 when the server sends no length. In that case 100 is
                // published after the loop, so the rename step still runs.
                if (lenghtOfFile < 0) {
                    publishProgress("100");
                }

            } catch (Exception e) {
                Log.e("Error: ", e.toString());
                return e.toString();
            } finally {
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Null is the success signal checked by onPostExecute.
            return null;
        }

        /**
         * Runs on the main thread for every published value. The value 100 is also the trigger
         * that moves the temp file to its final name.
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            downloadDialog.setProgress(Integer.parseInt(progress[0]));
            if(Integer.parseInt(progress[0])==100){
                renamedownloadedFile();
            }


        }
        /**
         * A non-null result is the exception text from doInBackground; a null result means the
         * stream finished, and the list is rebound so the rows can show the new file.
         */
        @Override
        protected void onPostExecute(String file_url) {

            // dismiss the dialog after the file was downloaded
            downloadDialog.dismiss();
            if (file_url != null) {
                downloadInterept();
            }
            else {
                storeAdopter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Video counterpart of DownloadPDFFromURL. It writes to dataDir/tempVideo.mp4 and renames that
     * file to downloadVideoID + ".mp4" at 100 percent. It is started only from the getDownloadURL
     * response, with the resolved link as its URL.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        int postion = 0;
        private ProgressDialog downloadDialog;

        public DownloadFileFromURL() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            downloadDialog = new ProgressDialog(TopicVideosActivity.this);
            downloadDialog.setMessage("Downloading file. Please wait...");
            downloadDialog.setIndeterminate(false);
            downloadDialog.setMax(100);
            downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadDialog.setCancelable(false);
            downloadDialog.show();
            downloadDialog.setProgress(0);

            ConnectivityManager conn = (ConnectivityManager) TopicVideosActivity.this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNet = conn.getActiveNetworkInfo();

            if (activeNet != null) {
                activeNet.isConnectedOrConnecting();
            }


        }
        /**
         * Same stream, progress and length handling as the PDF task. For example, a length of
         * 4,096 reaches 25, 50, 75 and 100 after each 1,024-byte chunk, if every read returns a
         * full buffer.
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();

                conection.connect();

                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(),
                        8192);

                // Output stream
                String videoID = downloadVideoID+".mp4";
                downloadFileName=videoID;
                downloadTempFileName="tempVideo.mp4";
                deleteTempfile();

                output = new FileOutputStream(getApplicationInfo().dataDir
                        +"/"+downloadTempFileName);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);

                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                if (lenghtOfFile < 0) {
                    publishProgress("100");
                }

            } catch (Exception e) {
                // The log line says network error for any exception, including file errors.
                Log.e("Error: ", "network error disconnected"+e.getMessage());
                return e.toString();
            } finally {
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            downloadDialog.setProgress(Integer.parseInt(progress[0]));
            if(Integer.parseInt(progress[0])==100){
                renamedownloadedFile();
            }


        }
        @Override
        protected void onPostExecute(String file_url) {

            // dismiss the dialog after the file was downloaded
            downloadDialog.dismiss();
            if (file_url != null) {
                downloadInterept();
            }
            else {
                storeAdopter.notifyDataSetChanged();
            }
        }
        @Override
        protected void onCancelled(String aVoid) {
            super.onCancelled(aVoid);
            cancel(true);
        }
    }
    /**
     * Activity's legacy dialog hook. For id 0 it builds and shows a horizontal 0–100 progress
     * dialog and stores it in pDialog, so hidePDialog can dismiss it later.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(false);
                pDialog.show();
                pDialog.setProgress(0);
                return pDialog;
            default:
                return null;
        }
    }


    /**
     * Shown by both download tasks when doInBackground returned an error string. The Retry
     * listener's body is empty.
     */
    void downloadInterept(){
        new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).setTitle("Download Failed")
                .setMessage("Download Interrupted, Please Retry")
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    /**
     * Moves the finished temp file to its final name in the app data directory. If the target
     * already exists, an IOException is thrown and caught on the spot, which only prints a stack
     * trace, and the rename is still attempted. The boolean result of renameTo is not checked.
     */
    void renamedownloadedFile(){
        String localSavePath = getApplicationInfo().dataDir + "/";
        File tempFile = new File(localSavePath + downloadTempFileName);
        File videoFile = new File(localSavePath + downloadFileName);

        if (videoFile.exists()) {
            try {
                throw new IOException("File already exists!");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        tempFile.renameTo(videoFile);
    }
    /**
     * Deletes the temp file named by downloadTempFileName. On a first download there is no temp
     * file, so delete returns false and the "failed" line is printed; this is the normal case, not
     * an error.
     */
    void deleteTempfile(){
        String localSavePath = getApplicationInfo().dataDir + "/" + downloadTempFileName;
        try {

            File file = new File(localSavePath);
            if(file.delete()){
                System.out.println(file.getName() + " is deleted!");
            }else{
                System.out.println("Delete operation is failed.");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Background task that fetches the fixed URL (built from the base URL passed in), saves the
     * body under the app's external files directory and then passes the file to
     * CryptoUtils.encrypt. responseCode and fileExists are recorded for onPostExecute. The list
     * given to the constructor is copied into fileNameList.
     */
    private class AsyncMultipleDownloadFile extends AsyncTask<String, String, String> {

        private String URL;
        private int responseCode;
        private boolean fileExists=false;

        private List<TopicVideos> fileNameList= new ArrayList<TopicVideos>();
        public AsyncMultipleDownloadFile(String baseURL, List<TopicVideos> fileNames) {
            fileNameList.addAll(fileNames);
            URL=baseURL;
        }

        /**
         * Everything here runs off the main thread; the results reach the UI only through
         * responseCode and fileExists, which onPostExecute reads.
         */
        protected String doInBackground(String... aurl) {
            publishProgress("Sleeping...");

            try {
                //build url
                String url = URL+"https://player.vimeo.com/play/739439767?s=214570173_1517811375_982135af2a6c746c09b50ac056abfbb6&loc=external&context=Vimeo%5CController%5CApi%5CResources%5CVideoController.&download=1&filename=WP_Unit1_Part1_T1toT8165.mp4";
                System.setProperty("http.agent", "");
                String localSavePath = Environment.getExternalStorageDirectory().toString(); //储存地址

                // mkdirs has no effect when the directory already exists; its boolean result is
                // not checked.
                File root =new File(localSavePath+"/EOC_files");
                root.mkdirs();

                HttpURLConnection uc    = (HttpURLConnection)(new java.net.URL(url).openConnection());
                uc.setDoOutput(true);
                System.setProperty("http.agent", "");
                // Redirects are not followed, so a 3xx reply leaves responseCode other than 200,
                // and onPostExecute reports the file as not found.
                uc.setInstanceFollowRedirects(false);
                uc.setRequestProperty("Accept", "*/*");
                uc.connect();


                //this will be used to get file size in bytes
                int FILESIZE = uc.getContentLength();

                //gets the server response
                responseCode=uc.getResponseCode();

                // Only a 200 reply writes anything; any other code skips straight to the return
                // with fileExists still false.
                if(uc.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    InputStream readStream = uc.getInputStream();
                    byte data[] = new byte[1024];

                    File file = new File(getExternalFilesDir("EOC_files"),".nomedia"+"https://player.vimeo.com/play/739439767?s=214570173_1517811375_982135af2a6c746c09b50ac056abfbb6&loc=external&context=Vimeo%5CController%5CApi%5CResources%5CVideoController.&download=1&filename=WP_Unit1_Part1_T1toT8165.mp4");

                    // An existing file is left untouched and only flagged, so a repeated request
                    // does not download again.
                    if (!file.exists()) {

                        FileOutputStream outstream = new FileOutputStream(file);
                        long totalWritedBytes = 0;
                        int writedBytesPerData = 0;

                        // read returns -1 at end of stream, so the > 0 test ends the loop there.
                        // The percentage uses the same long arithmetic as the other tasks.
                        while ((writedBytesPerData = readStream.read(data)) > 0) {
                            outstream.write(data, 0, writedBytesPerData );
                            totalWritedBytes += writedBytesPerData;
                            publishProgress("" + (int) ((totalWritedBytes * 100) / FILESIZE));
                        }

                        try {
                            // The same File is passed as both input and output. A CryptoException
                            // is only printed, and the streams are then flushed and closed as on
                            // success.
                            CryptoUtils.encrypt("has",file,file);

                        } catch (CryptoException e1) {
                            e1.printStackTrace();
                        }
                        // flushing output
                        outstream.flush();

                        // closing streams
                        outstream.close();
                        fileExists=false;
                    }
                    else
                    {
                        fileExists=true;
                    }
                }



            }
            catch (FileNotFoundException fnfe)
            {
                Toast.makeText(TopicVideosActivity.this,"File not found Exception!!",Toast.LENGTH_SHORT).show();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }


        @Override
        protected void onPreExecute(){
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String unused) {

            // Runs on the main thread. responseCode keeps its default of 0 when an exception
            // happens before the reply is read, which also leads to the "not found" toast.
            if(responseCode==HttpURLConnection.HTTP_OK)
            {
                if(fileExists)
                {
                    Toast.makeText(TopicVideosActivity.this, "File already exists in Library.",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(TopicVideosActivity.this, "File downloaded sucessfully and saved in Library",Toast.LENGTH_LONG).show();
                }

            }
            else
            {
                Toast.makeText(TopicVideosActivity.this,"File not found in the server",Toast.LENGTH_SHORT).show();
            }
        }
    }

    //---------------------------video download using vimeo------------------
    void getDownloadURL(String endPoint){
        // Resolves a video id to a downloadable link with a GET request. The response must hold a
        // "download" array; only its first entry's "link" and "size" are used. In download mode
        // the reported size is checked against free space in the app data directory before
        // DownloadFileFromURL starts. In play mode the link is streamed straight to
        // VideoPlayerActivity without saving.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCanceledOnTouchOutside(false);
        // The dialog blocks further taps until the response or error callback calls hidePDialog.
        pDialog.show();

        JSONObject request = new JSONObject();
        try {
            request.put("TopicID", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.GET, endPoint, request, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hidePDialog();
                try {

                    String downloadLink="";
                    JSONArray jsonArray=response.getJSONArray("download");
                    // An empty "download" array ends the callback after the dialog is dismissed,
                    // with no message shown.
                    if (jsonArray.length()>0){

                        JSONObject jsonObject=jsonArray.getJSONObject(0);
                        downloadLink=jsonObject.getString("link");
                        // The size arrives as a string and is parsed into a long byte count.
                        long downlaodFileSize=Long.valueOf(jsonObject.getString("size"));
                        // getFreeSpace reports the free bytes on the partition holding the data
                        // directory.
                        long freeSpace=new File(getApplicationInfo().dataDir + "/").getFreeSpace();
                        // Stored in the field that DownloadFileFromURL is started with a few lines
                        // below.
                        downloadFileUrl=downloadLink;
                        Log.d("download Link","freespace:"+freeSpace);
                        Log.d("download Link","FileSize"+downlaodFileSize);
                        if(isDownloadAction) {
                            // For example, a file of 300,000,000 bytes with 200,000,000 free shows
                            // this dialog, and its Clear button opens the system storage settings
                            // instead of downloading.
                            if(freeSpace < downlaodFileSize) {
                                new AlertDialog.Builder(TopicVideosActivity.this).setIcon(R.mipmap.ic_launcher).setTitle("Error")
                                        .setMessage("Hi there is no enough memory, please retry after clearing space")
                                        .setPositiveButton("Clear", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                startActivityForResult( new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS), 0);
                                            }
                                        })
                                        .setNegativeButton("Cancel", null).show();
                            }
                            else {
                                downloadFileFromURL = new DownloadFileFromURL();
                                downloadFileFromURL.execute(downloadFileUrl);
                            }
                        }
                        else {
                            // Play mode streams from the resolved remote link, so nothing is saved
                            // and no temp-file renaming takes place.
                            Intent intent = new Intent(TopicVideosActivity.this, VideoPlayerActivity.class);
                            intent.putExtra("VideoID", downloadFileUrl);
                            startActivity(intent);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error respnce", "Error: " + error.getMessage());
                hidePDialog();
            }
        });

        strReq.setShouldCache(false);
        EocApplication.getInstance().getRequestQueue().add(strReq);

    }
    /**
     * Picks the unit from the base-1024 logarithm and prints the scaled value with at most one
     * decimal. For example, 1,536 gives log10(1536)/log10(1024) ≈ 1.06, which truncates to 1, so
     * the result is 1,536/1,024 = 1.5 and "1.5 KB". Zero and negative sizes return "0" before the
     * logarithm, which would be undefined for them.
     */
    public static String readableFileSize(long size) {
        if(size <= 0)
            return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups))+ " " + units[digitGroups];
    }

    /**
     * Dismisses any loading dialog still showing, so its window does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }
    /**
     * The null check lets this be called from several callbacks and from onDestroy without error.
     * Resetting the field to null records that no dialog is showing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }



}
