/*
 * Binds TopicContent rows to topic_content_list_item views and opens a detail screen when a row is
 * tapped. Each row shows its name and a count line chosen by contentType. A tap on a type-5 row
 * starts TopicFaqActivity, and any other row starts TopicVideosActivity. Both get the topic id,
 * the name and the row position as "TopicContentType". The adapter keeps the list it was given, so
 * the owner must change that same list or set a new adapter to change the rows.
 */
package com.dallevan.educationmanagment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class TopicContentAdopter extends RecyclerView.Adapter<TopicContentAdopter.ViewHolder>{
    public Activity activity;
    public List<TopicContent> courseItems;

    public TopicContentAdopter(Activity activity, List<TopicContent> courseItems){
        this.activity = activity;
        this.courseItems = courseItems;
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public TopicContentAdopter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.topic_content_list_item, parent, false);
        // create a new one.
        ViewHolder viewHolder = new ViewHolder(contactView,this);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(TopicContentAdopter.ViewHolder viewHolder, int position) {
        TopicContent courseContent = courseItems.get(position);
        viewHolder.topicContentName.setText(courseContent.topicContentName);
        // Types 1 and 3 share the video wording and 2 and 4 share the e-notes wording; for
        // example, Assignment Videos with count 3 shows "[No. of Videos in this topic: 3]".
        if(courseContent.contentType==1){
            viewHolder.topicContentCount.setText("[No. of Videos in this topic: "+courseContent.contentCount+"]");
        }else
        if(courseContent.contentType==2){
            viewHolder.topicContentCount.setText("[No. of E-Notes in this topic: "+courseContent.contentCount+"]");
        }else
        if(courseContent.contentType==3){
            viewHolder.topicContentCount.setText("[No. of Videos in this topic: "+courseContent.contentCount+"]");
        }else
        if(courseContent.contentType==4){
            viewHolder.topicContentCount.setText("[No. of E-Notes in this topic: "+courseContent.contentCount+"]");
        }else
        if(courseContent.contentType==5){
            viewHolder.topicContentCount.setText("[No. of FAQ in this topic: "+courseContent.contentCount+"]");
        }

    }

    @Override
    public int getItemCount() {
        return courseItems.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {
        public TextView topicContentName, topicContentCount;
        public ImageView topicDownloadImage;

        public ViewHolder(View itemView, TopicContentAdopter adopter) {
            super(itemView);
            // The whole row is clickable, and this holder receives the clicks.
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            topicContentName = (TextView) itemView.findViewById(R.id.topic_content_name);
            topicDownloadImage = (ImageView) itemView.findViewById(R.id.topic_download_image);
            topicContentCount = (TextView) itemView.findViewById(R.id.topic_content_count);

        }

        @Override
        public void onClick(View view) {

           // The row's current position indexes into the same courseItems list that was bound.
           TopicContent topicContentItem = courseItems.get(getPosition());
            if(topicContentItem.contentType==5){
                Log.d("testing","FAQ"+ topicContentItem.contentType);
                Intent in = new Intent(activity, TopicFaqActivity.class);
                in.putExtra("TopicID",topicContentItem.topicID);
                in.putExtra("TopicName",topicContentItem.topicName);
                // The position is sent, not contentType; with the activity's order it is
                // contentType minus 1, so FAQ sends 4 and E-Notes sends 1.
                in.putExtra("TopicContentType",getPosition());
                activity.startActivity(in);
            }else{
                Log.d("testing","non FAQ"+ topicContentItem.contentType);
                Intent in = new Intent(activity, TopicVideosActivity.class);
                in.putExtra("TopicID",topicContentItem.topicID);
                in.putExtra("TopicName",topicContentItem.topicName);
                in.putExtra("TopicContentType",getPosition());
                activity.startActivity(in);
            }

        }



    } // inner class ends
}
