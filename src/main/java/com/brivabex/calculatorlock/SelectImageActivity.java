/*
 * Lists every image in the device's media store grouped by bucket name, lets the user choose a
 * bucket from a spinner and select images in a three-column grid, and moves the chosen files into
 * a directory under the app's private files dir named by the "folderName" extra. onCreate fills
 * the static folders list, then each spinner choice sets selectedFolder and empties the static
 * selectedPositions, which the select-all row can fill. The hide button runs moveImagesToDirectory
 * on a worker thread, which reads selectedFolder, selectedPositions and folderName. It then
 * returns to the UI thread to report failure and either show an interstitial ad or finish. A
 * banner ad is loaded as the screen is created.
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
import app.ads.adapter.ImageAdapter;
import app.ads.ScanCompletionListener;
import app.ads.model.ImageFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SelectImageActivity extends AppCompatActivity implements ImageAdapter.Listener {
    /**
     * One entry per distinct bucket name, in the order each bucket is first met in the query.
     * Being static, it outlives this activity, so onCreate empties it before rebuilding.
     */
    public static ArrayList<ImageFolder> folders = new ArrayList<>();
    /**
     * Indexes into folders.get(selectedFolder).paths marked for moving. They only make sense for
     * the folder shown in the spinner, which is why every spinner selection clears them.
     */
    public static ArrayList<Integer> selectedPositions = new ArrayList<>();
    public ImageButton backButton;
    public ImageAdapter adapter;
    public Spinner folderSpinner;
    public RecyclerView recyclerView;
    public RadioButton allRadioButton;
    public Button hideButton;
    public RelativeLayout radioLayout;
    /**
     * selectedFolder is the spinner position and doubles as the index into folders. selectedCount
     * becomes the folder's size on select all and 0 when the selection is cleared or the folder
     * changes.
     */
    public int selectedCount=0,selectedFolder;
    /**
     * Working flag for the bucket lookup in onCreate; after each row it only describes that row.
     */
    public boolean folderFound;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public FrameLayout adContainer;
    /**
     * Name of the subfolder under files/image/ that receives moved files; null when the intent
     * carries no extras.
     */
    public String folderName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        backButton =  findViewById(R.id.btnBack);
        folderSpinner = findViewById(R.id.spinnerFolder);
        allRadioButton = findViewById(R.id.radioBtnAll);
        radioLayout = findViewById(R.id.rlRadiobtn);
        RelativeLayout rlImageFolder = findViewById(R.id.rl);
        recyclerView =  findViewById(R.id.recyclerViewImage);
        hideButton = findViewById(R.id.btnHide);
        // The intent may have no extras bundle, so folderName is read only when one exists.
        Bundle data=getIntent().getExtras();
        if(data!=null)
            folderName=data.getString("folderName");

        //Ads

        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        SharedPreferences prefs = getSharedPreferences("calculatorlock", MODE_PRIVATE);
        // The ad unit id is read from shared preferences; if the key is missing, the fallback is
        // the key name itself.
        String bannerAD = prefs.getString("bannerAD", "bannerAD");
        adView.setAdUnitId(bannerAD);
        adContainer.addView(adView);
        // Banner request registered for the test device
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = adRequestBuilder.build();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The adaptive banner size is asked for in dp, so pixels are divided by density and
        // truncated: 1080 px at density 2.75 gives 392.
        int adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        SharedPreferences prefs1 = getSharedPreferences("calculatorlock", MODE_PRIVATE);
        // Same preference lookup as the banner, with its own key and the key name as fallback.
        String interstitialAD = prefs1.getString("interstitialAD10", "interstitialAD10");
        interstitialAd.setAdUnitId(interstitialAD);
        // Loading starts on creation so the hide button's completion step can find isLoaded() true
        // and show the ad.
        interstitialAd.loadAd(new AdRequest.Builder().build());


        // Three columns per row; setHasFixedSize tells the RecyclerView that adapter changes do
        // not change its own size.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The list is static and may still hold buckets from an earlier instance, so it is emptied
        // before the scan.
        folders.clear();
        folders.clear();
        folderFound = false;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Rows come newest first by date taken, so each folder's paths keep that order and the
        // spinner lists buckets by their newest image.
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            int columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int columnIndexFolder = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int i = 0;
            while (cursor.moveToNext()) {
                String dataCol = cursor.getString(columnIndexData);
                Log.e("Column", dataCol);
                Log.e("Folder", cursor.getString(columnIndexFolder) == null ? "null" : cursor.getString(columnIndexFolder));
                // Linear search for this row's bucket; a null bucket name is grouped under
                // "Internal Storage". On a match i holds the index and folderFound is true,
                // otherwise folderFound ends false. On the first row the list is empty, the loop
                // does not run, and folderFound is still false from the reset above. For rows in
                // buckets Camera, Screenshots, Camera, the result is Camera with two paths, then
                // Screenshots with one.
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
                    // The folder's path list is replaced by a new list holding the old paths plus
                    // this one, rather than appended to in place.
                    ArrayList<String> paths = new ArrayList<>();
                    paths.addAll(folders.get(i).paths);
                    paths.add(dataCol);
                    folders.get(i).paths = paths;

                } else {
                    Log.e("booleanFolder", "false");
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(dataCol);
                    // First row of an unseen bucket starts a new folder holding just this path.
                    ImageFolder folder = new ImageFolder();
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

        // Labels are added in folders order, so a spinner position is also the index into folders.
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
                // Child 0 of the spinner is the view showing the current choice; its text is set
                // white.
                TextView tv = (TextView) parent.getChildAt(0);
                tv.setTextColor(Color.WHITE);
                selectedFolder =position;
                // Each selection builds a fresh adapter with nothing preselected, clears the
                // shared selection, and hides the select-all row and the hide button.
                adapter = new ImageAdapter(SelectImageActivity.this, folders.get(position).paths, SelectImageActivity.this, false);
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
        // Toggles select all for the current folder, keyed on the radio button's checked state.
        radioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allRadioButton.isChecked()) {

                    // Clearing: the label shows "0", the grid is rebuilt unselected, and every
                    // index of the folder is removed from selectedPositions.
                    allRadioButton.setChecked(false);
                    selectedCount = 0;
                    allRadioButton.setText(String.valueOf(selectedCount));
                    adapter = new ImageAdapter(SelectImageActivity.this, folders.get(selectedFolder).paths,
                            SelectImageActivity.this, false);
                    recyclerView.setAdapter(adapter);
                    for (int s_i = 0; s_i < folders.get(selectedFolder).paths.size(); s_i++) {
                        if (selectedPositions.contains(s_i))
                            selectedPositions.remove(Integer.valueOf(s_i));
                    }
                    radioLayout.setVisibility(View.GONE);
                    hideButton.setVisibility(View.GONE);
                } else {
                    // Selecting: every index 0 to size-1 not already present is added, so no index
                    // appears twice. A folder of 3 with [1] selected ends with [1, 0, 2].
                    allRadioButton.setChecked(true);
                    selectedCount = folders.get(selectedFolder).paths.size();
                    allRadioButton.setText("All");
                    adapter = new ImageAdapter(SelectImageActivity.this, folders.get(selectedFolder).paths,
                            SelectImageActivity.this, true);
                    recyclerView.setAdapter(adapter);
                    for (int s_i = 0; s_i < selectedCount; s_i++) {
                        if (!selectedPositions.contains(s_i))
                            selectedPositions.add(s_i);
                    }
                }
            }
        });

        // Not cancelable, so the user cannot dismiss it while the worker thread is still moving
        // files.
        final ProgressDialog progressDialog = new ProgressDialog(SelectImageActivity.this);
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
                        // Runs off the UI thread and reads the shared selection, which the modal
                        // dialog keeps the user from changing meanwhile.
                        final boolean allMoved = moveImagesToDirectory(SelectImageActivity.this, folders);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A file that could not be moved stays where it was, and the
                                // user is asked to try again.
                                if (!allMoved) {
                                    Toast.makeText(SelectImageActivity.this, "Please, try again.", Toast.LENGTH_SHORT).show();
                                }
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                // When isLoaded() is false the activity finishes at once. Otherwise it stays
                                // open until onAdClosed() on the listener set below finishes it.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();

                                } else {
                                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                                    interstitialAd.loadAd(new AdRequest.Builder().build());
                                    finish();


                                }
                                // Set after show(). Only onAdClosed acts: it starts loading the
                                // next ad and finishes the activity; the other callbacks do
                                // nothing.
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
     * Copies each selected file into files/image/<folderName>/ under the same name, or a free one
     * where that is taken there. The source is deleted only after the copy ends without an
     * exception. A failure on one file is logged, and the loop goes on with the next. Returns
     * whether every selected file was moved.
     */
    public boolean moveImagesToDirectory(final SelectImageActivity selectActivity, ArrayList<ImageFolder> paths) {

                int moved = 0;

                for (int s_i = 0; s_i < selectedPositions.size(); s_i++) {
                    // Each stored index resolves to a path in the folder currently selected in the
                    // spinner.
                    File fileData = new File(folders.get(selectedFolder).paths.get(selectedPositions.get(s_i)));
                    final String oldFilePath = folders.get(selectedFolder).paths.get(selectedPositions.get(s_i));
                    String fileName = fileData.getName();
                    // Destination for every file; with folderName "Trip" it is
                    // <filesDir>/image/Trip/.
                    String newFolderPath = selectActivity.getFilesDir().getAbsolutePath() + "/image/"+folderName+"/";
                    try {
                        File tempFile = new File(newFolderPath);
                        if (!tempFile.exists()) {
                            tempFile.mkdirs();
                        }
                        fileName = FolderListActivity.unusedName(tempFile, fileName);
                        // A source that cannot be opened throws before the delete, so the original
                        // is kept. Both streams are closed however the copy ends.
                        try (InputStream in = new FileInputStream(oldFilePath);
                             OutputStream out = new FileOutputStream(newFolderPath + fileName)) {
                            // Copies in 1024-byte chunks until read returns -1, writing only len
                            // bytes each time, so the last partial chunk is not padded. A
                            // 2500-byte file goes over in 1024, 1024 and 452 bytes.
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
                        // Reached only when the copy ends without an exception.
                        moved++;
                    } catch (FileNotFoundException e) {
                        Log.e("tag", e.getMessage());
                    } catch (Exception e) {
                        // String.valueOf turns a null exception message into the text "null".
                        Log.e("tag", String.valueOf(e.getMessage()));
                    }
                }
                // True only if every selected file was copied: 5 selected with one failing gives 4
                // versus 5, so the caller shows a toast. An empty selection gives 0 versus 0,
                // which is true.
                return moved == selectedPositions.size();
    }
}
