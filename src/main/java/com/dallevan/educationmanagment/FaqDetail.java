/*
 * Pairs one FAQ question with its answer text.
 */
package com.dallevan.educationmanagment;

public class FaqDetail {
    String question;
    String answer;
}
