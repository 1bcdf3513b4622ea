/*
 * Renders every page of a locally stored PDF into its own ImageView, stacked in the pdf_pages
 * layout. The file name is the part of the "PDFURL" extra after its last '/', looked up in the
 * app's data directory. All pages are drawn on the main thread in onCreate.
 */
package com.dallevan.educationmanagment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Shows saved E-notes page by page. The "PDFURL" extra is the E-notes link; the file was saved
 * under its last segment in the app's data folder.
 */
public class PDFViewActivity extends AppCompatActivity {
    LinearLayout pdfPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        pdfPages = (LinearLayout) findViewById(R.id.pdf_pages);

        String fileURL = getIntent().getStringExtra("PDFURL");
        // For example, "a/b/ch1.pdf" maps to "ch1.pdf". A value with no '/' is used whole, because
        // lastIndexOf returns -1 and substring(0) keeps all of it. A missing extra makes fileURL
        // null and throws here.
        File file = new File(getApplicationInfo().dataDir, fileURL.substring(fileURL.lastIndexOf('/') + 1));
        try {
            // A missing file makes open throw FileNotFoundException, an IOException, which the
            // toast below reports.
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                // Filled white first so that areas the page leaves transparent show as a white
                // background.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next openPage.
                page.close();
                ImageView pageView = new ImageView(this);
                pageView.setAdjustViewBounds(true);
                pageView.setImageBitmap(bitmap);
                pdfPages.addView(pageView);
            }
            renderer.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to open the E-notes", Toast.LENGTH_SHORT).show();
        }
    }
}
