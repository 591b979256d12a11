/*
 * Shows the privacy policy string as scrollable text, built in code without a layout file.
 */
package com.Telsalor.autumn;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The privacy screen. */
public class InfoPage extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.privacy_policy);
        // Converts 16 dp to pixels: at density 2.0 the padding is 32 px on each side.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        // The ScrollView lets a policy longer than the screen be read.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
