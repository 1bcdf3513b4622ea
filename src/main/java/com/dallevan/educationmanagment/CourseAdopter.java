/*
 * RecyclerView adapter that shows Course objects, one course_list_item row per course.
 * onCreateViewHolder inflates a row and wraps it in a ViewHolder, which looks up its views once
 * and listens for taps. onBindViewHolder fills in the name and a summary of the nonzero content
 * counts. A tap finds the course at that row's position and starts LessonsActivity with the
 * course's ID and name.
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

public class CourseAdopter extends RecyclerView.Adapter<CourseAdopter.ViewHolder> {

    /**
     * The activity serves as the Intent context and also starts LessonsActivity when a row is
     * tapped.
     */
    public Activity activity;
    public List<Course> courseItems;


    /**
     * Keeps a reference to the given list, not a copy, so getItemCount, binding and taps all read
     * that same list.
     */
    public CourseAdopter(Activity activity, List<Course> courseItems) {

        this.activity = activity;
        this.courseItems = courseItems;

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        final Course course = courseItems.get(i);

        viewHolder.courseName.setText(course.courseName);

        // Builds a summary that skips zero counts. With 3 videos, 0 E-notes and 2 faq the text is
        // "3 videos, 2 faq"; a leading ", " left by a zero videoCount is dropped, and when all
        // counts are 0 it is empty.
        String strContent = "";
        if(course.videoCount>0)
        {
            strContent =  String.format("%d videos",course.videoCount);
        }
        if(course.enotesCount>0)
        {
            strContent = strContent + String.format(", %d E-notes",course.enotesCount);
        }
        if(course.assignmentVideo>0)
        {
            strContent = strContent + String.format(", %d assignment videos",course.assignmentVideo);
        }
        if(course.assignmentEnotes>0)
        {
            strContent = strContent + String.format(", %d assignment E-notes",course.assignmentEnotes);
        }
        if(course.faqCount>0)
        {
            strContent = strContent + String.format(", %d faq",course.faqCount);
        }

        if(strContent.startsWith(", "))
        {
            strContent = strContent.substring(2);
        }
        viewHolder.courseContent.setText(strContent);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's params are applied to the row.
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.course_list_item, viewGroup, false);

        return new ViewHolder(view,this);

    }

    @Override
    public int getItemCount() {
        //returns the number of elements the RecyclerView will display
        return courseItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView courseName;
        public ImageView courseImage ;
        public TextView courseContent;

        public ViewHolder(View itemView, CourseAdopter adopter) {
            super(itemView);

            itemView.setClickable(true);
            itemView.setOnClickListener(this);

            //Link those objects with their respective views
            courseName = (TextView)itemView.findViewById(R.id.course_name);
            courseImage = (ImageView) itemView.findViewById(R.id.course_image);
            courseContent = (TextView) itemView.findViewById(R.id.course_content);

        }

        /**
         * The course is looked up by the holder's position at tap time rather than kept in the
         * holder, since a recycled holder is rebound to other courses.
         */
        @Override
        public void onClick(View view) {
            // open the lessons of the clicked course
            Course course = courseItems.get(getPosition());
            Intent intent = new Intent(activity,LessonsActivity.class);
            // The extras are keyed "CourseID" (an int) and "CourseName", and the receiving
            // activity must read them under the same keys and types.
            intent.putExtra("CourseID",course.courseID);
            intent.putExtra("CourseName",course.courseName);
            activity.startActivity(intent);

        }

    }

}
