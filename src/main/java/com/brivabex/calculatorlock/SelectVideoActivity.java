/*
 * Lists every video in the device's media store grouped by bucket name, lets the user choose a
 * bucket from a spinner and mark videos in a three-column grid, and moves the marked files into a
 * directory under the app's private files dir named by the "folderName" extra. onCreate builds the
 * static folders list, and each spinner choice sets selectedFolder and empties the static
 * selectedPositions, which the select-all row can fill. The hide button runs moveVideosToDirectory
 * on a background thread, which reads selectedFolder, selectedPositions and folderName. Back on
 * the UI thread it reports any failure and then shows an interstitial ad or finishes. A banner ad
 * is loaded on creation.
 */
package com.brivabex.calculatorlock;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import app.ads.adapter.VideoAdapter;
import app.ads.ScanCompletionListener;
import app.ads.model.VideoFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SelectVideoActivity extends AppCompatActivity implements VideoAdapter.Listener {
    /**
     * One VideoFolder per distinct bucket name, ordered by first appearance in the query. As a
     * static field it survives this activity, so onCreate empties it before each scan.
     */
    public static ArrayList<VideoFolder> folders = new ArrayList<>();
    /**
     * Chosen indexes into folders.get(selectedFolder).paths. They belong to the folder shown in
     * the spinner, so a new spinner choice clears them.
     */
    public static ArrayList<Integer> selectedPositions = new ArrayList<>();
    public ImageButton backButton;
    public VideoAdapter adapter;
    public Spinner folderSpinner;
    public RecyclerView recyclerView;
    public RadioButton allRadioButton;
    public Button hideButton;
    public RelativeLayout radioLayout;
    /**
     * selectedFolder holds the spinner position and indexes folders. selectedCount is the folder's
     * video count after select all and 0 after clearing or a folder change.
     */
    public int selectedCount=0,selectedFolder;
    /**
     * Per-row result of the bucket lookup in onCreate; it only describes the row last scanned.
     */
    public boolean folderFound;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public FrameLayout adContainer;
    /**
     * Subfolder under files/video/ that receives moved files; remains null if the intent has no
     * extras.
     */
    public String folderName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        backButton =  findViewById(R.id.btnBack);
        folderSpinner = findViewById(R.id.spinnerFolder);
        allRadioButton = findViewById(R.id.radioBtnAll);
        radioLayout = findViewById(R.id.rlRadiobtn);
        RelativeLayout rlVideoFolder = findViewById(R.id.rl);
        recyclerView =  findViewById(R.id.recyclerViewVideo);
        hideButton = findViewById(R.id.btnHide);
        // Extras can be missing, so folderName is read only when the bundle exists.
        Bundle data=getIntent().getExtras();
        if(data!=null)
            folderName=data.getString("folderName");

        //Ads

        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        SharedPreferences prefs = getSharedPreferences("calculatorlock", MODE_PRIVATE);
        // The ad unit id comes from shared preferences, with the key name as fallback when unset.
        String bannerAD = prefs.getString("bannerAD", "bannerAD");
        adView.setAdUnitId(bannerAD);
        adContainer.addView(adView);
        // Banner request registered for the test device
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = adRequestBuilder.build();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The adaptive banner needs a width in dp: 720 px at density 2.0 gives 360.
        int adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        SharedPreferences prefs1 = getSharedPreferences("calculatorlock", MODE_PRIVATE);
        // Interstitial id from its own preference key, again falling back to the key name.
        String interstitialAD = prefs1.getString("interstitialAD11", "interstitialAD11");
        interstitialAd.setAdUnitId(interstitialAD);
        // Loading starts early so the hide button's completion step can find the ad ready.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Grid of three columns; the RecyclerView's own size does not depend on its adapter
        // contents.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The static list may hold buckets from an earlier instance, so it is emptied before the
        // scan.
        folders.clear();
        folders.clear();
        folderFound = false;
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
        // Newest first by date taken, which fixes the order of paths in each folder and the order
        // of spinner entries.
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            int columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int columnIndexFolder = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int i = 0;
            while (cursor.moveToNext()) {
                String dataCol = cursor.getString(columnIndexData);
                Log.e("Column", dataCol);
                Log.e("Folder", cursor.getString(columnIndexFolder) == null ? "null" : cursor.getString(columnIndexFolder));
                // Looks up this row's bucket by name; a null bucket name maps to "Internal
                // Storage". A match sets i and folderFound, otherwise folderFound ends false.
                // Before any folder exists the loop does not run and folderFound keeps the false
                // set above. Rows in Movies, null, Movies give Movies with two paths and Internal
                // Storage with one.
                for (int s_i = 0; s_i < folders.size(); s_i++) {
                    if (cursor.getString(columnIndexFolder) == null) {
                        if (folders.get(s_i).name.equals("Internal Storage")) {
                            folderFound = true;
                            i = s_i;
                            break;
                        }
                        folderFound = false;
                    } else {
                        if (folders.get(s_i).name.equals(cursor.getString(columnIndexFolder))) {
                            folderFound = true;
                            i = s_i;
                            break;
                        }
                        folderFound = false;
                    }
                }
                if (folderFound) {
                    Log.e("booleanFolder", "true");
                    // The matched folder gets a new list that copies its old paths and adds this
                    // one.
                    ArrayList<String> paths = new ArrayList<>();
                    paths.addAll(folders.get(i).paths);
                    paths.add(dataCol);
                    folders.get(i).paths = paths;

                } else {
                    Log.e("booleanFolder", "false");
                    // A bucket seen for the first time becomes a new folder with this single path.
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(dataCol);
                    VideoFolder folder = new VideoFolder();
                    if (cursor.getString(columnIndexFolder) == null)
                        folder.name = "Internal Storage";
                    else
                        folder.name = cursor.getString(columnIndexFolder);
                    folder.paths = paths;
                    folders.add(folder);

                }
            }
            cursor.close();
        }

        // Built in folders order, so a spinner position equals its index in folders.
        ArrayList<String> folderTempName = new ArrayList<>();
        for (int s_j = 0; s_j < folders.size(); s_j++) {
            folderTempName.add(folders.get(s_j).name);
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, folderTempName);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        folderSpinner.setAdapter(arrayAdapter);
        folderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's child 0 shows the current choice; its text colour is set to white.
                TextView tv = (TextView) parent.getChildAt(0);
                tv.setTextColor(Color.WHITE);
                selectedFolder =position;
                // A new adapter with nothing preselected; the shared selection is reset and the
                // select-all row and hide button are hidden.
                adapter = new VideoAdapter(SelectVideoActivity.this, folders.get(position).paths, SelectVideoActivity.this, false);
                recyclerView.setAdapter(adapter);
                selectedPositions.clear();
                selectedCount = 0;
                allRadioButton.setChecked(false);
                radioLayout.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Flips select all for the current folder, based on whether the radio button is checked.
        radioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allRadioButton.isChecked()) {
                    // Clearing: the label reads "0", the grid is rebuilt with nothing selected,
                    // and each of the folder's indexes is dropped from selectedPositions.
                    allRadioButton.setChecked(false);
                    selectedCount = 0;
                    allRadioButton.setText(String.valueOf(selectedCount));
                    adapter = new VideoAdapter(SelectVideoActivity.this, folders.get(selectedFolder).paths,
                            SelectVideoActivity.this, false);

                    recyclerView.setAdapter(adapter);
                    for (int s_i = 0; s_i < folders.get(selectedFolder).paths.size(); s_i++) {
                        if (selectedPositions.contains(s_i))
                            selectedPositions.remove(Integer.valueOf(s_i));
                    }
                    radioLayout.setVisibility(View.GONE);
                    hideButton.setVisibility(View.GONE);
                } else {
                    // Selecting: the label reads "All", the grid is rebuilt with all items
                    // selected, and indexes are added without duplicates.
                    allRadioButton.setChecked(true);
                    selectedCount = folders.get(selectedFolder).paths.size();
                    allRadioButton.setText("All");
                    adapter = new VideoAdapter(SelectVideoActivity.this,
                            folders.get(selectedFolder).paths, SelectVideoActivity.this, true);
                    recyclerView.setAdapter(adapter);
                    // Adds each index not yet present: a folder of 4 with [2] already chosen
                    // becomes [2, 0, 1, 3].
                    for (int s_i = 0; s_i < selectedCount; s_i++) {
                        if (!selectedPositions.contains(s_i))
                            selectedPositions.add(s_i);
                    }
                }
            }
        });
        // Cannot be cancelled, so it stays up until the worker thread's result is handled.
        final ProgressDialog progressDialog = new ProgressDialog(SelectVideoActivity.this);
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCancelable(false);
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                // The copy runs on its own thread, so the screen keeps responding; what follows it
                // runs on the UI thread.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Runs off the UI thread and reads the shared selection fields while the
                        // modal dialog blocks further input.
                        final boolean allMoved = moveVideosToDirectory(SelectVideoActivity.this, folders);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A file that could not be moved stays where it was, and the
                                // user is asked to try again.
                                if (!allMoved) {
                                    Toast.makeText(SelectVideoActivity.this, "Please, try again.", Toast.LENGTH_SHORT).show();
                                }
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                // When isLoaded() is false the screen finishes at once. Otherwise finishing
                                // waits for onAdClosed() on the listener set below.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();

                                } else {
                                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                                    interstitialAd.loadAd(new AdRequest.Builder().build());
                                    finish();
                                }
                                // Attached after show(). Only onAdClosed does anything: it reloads
                                // an ad and finishes the screen.
                                interstitialAd.setAdListener(new AdListener() {
                                    public void onAdClosed() {

                                        interstitialAd.loadAd(new AdRequest.Builder().build());
                                        finish();

                                    }

                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    }

                                    public void onAdOpened() {
                                    }

                                    public void onAdLoaded() {
                                    }

                                    public void onAdClicked() {
                                    }

                                    public void onAdLeftApplication() {
                                    }
                                });
                            }
                        });
                    }
                }).start();


            }
        });
    }

    /**
     * Copies each selected file into files/video/<folderName>/ under its own name, or a free one
     * where that is taken there. The original is deleted only after a copy with no exception.
     * Failures are logged per file, and the loop continues. Returns whether every selected file
     * was moved.
     */
    public boolean moveVideosToDirectory(final SelectVideoActivity selectActivity, ArrayList<VideoFolder> paths) {
            int moved = 0;

            for (int s_i = 0; s_i < selectedPositions.size(); s_i++) {
                // Resolves each stored index against the paths of the folder selected in the
                // spinner.
                File fileData = new File(folders.get(selectedFolder).paths.get(selectedPositions.get(s_i)));
                final String oldFilePath = folders.get(selectedFolder).paths.get(selectedPositions.get(s_i));
                String fileName = fileData.getName();
                // Every file goes into one directory; with folderName "Clips" that is
                // <filesDir>/video/Clips/.
                String newFolderPath = selectActivity.getFilesDir().getAbsolutePath() + "/video/"+folderName+"/";
                try {
                    File tempFile = new File(newFolderPath);
                    if (!tempFile.exists()) {
                        tempFile.mkdirs();
                    }
                    fileName = FolderListActivity.unusedName(tempFile, fileName);
                    // If the source cannot be opened, the exception skips the delete and the
                    // original stays. Both streams are closed however the copy ends.
                    try (InputStream in = new FileInputStream(oldFilePath);
                         OutputStream out = new FileOutputStream(newFolderPath + fileName)) {
                        // Copies 1024 bytes at a time and writes only the len bytes read, stopping
                        // when read returns -1. A 3000-byte video is copied as 1024, 1024 and 952
                        // bytes.
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        out.flush();
                    }
                    File file = new File(oldFilePath);
                    file.delete();
                    // Rescan the old path so the media store drops the deleted file
                    MediaScannerConnection.scanFile(selectActivity, new String[]{oldFilePath},null, new ScanCompletionListener(selectActivity));
                    // Counted only when the copy finished without throwing.
                    moved++;
                } catch (FileNotFoundException e) {
                    Log.e("tag", e.getMessage());
                } catch (Exception e) {
                    // A null exception message is logged as the text "null" through
                    // String.valueOf.
                    Log.e("tag", String.valueOf(e.getMessage()));
                }
            }
            // True only when the moved count equals the number selected: 3 selected with 3 moved
            // is true, and 3 with 2 is false, which triggers the toast. No selection yields true.
            return moved == selectedPositions.size();
    }
}
