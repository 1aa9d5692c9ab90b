/*
 * Loads the ad configuration. A GET request to the url stored under "sheetUrl", or to the built-in
 * default when none is stored, goes through a Volley queue. ConfigLoadListener then handles a
 * response and SplashErrorListener an error, and each receives this activity.
 */
package com.brivabex.calculatorlock;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.ConfigLoadListener;
import app.ads.SplashErrorListener;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Shown after login: fetches the ad-id sheet into the "calculatorlock" preferences, then its
 * listeners open HomeActivity.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * A public field, so the listeners that receive this activity can reach it.
     */
    public ProgressBar progressBar;
    /**
     * An editor on the same "calculatorlock" preferences the ad screens read; the listeners can
     * write through it via this activity.
     */
    public SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar = findViewById(R.id.progressBar);

        SharedPreferences preferences = getSharedPreferences("calculatorlock", MODE_PRIVATE);
        prefsEditor = preferences.edit();
        String url = preferences.getString("sheetUrl", "https://script.google.com/macros/s/SCRIPT_ID/exec?id=SHEET_ID&sheet=Sheet1");

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new ConfigLoadListener(this),
                new SplashErrorListener(this));
        // A new queue is made on each creation, and Volley delivers the response or error on the
        // main thread.
        Volley.newRequestQueue(this).add(request);
    }
}
