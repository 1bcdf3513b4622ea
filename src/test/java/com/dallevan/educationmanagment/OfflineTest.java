/*
 * Each test either fills the database through one online load and then rebuilds screens with the
 * network off, or writes rows into EocDataBase directly and reads them back. Stored lists come
 * back sorted by name, so positions differ from the online tests. For example, Web Programming is
 * position 1 here but 0 online, and Tags and Elements is topic 1 here but 0 online. The online
 * load stores the whole tree, down to each topic's contents, from the my-courses reply.
 */
package com.dallevan.educationmanagment;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** After one online load, every screen lists what it stored, with no network. */
public class OfflineTest extends AppTestBase {

    static MainActivity loadOnlineThenGoOffline() throws Exception {
        // Waiting for both rows means the courses reply has been stored before the network goes
        // away.
        rows(logIn(), R.id.courses_recycleView, 2);
        goOffline();
        // A fresh MainActivity loads its list with no network instead of reusing the logged-in
        // screen.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void everyScreenListsTheStoredValuesOffline() throws Exception {
        MainActivity main = loadOnlineThenGoOffline();
        RecyclerView courses = rows(main, R.id.courses_recycleView, 2);
        // Sorted by name, Data Structures comes first, so Web Programming is opened below at
        // position 1.
        assertEquals(Arrays.asList("Data Structures", "Web Programming"), texts(courses, R.id.course_name));
        // Row 0 is now Data Structures, so its summary is the shorter one.
        assertEquals("1 E-notes, 1 faq", texts(courses, R.id.course_content).get(0));

        LessonsActivity lessons = open(main, R.id.courses_recycleView, 2, 1, LessonsActivity.class);
        assertEquals(Arrays.asList("Unit 1: HTML", "Unit 2: CSS"),
                texts(rows(lessons, R.id.topics_recycleView, 2), R.id.topic_name));
        TopicsActivity topics = open(lessons, R.id.topics_recycleView, 2, 0, TopicsActivity.class);
        // Forms sorts before Tags and Elements, so the topic with the known contents is opened at
        // position 1.
        assertEquals(Arrays.asList("Forms", "Tags and Elements"),
                texts(rows(topics, R.id.topics_recycleView, 2), R.id.topic_name));

        TopicContentActivity topic = open(topics, R.id.topics_recycleView, 2, 1, TopicContentActivity.class);
        assertEquals("[No. of FAQ in this topic: 2]",
                texts(rows(topic, R.id.topic_content_recycleView, 5), R.id.topic_content_count).get(4));
        // Positions 0 and 4 of the fixed five content rows are Videos and FAQ, both opened from
        // the same topic screen.
        TopicVideosActivity videos = open(topic, R.id.topic_content_recycleView, 5, 0, TopicVideosActivity.class);
        assertEquals(Arrays.asList("Video 1", "Video 2"),
                texts(rows(videos, R.id.topic_video_recycleView, 2), R.id.topic_videos_name));
        TopicFaqActivity faq = open(topic, R.id.topic_content_recycleView, 5, 4, TopicFaqActivity.class);
        // Stored FAQ questions also come back sorted, the reverse of the online order.
        assertEquals(Arrays.asList("Are tags case sensitive?", "What is a tag?"),
                texts(rows(faq, R.id.topic_video_recycleView, 2), R.id.faq_question));
    }

    @Test
    public void aSecondLoadReplacesTheStoredRows() throws Exception {
        rows(logIn(), R.id.courses_recycleView, 2);
        // Logging in twice loads the same data twice. Counts that stay at 2 show that the second
        // load replaced the stored rows instead of adding to them.
        loadOnlineThenGoOffline();
        EocDataBase dataBase = ((EocApplication) RuntimeEnvironment.getApplication()).eocDataBase;
        assertEquals(2, dataBase.getCoursesList().size());
        assertEquals(2, dataBase.getTopicContentList(301, 0).size());
        assertEquals(2, dataBase.getTopicContentCount(301).faqCount);
        // Calling onUpgrade from version 1 to 2 by hand is expected to drop the stored data,
        // leaving no courses.
        dataBase.dbHelper.onUpgrade(dataBase.dbHelper.getWritableDatabase(), 1, 2);
        assertEquals(0, dataBase.getCoursesList().size());
    }

    @Test
    public void anEmptyCacheShowsTheEmptyMessage() {
        goOffline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing cached and no network, the screen shows its empty message.
        assertEquals(android.view.View.VISIBLE, main.emptyMessageView.getVisibility());
    }

    @Test
    public void theDatabaseOrdersByNameAndFiltersByParentAndType() {
        EocDataBase dataBase = new EocDataBase(RuntimeEnvironment.getApplication());
        // After the id and name come five counts, and the second lands in enotesCount, as Algebra
        // 2 in the expected list shows.
        dataBase.addCourses(2, "Biology", 1, 0, 0, 0, 0);
        dataBase.addCourses(1, "Algebra", 0, 2, 0, 0, 1);
        // Lessons 11 and 12 belong to course 1 and 13 to course 2. Only the first two may come
        // back for course 1, sorted First then Second.
        dataBase.addLessons(11, "Second", 1);
        dataBase.addLessons(12, "First", 1);
        dataBase.addLessons(13, "Other course", 2);
        // Topic 23 belongs to lesson 12, so only Alpha and Zeta are listed for lesson 11.
        dataBase.addTopics(21, "Zeta", 1, 11);
        dataBase.addTopics(22, "Alpha", 1, 11);
        dataBase.addTopics(23, "Other lesson", 1, 12);
        // For topic 21 and type 1, video is left out by its type 0 and other topic by its topic
        // 22, leaving a.pdf and b.pdf in name order.
        dataBase.addTopicContents("b.pdf", 1, 1, 11, 21);
        dataBase.addTopicContents("a.pdf", 1, 1, 11, 21);
        dataBase.addTopicContents("video", 0, 1, 11, 21);
        dataBase.addTopicContents("other topic", 1, 1, 11, 22);

        List<String> names = new ArrayList<>();
        for (Course course : dataBase.getCoursesList()) {
            names.add(course.courseName + " " + course.enotesCount);
        }
        for (Lesson lesson : dataBase.getLessonsList(1)) {
            names.add(lesson.lessonName + " " + lesson.courseID);
        }
        for (Topics topic : dataBase.getTopicsList(11)) {
            names.add(topic.topicName);
        }
        for (TopicVideos content : dataBase.getTopicContentList(21, 1)) {
            names.add(content.topicVideoName);
        }
        assertEquals(Arrays.asList("Algebra 2", "Biology 0", "First 1", "Second 1", "Alpha", "Zeta", "a.pdf", "b.pdf"),
                names);
    }

    @Test
    public void theFiveCountsCountEachTypeOfOneTopic() {
        EocDataBase dataBase = new EocDataBase(RuntimeEnvironment.getApplication());
        // One count per content type 0 to 4. Type 2 gets no rows, so a type with nothing stored
        // must still count as 0.
        int[] perType = {3, 1, 0, 2, 4};
        for (int type = 0; type < perType.length; type++) {
            for (int i = 0; i < perType[type]; i++) {
                dataBase.addTopicContents("item " + i, type, 1, 11, 21);
            }
        }
        // A row of topic 22 must not be counted for topic 21.
        dataBase.addTopicContents("other topic", 0, 1, 11, 22);
        TopicContentCount count = dataBase.getTopicContentCount(21);
        assertEquals(Arrays.asList(3, 1, 0, 2, 4), Arrays.asList(count.videoCount, count.enotesCount,
                count.assignmentVideoCount, count.assignmentEnotesCount, count.faqCount));
    }
}
