/*
 * Runs MainActivity once under Robolectric, prints the status and each list row to standard
 * output, and renders the window into a PNG.
 */
package com.torlelio.hotspotmanager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: does the host's part. It creates MainActivity and takes it through create, start,
 * resume and visible, runs its looper and the service it starts, then prints what the screen
 * shows and saves it as target/screen.png. Run it with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.finishScan(activity);
        // Prints the status line only when it is visible, so a hidden status adds no stale text.
        if (activity.statusText.getVisibility() == View.VISIBLE) {
            System.out.println(activity.statusText.getText());
        }
        ListAdapter rows = activity.deviceList.getAdapter();
        // A null adapter prints no rows instead of throwing.
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            // Passing a null convertView makes the adapter build a fresh row for each index.
            View row = rows.getView(i, null, activity.deviceList);
            System.out.println(text(row, R.id.text_mediaTitle) + " | " + text(row, R.id.text_mediaDesc)
                    + " | " + text(row, R.id.text_mediaTitle1));
        }
        View screen = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and opening fails if target/ does not
        // exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
