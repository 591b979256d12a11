/*
 * Shows one gallery photo on a black background. The index in the intent picks a file name from
 * the photo array. That asset is opened, decoded into a plain ImageView, and the view becomes the
 * whole content of the screen.
 */
package com.Telsalor.autumn;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

/** The gallery's detail screen: the full-size photo at the "index_position" it is sent. */
public class Gallery180758_Content extends AppCompatActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the first photo is shown; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        final int index = getIntent().getIntExtra("index_position", 0);
        final String fileName = getResources().getStringArray(R.array.Gallery180758_photo_files)[index];
        final ImageView photo = new ImageView(this);
        photo.setBackgroundColor(Color.BLACK);
        try (InputStream in = getAssets().open("Gallery180758/gallery_524155_375438_180758/" + fileName)) {
            photo.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException ioe) {
            // On a read failure the view stays empty and a long toast names the file.
            Toast.makeText(this, getString(R.string.unable_to_open_file, fileName), Toast.LENGTH_LONG).show();
        }
        // Set after the try, so the screen appears whether or not the photo could be read.
        setContentView(photo);
    }
}
