/*
 * Each test opens a topic's content list directly, with the extras its row would pass, and then
 * drives the download icon, the row click and the delete dialog against files the server hosts
 * from stubs/files. Saved files are looked up in the app's data directory, and downloaded bytes
 * are compared with the hosted originals. Dialogs are always read through ShadowDialog as the
 * latest one shown. goOffline() cuts connectivity for the offline branches.
 */
package com.dallevan.educationmanagment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 to 16 and 18: downloads, deletes, the video player and the E-notes viewers. */
@Config(shadows = {PdfRendererStandIn.class, PdfRendererStandIn.PageStandIn.class})
public class DownloadTest extends AppTestBase {

    /** Opens a topic's content list as its content row does. */
    static TopicVideosActivity contents(int topicID, int contentType) {
        // Content type 0 is videos and 1 is E-notes, the same order as the server's content keys.
        // The topic name is arbitrary because no test reads it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicVideosActivity.class)
                .putExtra("TopicID", topicID).putExtra("TopicName", "topic").putExtra("TopicContentType", contentType);
        return Robolectric.buildActivity(TopicVideosActivity.class, intent).setup().get();
    }

    static File saved(String name) {
        // Downloads are expected directly in the application's dataDir, with no subfolder.
        return new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, name);
    }

    static byte[] hosted(String name) throws Exception {
        // This is a relative path, so the tests must run from the project root, the same folder
        // the server serves /files/ from.
        return Files.readAllBytes(new File("stubs/files/" + name).toPath());
    }

    static int icon(RecyclerView list, int row) {
        ImageView icon = (ImageView) list.getChildAt(row).findViewById(R.id.video_download_image);
        // getCreatedFromResId() gives the resource the drawable was made from, so the icon state
        // is compared as mipmap ids.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    static String dialogText() {
        List<String> texts = new ArrayList<>();
        // The whole view tree of the latest dialog is flattened: title, message and button labels
        // are joined with | and then checked with contains.
        screenTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        return String.join("|", texts);
    }

    /** Taps the row's download icon, waits for the file, then taps again and answers Yes to delete it. */
    static void downloadThenDelete(int contentType, String savedName, String hostedName, String deleteTitle)
            throws Exception {
        // Topic 301 is expected to hold 2 videos and 1 E-notes item, hence the row count of 2 for
        // type 0 and 1 otherwise.
        TopicVideosActivity activity = contents(301, contentType);
        RecyclerView list = rows(activity, R.id.topic_video_recycleView, contentType == 0 ? 2 : 1);
        assertEquals(R.mipmap.download_button, icon(list, 0));
        list.getChildAt(0).findViewById(R.id.video_download_image).performClick();
        final File file = saved(savedName);
        // The wait needs both conditions. The file can exist while it is still being written, and
        // only the closed progress dialog marks the end.
        waitFor(() -> file.exists() && !ShadowDialog.getLatestDialog().isShowing());
        // The finished progress dialog is still the latest dialog, so its final progress can be
        // read after it has closed.
        assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
        assertArrayEquals(hosted(hostedName), Files.readAllBytes(file.toPath()));
        // The list is laid out again so the row shows the icon it gets after the download.
        list = rows(activity, R.id.topic_video_recycleView, contentType == 0 ? 2 : 1);
        assertEquals(R.mipmap.button_availableoffline_delete, icon(list, 0));

        list.getChildAt(0).findViewById(R.id.video_download_image).performClick();
        // A second tap on the same icon now asks to delete instead of downloading again.
        assertTrue(dialogText().contains(deleteTitle));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the delete started by the Yes click run before the file is checked.
        shadowOf(getMainLooper()).idle();
        assertFalse(file.exists());
    }

    @Test
    public void aVideoDownloadsAsItsIdAndIsDeletedAfterYes() throws Exception {
        // A video is saved under its id with .mp4, while the hosted file has another name. The
        // link comes from the server's /videos/ reply for that id.
        downloadThenDelete(0, "1001.mp4", "lecture-1001.mp4", "Delete Video");
    }

    @Test
    public void anEnotesPdfDownloadsUnderItsNameAndIsDeletedAfterYes() throws Exception {
        // E-notes keep the hosted file name when saved.
        downloadThenDelete(1, "html-basics.pdf", "html-basics.pdf", "Delete E-notes");
    }

    @Test
    public void aVideoRowPlaysTheSavedFileElseTheHostsLinkAndOfflineShowsTheDialog() throws Exception {
        TopicVideosActivity activity = contents(301, 0);
        RecyclerView list = rows(activity, R.id.topic_video_recycleView, 2);
        list.getChildAt(0).performClick();
        VideoPlayerActivity player = waitForNext(activity, VideoPlayerActivity.class);
        // With no saved copy, the player is given the hosted link that the server maps to video
        // 1001.
        assertEquals(server.base + "/files/lecture-1001.mp4",
                shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath());

        // Writing 1002.mp4 into dataDir makes the second row play the local path instead of a
        // link.
        Files.write(saved("1002.mp4").toPath(), hosted("lecture-1002.mp4"));
        list.getChildAt(1).performClick();
        player = next(activity, VideoPlayerActivity.class);
        assertEquals(saved("1002.mp4").getPath(), shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath());

        goOffline();
        list.getChildAt(0).performClick();
        // Offline, the first row has no saved copy, so the tap shows the connection dialog instead
        // of starting the player.
        assertTrue(dialogText().contains("You are not connected to internet, please connect and retry."));
    }

    @Test
    public void anEnotesRowOpensTheSavedPdfElseTheOnlineViewerAndOfflineShowsTheDialog() throws Exception {
        TopicVideosActivity activity = contents(301, 1);
        RecyclerView list = rows(activity, R.id.topic_video_recycleView, 1);
        list.getChildAt(0).performClick();
        WebViewActivity web = next(activity, WebViewActivity.class);
        // With no saved copy, the PDF is opened online through the Google Docs viewer, with the
        // hosted file URL appended unencoded.
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + server.base + "/files/html-basics.pdf",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        Files.write(saved("html-basics.pdf").toPath(), hosted("html-basics.pdf"));
        list.getChildAt(0).performClick();
        PDFViewActivity pdf = next(activity, PDFViewActivity.class);
        // The saved PDF is rendered through the PdfRenderer shadows registered in @Config, and the
        // test expects one view in pdf_pages.
        assertEquals(1, ((LinearLayout) pdf.findViewById(R.id.pdf_pages)).getChildCount());

        // The saved copy is deleted first, so the offline tap takes the online branch, which needs
        // the network.
        saved("html-basics.pdf").delete();
        goOffline();
        list.getChildAt(0).performClick();
        assertTrue(dialogText().contains("You are not connected to internet, please connect and retry."));
    }

    @Test
    public void aDownloadWhoseLinkFailsShowsDownloadFailed() throws Exception {
        TopicVideosActivity activity = contents(302, 0);
        rows(activity, R.id.topic_video_recycleView, 1).getChildAt(0).findViewById(R.id.video_download_image).performClick();
        // Topic 302's only video is expected to fail to download. The wait ends when an
        // AlertDialog has replaced the progress dialog as the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(dialogText().contains("Download Interrupted, Please Retry"));
        // A failed download must leave no partial file under the video's id.
        assertFalse(saved("1004.mp4").exists());
    }
}
