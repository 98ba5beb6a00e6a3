/*
 * Renders a PDF into a vertical stack of images. start passes the file's absolute path in the
 * intent, and onCreate reads it back and opens the file read-only. onCreate then draws each page
 * onto a bitmap as wide as the display and adds one ImageView per page to pdf_pages. If opening or
 * rendering throws an IOException or SecurityException, the error text is shown, and any pages
 * added before the failure stay on screen. The home button finishes the activity.
 */
package com.mivetia.consumerapp.ui.shared.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivetia.consumerapp.R;

import java.io.File;
import java.io.IOException;

import ui.base.BaseActivity;

/**
 * Shows every page of a PDF file, one under the other, at the screen's width.
 */
public class PdfViewerActivity extends BaseActivity {

    private static final String EXTRA_FILE = "file";

    public static void start(Context context, File file) {
        context.startActivity(new Intent(context, PdfViewerActivity.class).putExtra(EXTRA_FILE, file.getAbsolutePath()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        setupToolbar();
        setToolbarTitleRes(R.string.pdf_viewer_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LinearLayout pages = findViewById(R.id.pdf_pages);
        File file = new File(getIntent().getStringExtra(EXTRA_FILE));
        // Try-with-resources closes the renderer and then the descriptor, even when a page fails.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // PdfRenderer allows one open page at a time, so each page is closed by its own
                // try block before the next is opened.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The height keeps the page's aspect ratio in integer arithmetic, multiplying
                    // before dividing: a 612×792 page on a 1080-pixel-wide display gives 1080 ×
                    // 792 / 612 = 1397, truncated.
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    // A new ARGB bitmap is fully transparent, and render draws only the page
                    // content, so blank areas would otherwise show whatever lies behind the view.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(this);
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    pages.addView(image);
                }
            }
        } catch (IOException | SecurityException e) {
            findViewById(R.id.pdf_error_text).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getScreenTitle() {
        return "pdf_viewer";
    }
}
