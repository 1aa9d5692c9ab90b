/*
 * Home screen that routes four buttons to the folder lists for images, videos, audio and
 * documents. One click handler serves all four and picks the screen from the clicked view's id.
 */
package com.brivabex.calculatorlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The vault's home: one entry for each kind of hidden file.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // All four buttons share this activity as their listener, so onClick must tell them apart
        // by id.
        findViewById(R.id.btnImage).setOnClickListener(this);
        findViewById(R.id.btnVideo).setOnClickListener(this);
        findViewById(R.id.btnAudio).setOnClickListener(this);
        findViewById(R.id.btnDocument).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The ids are compared in an if chain, and a view with any other id starts nothing.
        int id = v.getId();
        if (id == R.id.btnImage) {
            startActivity(new Intent(this, ImageActivity.class));
        } else if (id == R.id.btnVideo) {
            startActivity(new Intent(this, VideoActivity.class));
        } else if (id == R.id.btnAudio) {
            startActivity(new Intent(this, AudioActivity.class));
        } else if (id == R.id.btnDocument) {
            startActivity(new Intent(this, DocumentActivity.class));
        }
    }
}
