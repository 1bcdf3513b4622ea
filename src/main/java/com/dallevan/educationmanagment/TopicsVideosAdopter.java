/*
 * Binds topic content items to rows whose label, icons and tap actions all depend on one
 * contentType shared by the whole adapter. For each item it takes the last path segment of
 * topicVideoName as a file name, adds ".mp4" for types 0 and 2, and checks whether that file
 * exists in the app's data directory to pick a download icon or a delete icon. Taps call back into
 * the hosting activity through DownloadStart: the icon starts a download, and the row opens a
 * video player or a PDF viewer. Each item's progress field drives the row's ProgressBar.
 */
package com.dallevan.educationmanagment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.List;

// Content types: 0 video, 1 e-notes PDF, 2 assignment video, 3 assignment e-notes PDF, 4 FAQ
public class TopicsVideosAdopter extends RecyclerView.Adapter<TopicsVideosAdopter.ViewHolder> {

    public List<TopicVideos> courseItems;
    public Activity activity;
    public int contentType;



    public TopicsVideosAdopter(Activity context, List<TopicVideos> courseItems, int contentType) {
        this.activity = context;
        this.courseItems = courseItems;
        this.contentType = contentType;
    }


    @Override
    public void onBindViewHolder(TopicsVideosAdopter.ViewHolder viewHolder, int i) {
        TopicVideos courseDetails = courseItems.get(i);

        String courseVideoNos = "";
        // lastIndexOf returns -1 when there is no slash, so adding 1 gives 0 and the whole name is
        // kept; for example "media/v/intro" gives "intro", and "intro" stays "intro".
        String fileName = courseDetails.topicVideoName.substring(courseDetails.topicVideoName.lastIndexOf('/') + 1);

        String courseVideoPath;
        // Types 1, 3 and 4 use the file name as it is; only types 0 and 2 get the .mp4 suffix, so
        // "intro" becomes "intro.mp4".
        if(contentType != 0 && contentType != 2){
            courseVideoPath = fileName;
        }else{
            courseVideoPath = fileName+".mp4"; // for video
        }
        // The full path is the app's data directory, then a slash, then the file name, for example
        // <dataDir>/intro.mp4.
        String courseVideoFullPath = activity.getApplicationInfo().dataDir+"/"+courseVideoPath;
        File mediafile = new File(courseVideoFullPath);
        try {
            // If the file exists, the row shows the delete icon; if not, it shows the download
            // icon.
            if (!mediafile.exists()) {
                viewHolder.topicImage.setImageResource(R.mipmap.download_button);
            } else {
                viewHolder.topicImage.setImageResource(R.mipmap.button_availableoffline_delete);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        String courseVideoButtonName = "";

        if(contentType == 0) {
            // Labels count rows from 1 by position, so the row at position 0 reads "Video 1".
            courseVideoButtonName = "Video "+(i+1);
            viewHolder.playImage.setImageResource(R.mipmap.button_play_video);
        }else if(contentType == 1){
            courseVideoButtonName = "E-Notes "+(i+1);
            viewHolder.playImage.setImageResource(R.mipmap.button_open_enotes);
        }else if(contentType == 2){
            courseVideoButtonName = "Assignment Video "+(i+1);
            viewHolder.playImage.setImageResource(R.mipmap.button_play_video);
        }else if(contentType == 3) {
            courseVideoButtonName = "Assignment E-Notes "+(i+1);
            viewHolder.playImage.setImageResource(R.mipmap.button_open_enotes);
        }else if(contentType == 4){
            courseVideoButtonName = "Faq "+(i+1);
        }

        viewHolder.topicName.setText(courseVideoButtonName);


        // The listener reads the file name and position from the view's tags instead of capturing
        // them, so a recycled view acts on the item it was last bound to.
        viewHolder.topicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uid=view.getTag(R.string.tag_video_ID).toString();
                int position = Integer.parseInt(view.getTag(R.string.tag_video_position).toString());
                TopicVideos courseDetails;
                // The PDF types pass the full topicVideoName to the host, while the video types
                // pass only the trimmed file name taken from the tag.
                if(contentType == 1 || contentType == 3){
                    courseDetails= courseItems.get(position);
                    ((DownloadStart) activity).startDownloadPDF(courseDetails.topicVideoName,position);
                }else if(contentType == 0 || contentType == 2 ){
                    ((DownloadStart) activity).startDownload(uid,position);
                }
            }
        });
        // These tags are what the click listener above reads, and they are set on every bind,
        // before any click can happen.
        viewHolder.topicImage.setTag(R.string.tag_video_ID,fileName);
        viewHolder.topicImage.setTag(R.string.tag_video_position,i);
        // Progress is set again on every bind, so a change to an item's progress shows once that
        // row is bound again.
        viewHolder.progressBar.setProgress(courseDetails.progress);

    }

    @Override
    public TopicsVideosAdopter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.topics_video_list_item, viewGroup, false);

        return new TopicsVideosAdopter.ViewHolder(itemView,this);
    }


    @Override
    public int getItemCount() {
        return courseItems.size();
    }

    /**
     * Callbacks the host activity must implement; the adapter casts its activity to this type, so
     * a host that lacks it fails with ClassCastException on the first tap.
     */
    interface DownloadStart {
        void startDownload(String fileName,int position);
        void startvideoPlayer(String fileName);
        void startPDFViewer(String fileName);
        void startDownloadPDF(String fileName, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView topicName;
        public ImageView topicImage;
        public ProgressBar progressBar;
        public ImageView playImage;

        public ViewHolder(View itemView, TopicsVideosAdopter parent) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            topicName = (TextView) itemView.findViewById(R.id.topic_videos_name);
            topicImage = (ImageView) itemView.findViewById(R.id.video_download_image);
            progressBar = (ProgressBar) itemView.findViewById(R.id.download_progress_bar);
            playImage = (ImageView) itemView.findViewById(R.id.video_play_image);

        }


        @Override
        public void onClick(View view) {

            // Row taps on types 1 and 3 open the PDF viewer, and every other type, including 4,
            // goes to the video player.
            if(contentType == 1 || contentType == 3) {
                TopicVideos topicVideo = courseItems.get(getPosition());
                ((DownloadStart) activity).startPDFViewer(topicVideo.topicVideoName);
            }else{
                TopicVideos topicVideo = courseItems.get(getPosition());
                ((DownloadStart) activity).startvideoPlayer(topicVideo.topicVideoName);
            }
        }
    }
}
