/*
 * Each test logs in through the shared helpers, clicks down the course tree by row position and
 * checks the texts each list shows. Rows are read only after rows() has waited for the exact item
 * count and laid the list out, so a wrong count ends in the waitFor timeout rather than in an
 * assertion failure.
 */
package com.dallevan.educationmanagment;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Walks the seed user from My Courses down to a topic's contents, online against the stand-in. */
public class CourseWalkTest extends AppTestBase {

    @Test
    public void myCoursesListsTheCoursesWithTheirSummary() throws Exception {
        // rows() waits until the adapter holds exactly 2 items before any text is read, so both
        // course rows are laid out as children.
        RecyclerView list = rows(logIn(), R.id.courses_recycleView, 2);
        assertEquals(Arrays.asList("Web Programming", "Data Structures"), texts(list, R.id.course_name));
        // Expected strings are in the same row order as the names above, one summary per course.
        assertEquals(Arrays.asList("4 videos, 2 E-notes, 1 assignment videos, 1 assignment E-notes, 3 faq",
                "1 E-notes, 1 faq"), texts(list, R.id.course_content));
    }

    @Test
    public void aCourseRowOpensItsLessons() throws Exception {
        // Position 0 is Web Programming, as the first test shows. The lessons screen reuses the
        // topics_recycleView id and the topic_name row field.
        LessonsActivity lessons = open(logIn(), R.id.courses_recycleView, 2, 0, LessonsActivity.class);
        assertEquals(Arrays.asList("Unit 1: HTML", "Unit 2: CSS"),
                texts(rows(lessons, R.id.topics_recycleView, 2), R.id.topic_name));
    }

    @Test
    public void aLessonRowOpensItsTopics() throws Exception {
        LessonsActivity lessons = open(logIn(), R.id.courses_recycleView, 2, 0, LessonsActivity.class);
        // Position 1 picks the second lesson, Unit 2: CSS, whose single topic is expected to be
        // Selectors.
        TopicsActivity topics = open(lessons, R.id.topics_recycleView, 2, 1, TopicsActivity.class);
        assertEquals(Arrays.asList("Selectors"), texts(rows(topics, R.id.topics_recycleView, 1), R.id.topic_name));
    }

    @Test
    public void aTopicRowOpensItsFiveContentRowsWithCounts() throws Exception {
        // openTopic() takes position 0 at each level and expects 2 rows each time. The content
        // list then has 5 rows, one per content type.
        RecyclerView list = rows(openTopic(), R.id.topic_content_recycleView, 5);
        assertEquals(Arrays.asList("Videos", "E-Notes", "Assignment Videos", "Assignment E-Notes", "FAQ"),
                texts(list, R.id.topic_content_name));
        // texts() returns getText() as it is, unlike screenTexts(), so the square brackets are
        // part of each row's text and not a hint marker. Rows 2 and 3 expect the same wording as
        // rows 0 and 1, with their own counts.
        assertEquals(Arrays.asList("[No. of Videos in this topic: 2]", "[No. of E-Notes in this topic: 1]",
                "[No. of Videos in this topic: 1]", "[No. of E-Notes in this topic: 1]",
                "[No. of FAQ in this topic: 2]"), texts(list, R.id.topic_content_count));
    }

    @Test
    public void contentRowsOpenEachContentList() throws Exception {
        TopicContentActivity topic = openTopic();
        // One array per content row 0 to 3. Row 4, FAQ, opens a different activity and is checked
        // in the next test.
        String[][] expected = {{"Video 1", "Video 2"}, {"E-Notes 1"}, {"Assignment Video 1"}, {"Assignment E-Notes 1"}};
        for (int row = 0; row < expected.length; row++) {
            // Each pass clicks on the same topic screen. next() pops each started intent, so each
            // pass sees only the activity its own click started.
            TopicVideosActivity videos = open(topic, R.id.topic_content_recycleView, 5, row, TopicVideosActivity.class);
            // The expected count is the array length: 2 for the videos row and 1 for the others.
            RecyclerView list = rows(videos, R.id.topic_video_recycleView, expected[row].length);
            assertEquals(Arrays.asList(expected[row]), texts(list, R.id.topic_videos_name));
        }
    }

    @Test
    public void theFaqRowOpensQuestionsAndAnswers() throws Exception {
        TopicFaqActivity faq = open(openTopic(), R.id.topic_content_recycleView, 5, 4, TopicFaqActivity.class);
        // The FAQ screen reuses the topic_video_recycleView id for its list.
        RecyclerView list = rows(faq, R.id.topic_video_recycleView, 2);
        assertEquals(Arrays.asList("What is a tag?", "Are tags case sensitive?"), texts(list, R.id.faq_question));
        assertEquals("A name in angle brackets that marks up content.", texts(list, R.id.faq_answer).get(0));
    }
}
