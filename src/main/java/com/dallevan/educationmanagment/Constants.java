/*
 * Holds the server endpoint addresses the app calls, as static strings visible within the package.
 * Most share one host and path prefix, each naming a separate script for login, logout, account
 * reset, and course, lesson and topic fetches. Signup uses a different host, and the last entry is
 * the Vimeo API video base.
 */
package com.dallevan.educationmanagment;

public class Constants {

    /**
     * The fields are not final, so any class in the package can reassign an address at run time.
     */
    static String userLoginURL = "https://www.course-server.example/test/login_password.php";
    static String loginByUserName = "https://www.course-server.example/test/userLoginByUserName.php";
    static String loginBySocialAccount = "https://www.course-server.example/test/userLoginBySocialAccount.php";
    static String getCourseURL = "https://www.course-server.example/test/getCourse.php";
    static String resetUserURL = "https://www.course-server.example/test/resetUserAccount.php";
    static String userLogoutURL = "https://www.course-server.example/test/logout.php";
    static String getMyCoursesURL = "https://www.course-server.example/test/getMyCourses.php";
    static String serachMyCoursesURL = "https://www.course-server.example/test/searchMyCourses.php";
    static String getLessonsURL = "https://www.course-server.example/test/getLesson.php";
    static String getTopicsURL = "https://www.course-server.example/test/getTopics.php";
    static String getTopicsVideosURL = "https://www.course-server.example/test/getTopicVideo.php";
    static String getTopicsEnotesURL = "https://www.course-server.example/test/getTopicEnotes.php";
    static String getTopicsAssignmentVideoURL = "https://www.course-server.example/test/getTopicAssignmentVideo.php";
    static String getTopicsAssignmentEnotesURL = "https://www.course-server.example/test/getTopicAssignmentEnotes.php";
    static String getTopicsFaqURL = "https://www.course-server.example/test/getTopicFaq.php";
    static String getTopicContentCountURL = "https://www.course-server.example/test/getTopicContentCount.php";
    static String signupURL = "https://www.learning-portal.example/userSignup.php";
    /**
     * Ends with a slash so a video path segment can be appended directly.
     */
    static String vimeoVideosURL = "https://api.vimeo.com/videos/";

}
