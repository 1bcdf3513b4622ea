/*
 * Binds each Topics item to a row that shows its name, and opens TopicContentActivity for the
 * tapped row, passing that topic's ID and name as the "TopicID" and "TopicName" extras. The
 * adapter holds the caller's list by reference and never changes it.
 */
package com.dallevan.educationmanagment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class TopicsAdopter extends RecyclerView.Adapter<TopicsAdopter.ViewHolder> {

    public List<Topics> courseItems;
    public Activity activity;

    public TopicsAdopter(Activity context, List<Topics> courseItems) {
        this.activity = context;
        this.courseItems = courseItems;
    }


    @Override
    public void onBindViewHolder(TopicsAdopter.ViewHolder viewHolder, int i) {
        // The position indexes straight into the list the adapter was given, so the list must not
        // shrink while this adapter is attached.
        Topics courseDetails = courseItems.get(i);

        viewHolder.topicName.setText(courseDetails.topicName);

    }

    @Override
    public TopicsAdopter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.topics_list_item, viewGroup, false);

        return new TopicsAdopter.ViewHolder(itemView,this);
    }


    @Override
    public int getItemCount() {
        return courseItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView topicName;
        public ImageView topicImage;

        public ViewHolder(View itemView, TopicsAdopter parent) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            topicName = (TextView) itemView.findViewById(R.id.topic_name);
            topicImage = (ImageView) itemView.findViewById(R.id.topic_image);

        }


        @Override
        public void onClick(View view) {
            // getPosition gives this holder's position in the adapter, which picks the tapped
            // topic from the same list that the binding reads from.
            Topics lesson= courseItems.get(getPosition());
            Intent intent = new Intent(activity, TopicContentActivity.class);
            intent.putExtra("TopicID", lesson.topicID);
            intent.putExtra("TopicName",lesson.topicName);
            activity.startActivity(intent);
        }
    }
}
