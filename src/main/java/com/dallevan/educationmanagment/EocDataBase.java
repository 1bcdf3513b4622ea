/*
 * Local SQLite cache of a course hierarchy: courses, the lessons in a course, the topics in a
 * lesson, and each topic's named contents, tagged by a type code. The add methods insert single
 * rows and ignore key clashes. The get methods query by a parent ID and map rows into Course,
 * Lesson, Topics, TopicVideos or TopicContentCount objects. Every add and get method, and
 * deleteAllTable, opens a handle through the shared helper and stores it in db. deleteAllTable
 * empties all four tables but keeps their schema.
 */
package com.dallevan.educationmanagment;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class EocDataBase {

    Context contex;
    /**
     * Reassigned by each add and get method and by deleteAllTable. The get methods close it before
     * returning; the add methods and deleteAllTable leave it open.
     */
    SQLiteDatabase db;
    DBHelper dbHelper;
    SharedPreferences sharedPref;

    static final String TAG = "EocDatabase";
    public static final String DB_NAME = "educationoncloud.db";
    /**
     * Raising this makes the helper call onUpgrade on an existing file with a lower stored
     * version, which drops and rebuilds all four tables and loses every cached row.
     */
    public static final int DB_VERSION = 1;


    public static final String TABLE_COURSES = "courses";
    // Column names...
    public static final String C_COURSE_ID = "CourseID";
    public static final String C_COURSE_NAME = "CourseName";
    public static final String C_COURSE_VIDEO_COUNT = "VideoCount";
    public static final String C_COURSE_ENOTES_COUNT = "EnotesCount";
    public static final String C_COURSE_ASSIGNMENT_VIDEO_COUNT = "AssignmentVideoCount";
    public static final String C_COURSE_ASSIGNMENT_ENOTES_COUNT = "AssignmentEnotesCount";
    public static final String C_COURSE_FAQCOUNT = "FaqCount";

    public static final String TABLE_LESSONS = "lessons";
    // Column names...
    public static final String C_LESSON_ID = "LessonID";
    public static final String C_LESSON_NAME = "LessonName";
    public static final String C_LESSON_COURSE_ID = "LessonCourseID";

    public static final String TABLE_TOPICS = "topics";
    // Column names...
    public static final String C_TOPIC_ID = "TopicID";
    public static final String C_TOPIC_NAME = "TopicName";
    public static final String C_TOPIC_COURSE_ID = "TopicCourseID";
    public static final String C_TOPIC_LESSON_ID = "TopicLessonID";


    public static final String TABLE_CONTENTS = "topic_contents";
    // Column names...
    public static final String C_CONTEN_ID = "ContentID";
    public static final String C_CONTENT_NAME = "ContentName";
    public static final String C_CONTENT_TYPE = "ContentType";
    public static final String C_CONTENT_TOPIC_ID = "ContentTopicID";
    public static final String C_CONTENT_COURSE_ID = "ContentCourseID";
    public static final String C_CONTENT_LESSON_ID = "ContentLessonID";

    public EocDataBase(Context c) {
        contex = c;
        // contex has to be set first, because the DBHelper constructor passes it to
        // SQLiteOpenHelper.
        dbHelper = new DBHelper();
        sharedPref = PreferenceManager.getDefaultSharedPreferences(c);

        // The file is checked before anything opens it, so the log fires when no database file
        // exists yet. The tables are only built later, by onCreate, on the first
        // getReadableDatabase or getWritableDatabase call.
        boolean exist = false;
        File file = c.getDatabasePath(DB_NAME);
        if (file.exists()) {
            exist = true;
        }

        if (exist == false) {
            Log.d(TAG, "Database created");
        }
    }

    /**
     * An inner class so its constructor can read the enclosing contex. SQLiteOpenHelper calls
     * onCreate when the database is first created and onUpgrade when the stored version is below
     * DB_VERSION.
     */
    class DBHelper extends SQLiteOpenHelper {

        public DBHelper() {
            super(contex, DB_NAME, null, DB_VERSION);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // In the course, lesson and topic tables the ID is an integer primary key, so
            // inserting a second row with the same ID clashes.
            String strCreateCourseTable = String.format("Create table %s" +
                            " (%s integer primary key not null, %s text, %s int, %s int, %s int, %s int, %s int)",
                    TABLE_COURSES, C_COURSE_ID, C_COURSE_NAME, C_COURSE_VIDEO_COUNT, C_COURSE_ENOTES_COUNT,
                    C_COURSE_ASSIGNMENT_VIDEO_COUNT, C_COURSE_ASSIGNMENT_ENOTES_COUNT, C_COURSE_FAQCOUNT);

            String strCreateLessonTable = String.format("Create table %s" +
                            " (%s integer primary key not null , %s text, %s int)",
                    TABLE_LESSONS, C_LESSON_ID, C_LESSON_NAME, C_LESSON_COURSE_ID);

            String strCreateTopicTable = String.format("Create table %s" +
                            " (%s integer primary key not null, %s text, %s int, %s int)",
                    TABLE_TOPICS, C_TOPIC_ID, C_TOPIC_NAME, C_TOPIC_COURSE_ID, C_TOPIC_LESSON_ID);


            // The contents table has no primary key or unique column, so its inserts never clash.
            // The argument order sets the column order, with lesson ID before course ID.
            String strCreateTopicContentsTable = String.format("Create table %s" +
                            " (%s int, %s text,%s int,%s int,%s int, %s int)",
                    TABLE_CONTENTS, C_CONTEN_ID, C_CONTENT_NAME, C_CONTENT_TYPE, C_CONTENT_TOPIC_ID, C_CONTENT_LESSON_ID, C_CONTENT_COURSE_ID);


            db.execSQL(strCreateCourseTable);
            db.execSQL(strCreateLessonTable);
            db.execSQL(strCreateTopicTable);
            db.execSQL(strCreateTopicContentsTable);


        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The cache is dropped and onCreate runs again on the same database.
            Log.d(TAG, "onUpgrade");
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_COURSES);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_LESSONS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_TOPICS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTENTS);
            onCreate(db);
        }
    }

    /**
     * With CONFLICT_IGNORE, an existing CourseID keeps its old name and counts, so calling this
     * again does not update a course. The enodesCount argument is stored in the EnotesCount
     * column.
     */
    public void addCourses(int courseId, String courseName,
                        int videoCount, int enodesCount, int assignmentVideo,
                        int assignmentEnotes, int faqCount) {


        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(C_COURSE_ID, courseId);
        values.put(C_COURSE_NAME, courseName);
        values.put(C_COURSE_VIDEO_COUNT, videoCount);
        values.put(C_COURSE_ENOTES_COUNT, enodesCount);
        values.put(C_COURSE_ASSIGNMENT_VIDEO_COUNT, assignmentVideo);
        values.put(C_COURSE_ASSIGNMENT_ENOTES_COUNT, assignmentEnotes);
        values.put(C_COURSE_FAQCOUNT, faqCount);

        db.insertWithOnConflict(TABLE_COURSES, null, values, SQLiteDatabase.CONFLICT_IGNORE);

    }

    /**
     * The same clash rule applies on LessonID: re-adding lesson 5 under another course leaves it
     * under the first course.
     */
    public void addLessons(int lessonid, String lessonName, int courseid) {

        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(C_LESSON_ID, lessonid);
        values.put(C_LESSON_NAME, lessonName);
        values.put(C_LESSON_COURSE_ID, courseid);

        db.insertWithOnConflict(TABLE_LESSONS, null, values, SQLiteDatabase.CONFLICT_IGNORE);

    }

    /**
     * Rows with an existing TopicID are skipped, so an earlier name, course and lesson stay in
     * place.
     */
    public void addTopics(int topicId, String topicName, int courseId, int lessonId)
    {

        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(C_TOPIC_ID, topicId);
        values.put(C_TOPIC_NAME, topicName);
        values.put(C_TOPIC_COURSE_ID, courseId);
        values.put(C_TOPIC_LESSON_ID, lessonId);

        db.insertWithOnConflict(TABLE_TOPICS, null, values, SQLiteDatabase.CONFLICT_IGNORE);

    }

    // videos, E-notes, AssignmentVideos, AssignmentEnotes and FAQ
    public void addTopicContents(String contentName, int contentType, int contentCourseId, int
            contentLessonId, int contentTopicID)
    {
        // contentType is one of the codes that getTopicContentCount counts: 0 videos, 1 E-notes, 2
        // assignment videos, 3 assignment E-notes, 4 FAQ.
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        // ContentID is written as 0 on every row, so it does not tell rows apart.
        values.put(C_CONTEN_ID, 0);
        values.put(C_CONTENT_NAME, contentName);
        values.put(C_CONTENT_TYPE, contentType);
        values.put(C_CONTENT_TOPIC_ID, contentTopicID);
        values.put(C_CONTENT_COURSE_ID, contentCourseId);
        values.put(C_CONTENT_LESSON_ID, contentLessonId);

        // With no key nothing can clash, so two calls with the same arguments store two rows, and
        // getTopicContentCount counts both.
        db.insertWithOnConflict(TABLE_CONTENTS, null, values, SQLiteDatabase.CONFLICT_IGNORE);

    }

    /**
     * Reads every cached course, sorted by name with SQLite's default case-sensitive order, so
     * "Zoology" comes before "art".
     */
    public ArrayList<Course> getCoursesList() {
        ArrayList<Course> ccourseItems = new ArrayList<>();
        db = dbHelper.getReadableDatabase();

        String query = String.format("SELECT * FROM %s ORDER BY %s ASC", TABLE_COURSES, C_COURSE_NAME);
        Cursor cursor = db.rawQuery(query, null);

        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned; the other readers use the same loop.
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            Course item = new Course();
            item.courseID = cursor.getInt(cursor.getColumnIndex(C_COURSE_ID));
            item.courseName = cursor.getString(cursor.getColumnIndex(C_COURSE_NAME));
            item.videoCount = cursor.getInt(cursor.getColumnIndex(C_COURSE_VIDEO_COUNT));
            item.enotesCount = cursor.getInt(cursor.getColumnIndex(C_COURSE_ENOTES_COUNT));
            item.assignmentVideo = cursor.getInt(cursor.getColumnIndex(C_COURSE_ASSIGNMENT_VIDEO_COUNT));
            item.assignmentEnotes = cursor.getInt(cursor.getColumnIndex(C_COURSE_ASSIGNMENT_ENOTES_COUNT));
            item.faqCount = cursor.getInt(cursor.getColumnIndex(C_COURSE_FAQCOUNT));

            ccourseItems.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return ccourseItems;

    }

    /**
     * Returns only the lessons whose LessonCourseID equals courseId, sorted by name. The int is
     * formatted into the SQL text, so courseId 7 gives "WHERE LessonCourseID = 7", and an unknown
     * ID yields an empty list.
     */
    public ArrayList<Lesson> getLessonsList(int courseId) {
        ArrayList<Lesson> lessonItems = new ArrayList<>();
        db = dbHelper.getReadableDatabase();

        String query = String.format("SELECT * FROM %s  WHERE %s = %s ORDER BY %s ASC", TABLE_LESSONS, C_LESSON_COURSE_ID, courseId, C_LESSON_NAME);
        Cursor cursor = db.rawQuery(query, null);

        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            Lesson lesson = new Lesson();
            lesson.lessonID = cursor.getInt(cursor.getColumnIndex(C_LESSON_ID));
            lesson.lessonName = cursor.getString(cursor.getColumnIndex(C_LESSON_NAME));
            lesson.courseID = cursor.getInt(cursor.getColumnIndex(C_LESSON_COURSE_ID));
            lessonItems.add(lesson);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return lessonItems;

    }

    /**
     * Filters on the lesson ID alone; each topic's course ID is read back but does not narrow the
     * match.
     */
    public ArrayList<Topics> getTopicsList(int lessonId)
    {
        ArrayList<Topics> topicItems = new ArrayList<>();
        db = dbHelper.getReadableDatabase();

        String query = String.format("SELECT * FROM %s  WHERE %s = %s ORDER BY %s ASC", TABLE_TOPICS,
                C_TOPIC_LESSON_ID, lessonId, C_TOPIC_NAME);
        Cursor cursor = db.rawQuery(query, null);

        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            Topics topic = new Topics();
            topic.topicID = cursor.getInt(cursor.getColumnIndex(C_TOPIC_ID));
            topic.topicName = cursor.getString(cursor.getColumnIndex(C_TOPIC_NAME));
            topic.lessonID = cursor.getInt(cursor.getColumnIndex(C_TOPIC_LESSON_ID));
            topic.courseID = cursor.getInt(cursor.getColumnIndex(C_TOPIC_COURSE_ID));
            topicItems.add(topic);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return topicItems;
    }

    /**
     * Returns one topic's contents of one type, sorted by name, as TopicVideos objects whatever
     * the type. ContentID and ContentType are not copied into them, so the caller must keep track
     * of the type it asked for.
     */
    public ArrayList<TopicVideos> getTopicContentList(int topicId, int contentType)
    {
        ArrayList<TopicVideos> topicContentItems = new ArrayList<>();
        db = dbHelper.getReadableDatabase();

        String query = String.format("SELECT * FROM %s  WHERE %s = %s and %s = %s ORDER BY %s ASC", TABLE_CONTENTS,
                C_CONTENT_TOPIC_ID, topicId, C_CONTENT_TYPE, contentType, C_CONTENT_NAME);
        Cursor cursor = db.rawQuery(query, null);

        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            TopicVideos topicVideos = new TopicVideos();
            topicVideos.topicVideoName = cursor.getString(cursor.getColumnIndex(C_CONTENT_NAME));
            topicVideos.topicID = cursor.getInt(cursor.getColumnIndex(C_CONTENT_TOPIC_ID));
            topicVideos.lessonID = cursor.getInt(cursor.getColumnIndex(C_CONTENT_LESSON_ID));
            topicVideos.courseID = cursor.getInt(cursor.getColumnIndex(C_CONTENT_COURSE_ID));
            topicContentItems.add(topicVideos);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return topicContentItems;
    }

    /**
     * Runs one query per type code, 0 to 4, on the same handle and keeps each row count. A topic
     * with no content gets all five counts at 0. Example: three type 0 rows and one type 4 row
     * give videoCount 3, faqCount 1, and 0 for the other three.
     */
    public TopicContentCount getTopicContentCount(int topicId)
    {
        TopicContentCount topicContentCount = new TopicContentCount();

        db = dbHelper.getReadableDatabase();

        //Videos
        String query = String.format("SELECT * FROM %s  WHERE %s = %s and %s = %s ORDER BY %s ASC", TABLE_CONTENTS,
                C_CONTENT_TOPIC_ID, topicId, C_CONTENT_TYPE, "0", C_CONTENT_NAME);
        Cursor cursor = db.rawQuery(query, null);

        cursor.moveToFirst();
        int vCount = cursor.getCount();
        // Each cursor is closed before the variable takes the next query's cursor; otherwise the
        // earlier cursor would stay open.
        cursor.close();

        //Enotes
        query = String.format("SELECT * FROM %s  WHERE %s = %s and %s = %s ORDER BY %s ASC", TABLE_CONTENTS,
                C_CONTENT_TOPIC_ID, topicId, C_CONTENT_TYPE, "1", C_CONTENT_NAME);
         cursor = db.rawQuery(query, null);

        cursor.moveToFirst();
        int eCount = cursor.getCount();
        cursor.close();

        // Assignment videos
        query = String.format("SELECT * FROM %s  WHERE %s = %s and %s = %s ORDER BY %s ASC", TABLE_CONTENTS,
                C_CONTENT_TOPIC_ID, topicId, C_CONTENT_TYPE, "2", C_CONTENT_NAME);
        cursor = db.rawQuery(query, null);

        cursor.moveToFirst();
        int aVCount = cursor.getCount();
        cursor.close();

        // Assignment Enotes
        query = String.format("SELECT * FROM %s  WHERE %s = %s and %s = %s ORDER BY %s ASC", TABLE_CONTENTS,
                C_CONTENT_TOPIC_ID, topicId, C_CONTENT_TYPE, "3", C_CONTENT_NAME);
        cursor = db.rawQuery(query, null);

        cursor.moveToFirst();
        int aECount = cursor.getCount();
        cursor.close();

        // FAQ
        query = String.format("SELECT * FROM %s  WHERE %s = %s and %s = %s ORDER BY %s ASC", TABLE_CONTENTS,
                C_CONTENT_TOPIC_ID, topicId, C_CONTENT_TYPE, "4", C_CONTENT_NAME);
        cursor = db.rawQuery(query, null);

        cursor.moveToFirst();
        int faqCount = cursor.getCount();
        cursor.close();

        Log.d("Counts", "Count v:" + vCount);
        Log.d("Counts", "Count eno:" + eCount);
        Log.d("Counts", "Count aV:" + aVCount);
        Log.d("Counts", "Count AE:" + aECount);
        Log.d("Counts", "Count faq:" + faqCount);

        topicContentCount.videoCount = vCount;
        topicContentCount.enotesCount = eCount;
        topicContentCount.assignmentVideoCount = aVCount;
        topicContentCount.assignmentEnotesCount = aECount;
        topicContentCount.faqCount = faqCount;
        // The handle is closed only after all five cursors are done, since they all use it.
        db.close();

        return topicContentCount;
    }

    /**
     * Deletes every row from all four tables but keeps the tables, so add calls work straight
     * afterwards without onCreate running again. No table refers to another, so the order of the
     * four deletes does not matter.
     */
    public void deleteAllTable()
    {
        db = dbHelper.getWritableDatabase();
        String deleteQueryCourses = String.format("DELETE FROM %s", TABLE_COURSES);
        String deleteQueryLessons = String.format("DELETE FROM %s", TABLE_LESSONS);
        String deleteQueryTopics = String.format("DELETE FROM %s", TABLE_TOPICS);
        String deleteQueryTopicContents = String.format("DELETE FROM %s", TABLE_CONTENTS);

        db.execSQL(deleteQueryCourses);
        db.execSQL(deleteQueryLessons);
        db.execSQL(deleteQueryTopics);
        db.execSQL(deleteQueryTopicContents);

    }

}
