/*
 * Plain holder for one course: its ID, name and five per-type content counts.
 */
package com.dallevan.educationmanagment;

public class Course {
    public int courseID;
    public String courseName;
    public int videoCount;
    public int enotesCount;
    public int assignmentVideo;
    public int assignmentEnotes;
    public int faqCount;
}
