/*
 * Holds one row of a topic's content list: its label, type code and item count.
 */
package com.dallevan.educationmanagment;

public class TopicContent {
    public int topicID;
    public String topicName;
    public String lessonName;
    public int courseID;
    public String courseName;
    public String topicContentName;
    public int contentCount;
    public int lessonID;


    public int contentType;
}
