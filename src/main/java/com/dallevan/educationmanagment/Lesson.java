package com.dallevan.educationmanagment;

/**
 * Row model for one lesson of a course, filled by EocDataBase.getLessonsList and the lessons reply.
 */
public class Lesson {
    public int lessonID;
    public String lessonName;
    public int courseID;
}
