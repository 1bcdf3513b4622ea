/*
 * Binds each FaqDetail to a row that shows its question and answer, with both texts parsed as HTML
 * so that markup is rendered as styling and not shown as raw tags. Rows are made clickable, but
 * their click handler is empty.
 */
package com.dallevan.educationmanagment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class TopicsFaqAdopter extends RecyclerView.Adapter<TopicsFaqAdopter.ViewHolder> {

    public List<FaqDetail> faqItems;
    public Activity activity;
    public int contentType;

    public TopicsFaqAdopter(Activity context, List<FaqDetail> faqItems, int contentType) {
        this.activity = context;
        this.faqItems = faqItems;
        this.contentType = contentType;
    }


    @Override
    public void onBindViewHolder(TopicsFaqAdopter.ViewHolder viewHolder, int i) {
        // Reads from the list passed in by the activity, which replaces the whole adapter rather
        // than changing this list.
        FaqDetail faqDetails = faqItems.get(i);

        // Html.fromHtml turns tags such as <b> into styled spans, and plain text passes through as
        // it is.
        viewHolder.faqQuestion.setText(Html.fromHtml(faqDetails.question));
        viewHolder.faqAnswer.setText(Html.fromHtml(faqDetails.answer));

    }

    @Override
    public TopicsFaqAdopter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.topic_faq_list_item, viewGroup, false);

        return new TopicsFaqAdopter.ViewHolder(itemView,this);
    }


    @Override
    public int getItemCount() {
        return faqItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView faqQuestion;
        public TextView faqAnswer;

        public ViewHolder(View itemView, TopicsFaqAdopter parent) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            faqQuestion = (TextView) itemView.findViewById(R.id.faq_question);
            faqAnswer = (TextView) itemView.findViewById(R.id.faq_answer);

        }


        @Override
        public void onClick(View view) {
        }
    }
}
