/*
 * Lets the user pick audio files found on shared storage and moves them into the app's private
 * files directory under a named folder. onCreate walks external storage with collectAudioFolders,
 * which fills the static audioFolders list with one entry per directory that directly holds
 * matching files. The spinner shows those folder names in the same order, so a spinner position
 * indexes audioFolders. The chosen folder's paths feed an AudioAdapter, and the static
 * selectedPositions list holds indexes into those paths. The hide button copies each selected file
 * on a worker thread and deletes the original, then on the UI thread either shows an interstitial
 * or finishes.
 */
package com.brivabex.calculatorlock;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import app.ads.ScanCompletionListener;
import com.calculator.vault.adapter.AudioAdapter;
import com.calculator.vault.model.AudioFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class SelectAudioActivity extends AppCompatActivity implements AudioAdapter.Listener {
    /**
     * Interstitial shown once a hide ends; it is loaded in onCreate and requested again after it
     * closes or when it was not ready.
     */
    public InterstitialAd interstitialAd;

    /**
     * Static, so it outlives the activity; onCreate clears it before each scan, otherwise folders
     * from an earlier visit would be listed again alongside the new ones.
     */
    public static ArrayList<AudioFolder> audioFolders = new ArrayList<>();
    /**
     * Holds indexes into the paths of the folder at selectedFolderIndex, not the paths themselves;
     * it is emptied whenever another folder is picked, so old indexes never point into a different
     * folder.
     */
    public static ArrayList<Integer> selectedPositions = new ArrayList<>();
    /**
     * Subfolder under files/audio that receives the moved files; it stays null when the intent
     * carries no extras.
     */
    public String folderName;
    public ImageButton backButton;
    public Spinner folderSpinner;
    public RecyclerView recyclerView;
    public Button hideButton;
    public RadioButton selectAllRadio;
    public RelativeLayout selectAllLayout;
    /**
     * Number shown on the select-all radio: the folder's size after select all, and 0 after
     * clearing.
     */
    public int selectedCount = 0;
    /**
     * Spinner position of the folder on screen; the select-all handler and the hide loop both read
     * paths through it.
     */
    public int selectedFolderIndex;
    public AudioAdapter audioListAdapter;
    public FrameLayout adContainer;
    public AdView bannerAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_audio);
        backButton = findViewById(R.id.btnBack);
        folderSpinner = findViewById(R.id.spinnerFolder);
        selectAllRadio = findViewById(R.id.radioBtnAll);
        selectAllLayout = findViewById(R.id.rlRadiobtn);
        RelativeLayout relativeLayout = findViewById(R.id.rl);
        recyclerView = findViewById(R.id.recyclerViewAudio);
        hideButton = findViewById(R.id.btnHide);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            folderName = bundle.getString("folderName");
        }

        adContainer = findViewById(R.id.ad_view_container);
        bannerAdView = new AdView(this);
        // Ad unit IDs are read from the "calculatorlock" preferences; when a key is missing, the
        // key's own name is used as the ID.
        SharedPreferences prefsAD = getSharedPreferences("calculatorlock", Context.MODE_PRIVATE);
        String bannerAD = prefsAD.getString("bannerAD", "bannerAD");
        bannerAdView.setAdUnitId(bannerAD);
        adContainer.addView(bannerAdView);
        // Only the banner request registers the test device; the interstitial requests below use a
        // plain builder.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The adaptive banner takes its width in dp, so pixels are divided by density: 1080 px at
        // density 2.75 gives 392.7, which the cast cuts to 392.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        prefsAD = getSharedPreferences("calculatorlock", Context.MODE_PRIVATE);
        // This screen reads the interstitialAD8 key; the document picker reads interstitialAD9.
        String interstitialAD = prefsAD.getString("interstitialAD8", "interstitialAD8");
        interstitialAd.setAdUnitId(interstitialAD);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // false keeps items in order, not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        audioFolders.clear();
        // The whole external storage tree is walked here, synchronously inside onCreate, before
        // the spinner gets any data.
        collectAudioFolders(new File(Environment.getExternalStorageDirectory().getAbsolutePath()));
        // Names are added in audioFolders order, which keeps spinner position i tied to
        // audioFolders.get(i).
        ArrayList<String> folderNames = new ArrayList<>();
        for (int i = 0; i < audioFolders.size(); i++) {
            AudioFolder audioFolder = audioFolders.get(i);
            folderNames.add(audioFolder.name);
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, folderNames);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        folderSpinner.setAdapter(spinnerArrayAdapter);
        folderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                // Recorded so the select-all handler and the hide loop later find this folder's
                // paths.
                selectedFolderIndex = position;
                // The false flag builds an adapter with no row preselected, matching the selection
                // reset that follows.
                audioListAdapter = new AudioAdapter(SelectAudioActivity.this, audioFolders.get(position).paths, SelectAudioActivity.this, false);
                recyclerView.setAdapter(audioListAdapter);
                selectedPositions.clear();
                selectedCount = 0;
                selectAllRadio.setChecked(false);
                // The select-all row and hide button are hidden so a newly chosen folder starts
                // with nothing to act on.
                selectAllLayout.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The radio's checked state is the toggle: checked means every row is selected, so
                // a click clears them all; unchecked means a click selects every row.
                if (selectAllRadio.isChecked()) {
                    selectAllRadio.setChecked(false);
                    selectedCount = 0;
                    selectAllRadio.setText(String.valueOf(selectedCount));
                    // Replacing the adapter with the false flag redraws every row as unselected.
                    audioListAdapter = new AudioAdapter(SelectAudioActivity.this, audioFolders.get(selectedFolderIndex).paths, SelectAudioActivity.this, false);
                    recyclerView.setAdapter(audioListAdapter);
                    for (int i = 0; i < audioFolders.get(selectedFolderIndex).paths.size(); i++) {
                        if (!selectedPositions.contains(i))
                            continue;
                        // Integer.valueOf makes this remove the value i; remove(int) would instead
                        // drop whatever entry sits at list position i.
                        selectedPositions.remove(Integer.valueOf(i));
                    }
                    selectAllLayout.setVisibility(View.GONE);
                    hideButton.setVisibility(View.GONE);
                } else {
                    selectAllRadio.setChecked(true);
                    // Every index from 0 to size - 1 is added, skipping those already present so
                    // none repeats; a folder of 4 files ends with 0, 1, 2, 3.
                    selectedCount = audioFolders.get(selectedFolderIndex).paths.size();
                    selectAllRadio.setText("All");
                    // The true flag builds the adapter with every row drawn as selected.
                    audioListAdapter = new AudioAdapter(SelectAudioActivity.this, audioFolders.get(selectedFolderIndex).paths, SelectAudioActivity.this, true);
                    recyclerView.setAdapter(audioListAdapter);
                    for (int i = 0; i < selectedCount; i++) {
                        if (selectedPositions.contains(i))
                            continue;
                        selectedPositions.add(i);
                    }
                }
            }
        });
        // One dialog is built here and reused on every hide; it cannot be cancelled, so it stays
        // up until the UI-thread step dismisses it.
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Please Wait....");
        progress.setCancelable(false);
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.show();
                // The copy runs on its own thread, so the screen keeps responding; what follows it
                // runs on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Copy each selected file into the app's private folder, then delete the original
                        int moved = 0;
                        // Each entry is an index into the current folder's paths; it yields both a
                        // File, used for its name, and the source path.
                        for (int i = 0; i < selectedPositions.size(); i++) {
                            File file = new File(audioFolders.get(selectedFolderIndex).paths.get(selectedPositions.get(i)));
                            String absolutePath = audioFolders.get(selectedFolderIndex).paths.get(selectedPositions.get(i));
                            String fileName = file.getName();
                            // Every file goes to the same destination. A same-named file already
                            // there is kept, and the copy takes a free name.
                            String newPath = getFilesDir().getAbsolutePath() + "/audio/" + folderName + "/";
                            try {
                                File newFolder = new File(newPath);
                                if (!newFolder.exists()){
                                    // mkdirs also creates missing parents, so files/audio and the
                                    // named subfolder appear in one call.
                                    newFolder.mkdirs();
                                }
                                fileName = FolderListActivity.unusedName(newFolder, fileName);
                                // Both streams are closed however the copy ends.
                                try (InputStream in = new FileInputStream(absolutePath);
                                     OutputStream out = new FileOutputStream(newPath + fileName)) {
                                    // Copies 1024 bytes at a time; read returns -1 at end of file,
                                    // and only the bytes actually read are written, so the last
                                    // short block is not padded.
                                    byte[] buffer = new byte[1024];
                                    int read;
                                    while ((read = in.read(buffer)) != -1) {
                                        out.write(buffer, 0, read);
                                    }
                                    out.flush();
                                }
                                // Deletion comes only after both streams are closed; an exception
                                // while opening or copying jumps to a catch first, so the original
                                // is kept.
                                new File(absolutePath).delete();
                                // The old path is scanned so the media store notices the file is
                                // gone; the result goes to ScanCompletionListener.
                                MediaScannerConnection.scanFile(SelectAudioActivity.this, new String[]{absolutePath}, null, new ScanCompletionListener(SelectAudioActivity.this));
                                // Counts only files that got through the copy and the delete call
                                // without an exception.
                                moved++;
                            } catch (FileNotFoundException fnfe1) {
                                // Both catches only log, and the loop goes on with the next
                                // selected file.
                                Log.e("tag", fnfe1.getMessage());
                            } catch (Exception e) {
                                Log.e("tag", String.valueOf(e.getMessage()));
                            }
                        }
                        // For example, three files selected and one throws: moved is 2, allMoved
                        // is false and the toast appears.
                        final boolean allMoved = moved == selectedPositions.size();
                        // The toast, the dialog and the ad calls touch views, so they are posted
                        // to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A file that could not be moved stays where it was, and the
                                // user is asked to try again.
                                if (!allMoved) {
                                    Toast.makeText(SelectAudioActivity.this, "Please, try again.", Toast.LENGTH_SHORT).show();
                                }
                                if (progress.isShowing()) {
                                    progress.dismiss();
                                }
                                // finish() is reached either in the else branch or in onAdClosed() below.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                } else {
                                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                                    interstitialAd.loadAd(new AdRequest.Builder().build());
                                    finish();
                                }
                                // Only onAdClosed() does anything here: it requests a fresh interstitial and closes
                                // the activity.
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        // A new interstitial is requested before finishing so
                                        // another one is loading for its next use.
                                        interstitialAd.loadAd(new AdRequest.Builder().build());
                                        finish();
                                    }

                                    @Override
                                    public void onAdFailedToLoad(LoadAdError adError) {
                                    }

                                    @Override
                                    public void onAdOpened() {
                                    }

                                    @Override
                                    public void onAdClicked() {
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                    }

                                    @Override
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
     * Walks rootDir depth first and adds an AudioFolder for each directory that directly holds at
     * least one matching file; subfolders are added before their parent because the parent's entry
     * is added after its loop. For Music holding a.mp3 and a subfolder Live holding b.mp3, Live is
     * listed first, then Music. Only the last path segment becomes the name, so two different
     * folders called Live appear twice. A null listFiles, as for an unreadable directory, adds
     * nothing.
     */
    public final void collectAudioFolders(File rootDir) {
        File[] listFiles = rootDir.listFiles();
        ArrayList<String> arrayList = new ArrayList<>();
        if (listFiles != null) {
            for (int i = 0; i < listFiles.length; i++) {
                if (listFiles[i].isDirectory()) {
                    collectAudioFolders(listFiles[i]);
                } else {
                    String name = listFiles[i].getName();
                    // The pattern is compiled again for every file checked.
                    String fileExtension = "(.*)((\\.(mp3||m4a||ogg||wav))$)";
                    // Both tests must pass, so the case-sensitive endsWith checks decide.
                    // "Song.MP3" is skipped even though CASE_INSENSITIVE would let the pattern
                    // accept it.
                    if ((name.endsWith(".mp3") || name.endsWith(".m4a") || name.endsWith(".ogg") || name.endsWith(".wav")) && Pattern.compile(fileExtension, Pattern.CASE_INSENSITIVE).matcher(name).matches()) {
                        arrayList.add(listFiles[i].getAbsolutePath());
                    }
                }
            }
            // Directories without any matching file get no entry, so the spinner lists only
            // folders that contain audio.
            if (arrayList.size() > 0) {
                AudioFolder folder = new AudioFolder();
                folder.name = rootDir.getName();
                folder.paths = arrayList;
                audioFolders.add(folder);
            }
        }
    }


}
