/*
 * Data holder for one topic content item, whose download progress starts at 0.
 */
package com.dallevan.educationmanagment;

public class TopicVideos {
    public int courseID;
    public String courseName;
    public int lessonID;
    public String lessonName;
    public int topicID;
    public String topicName;
    public int progress = 0;
    public String topicVideoName;

}
