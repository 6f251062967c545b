/*
 * Captures a list of views into one vertically stacked PNG and hands it to a share chooser. The
 * views in hideViews are set to GONE first, so they are not drawn, and createBitmap skips any
 * capture view that is not visible. The image is written to a fixed file in the cache, so each
 * call overwrites the previous one, and is exposed through a FileProvider URI with read
 * permission. The hidden views are set back to VISIBLE at the end, after success or an
 * IOException.
 */
package de.pelsaza.spiele.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import de.pelsaza.spiele.activity.general.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareHelper {

    private static final String TAG = ShareHelper.class.getName();


    public void shareScreen(BaseActivity activity, List<View> hideViews, List<View> captureViews) {

        for (View hideView : hideViews) {
            hideView.setVisibility(View.GONE);
        }

        try {
            Context context = activity.getApplicationContext();

            File imagePath = new File(context.getCacheDir(), "images");
            imagePath.mkdirs();
            // Try-with-resources closes the stream before the URI for the same file is built
            // below.
            try (FileOutputStream fOut = new FileOutputStream(imagePath + "/image.png")) {

                List<Bitmap> bitmaps = new ArrayList<>();

                for (View captureView : captureViews) {
                    createBitmap(bitmaps, captureView);
                }

                Bitmap finalBitmap = combineImageIntoOne(bitmaps);

                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            }

            File screen = new File(imagePath, "image.png");
            // The authority has to match a FileProvider declared in the app manifest, or
            // getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context, "de.pelsaza.spiele.agricola.fileprovider", screen);

            if(uri != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The MIME type comes from the provider, which resolves it from the .png
                // extension.
                intent.setDataAndType(uri, activity.getContentResolver().getType(uri));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                activity.startActivity(Intent.createChooser(intent, "Choose an app"));
            }

        } catch (IOException e) {
            Log.e(TAG, "An error occured while trying to save the screen shot.", e);
        }

        // Runs after both the success path and the IOException path, and always sets VISIBLE
        // whatever each view's state was before.
        for (View hideView : hideViews) {
            hideView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Adds nothing for a view that is not VISIBLE, so the combined image holds only views that are
     * on screen.
     */
    private void createBitmap(List<Bitmap> bitmaps, View captureView) {
        if(captureView.getVisibility() != View.VISIBLE)
            return;

        Bitmap bitmap = Bitmap.createBitmap(captureView.getWidth(), captureView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = captureView.getBackground();
        // Without a background drawable the canvas is filled white, so transparent areas come out
        // white in the PNG.
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        captureView.draw(canvas);
        bitmaps.add(bitmap);
    }

    /**
     * The width is the largest bitmap width and the height is the sum of all heights: widths 300,
     * 500, 400 and heights 100, 200, 50 give a 500 x 350 image.
     */
    private Bitmap combineImageIntoOne(List<Bitmap> bitmaps) {
        int w = 0, h = 0;

        for (int i = 0; i < bitmaps.size(); i++) {
            if (i < bitmaps.size() - 1)
            {
                w = Math.max(w, Math.max(bitmaps.get(i).getWidth(), bitmaps.get(i + 1).getWidth()));
            }
            h += bitmaps.get(i).getHeight();
        }

        // With one bitmap the pairwise width loop never runs its comparison, so the size is taken
        // straight from that bitmap.
        if (bitmaps.size() == 1) {
            w = bitmaps.get(0).getWidth();
            h = bitmaps.get(0).getHeight();
        }

        Bitmap combinedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBitmap);

        int top = 0;
        // Each bitmap is drawn at the left edge, below all earlier ones; heights 100, 200, 50 give
        // tops 0, 100 and 300.
        for (int i = 0; i < bitmaps.size(); i++) {
            Log.d("HTML", "Combine: " + i + "/" + bitmaps.size() + "1");
            if (i == 0) {
                top = 0;
            } else {
                top += bitmaps.get(i - 1).getHeight();
            }
            canvas.drawBitmap(bitmaps.get(i), 0f, top, null);
        }
        return combinedBitmap;
    }
}
