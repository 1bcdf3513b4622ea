/*
 * Shows each Lesson's name in a row and, on a tap, starts TopicsActivity with that lesson's ID and
 * name as Intent extras. The adapter reads the list it was given directly, so its owner replaces
 * the whole adapter to show a new list.
 */
package com.dallevan.educationmanagment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Binds lesson names to topics_list_item rows and opens TopicsActivity for the tapped lesson.
 */
public class LessonsAdopter extends RecyclerView.Adapter<LessonsAdopter.ViewHolder> {

    public List<Lesson> lessonItems;
    /**
     * Serves both as the Context for building the Intent and as the caller that starts
     * TopicsActivity.
     */
    public Activity activity;

    public LessonsAdopter(Activity context, List<Lesson> lessonItems) {
        this.activity = context;
        this.lessonItems = lessonItems;
    }

    @Override
    public void onBindViewHolder(LessonsAdopter.ViewHolder viewHolder, int i) {
        viewHolder.lessonName.setText(lessonItems.get(i).lessonName);
    }

    @Override
    public LessonsAdopter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.topics_list_item, viewGroup, false);
        return new LessonsAdopter.ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows no rows.
        return lessonItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView lessonName;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each row view reports its own taps to this holder, which turns the tap into a
            // lesson.
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            lessonName = (TextView) itemView.findViewById(R.id.topic_name);
        }

        @Override
        public void onClick(View view) {
            // getPosition gives the row's adapter position at tap time and indexes the same list
            // the rows were bound from.
            Lesson lesson = lessonItems.get(getPosition());
            Intent intent = new Intent(activity, TopicsActivity.class);
            // TopicsActivity reads these extra keys.
            intent.putExtra("LessonID", lesson.lessonID);
            intent.putExtra("LessonName", lesson.lessonName);
            activity.startActivity(intent);
        }
    }
}
