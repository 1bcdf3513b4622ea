/*
 * Per-topic item counts read from the local database to build offline content rows.
 */
package com.dallevan.educationmanagment;

public class TopicContentCount {
    public int videoCount;
    public int enotesCount;
    public int assignmentVideoCount;
    public int assignmentEnotesCount;
    public int faqCount;

}
