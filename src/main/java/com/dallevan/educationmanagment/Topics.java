/*
 * Data holder for one topic together with its course and lesson.
 */
package com.dallevan.educationmanagment;

public class Topics {
    public int courseID;
    public String courseName;
    public int lessonID;
    public String lessonName;
    public int topicID;
    public String topicName;

}
