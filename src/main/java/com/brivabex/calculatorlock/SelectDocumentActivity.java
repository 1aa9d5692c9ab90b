/*
 * Lets the user choose document files from shared storage and moves them into the app's private
 * files directory under a named folder. onCreate scans external storage with
 * collectDocumentFolders, which fills the static documentFolders list with one entry per directory
 * that directly contains matching files. The spinner lists those folder names in that same order,
 * so its position indexes documentFolders. The chosen folder's paths back a DocumentAdapter, and
 * the static selectedPositions list keeps indexes into them. The hide button copies each selected
 * file on a worker thread and deletes the source, then on the UI thread shows an interstitial or
 * finishes.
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
import com.calculator.vault.adapter.DocumentAdapter;
import app.ads.model.DocumentFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class SelectDocumentActivity extends AppCompatActivity implements DocumentAdapter.Listener{
    /**
     * Interstitial shown when a hide completes; loaded in onCreate and requested again after it
     * closes or when it was not ready in time.
     */
    public InterstitialAd interstitialAd;
    /**
     * Static, so it lives beyond one activity instance; onCreate clears it before scanning,
     * otherwise folders from a previous visit would show up twice.
     */
    public static ArrayList<DocumentFolder> documentFolders = new ArrayList<>();
    /**
     * Indexes into the paths of the folder at selectedFolderIndex rather than paths; cleared on
     * every folder change, so no index carries over to another folder.
     */
    public static ArrayList<Integer> selectedPositions = new ArrayList<>();
    /**
     * Subfolder under files/document that receives the moved files; left null if the intent has no
     * extras.
     */
    public String folderName;
    public ImageButton backButton;
    public Spinner folderSpinner;
    public RecyclerView recyclerView;
    public Button hideButton;
    public RadioButton selectAllRadio;
    public RelativeLayout selectAllLayout;
    /**
     * Count written on the select-all radio: the folder's size after select all, 0 after clearing.
     */
    public int selectedCount = 0;
    /**
     * Spinner position of the displayed folder; select-all and the hide loop look up paths through
     * it.
     */
    public int selectedFolderIndex;
    public DocumentAdapter documentListAdapter;
    public FrameLayout adContainer;
    public AdView bannerAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_document);
        backButton = findViewById(R.id.btnBack);
        folderSpinner = findViewById(R.id.spinnerFolder);
        selectAllRadio = findViewById(R.id.radioBtnAll);
        selectAllLayout = findViewById(R.id.rlRadiobtn);
        RelativeLayout relativeLayout = findViewById(R.id.rl);
        recyclerView = findViewById(R.id.recyclerViewDocument);
        hideButton = findViewById(R.id.btnHide);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            folderName = bundle.getString("folderName");
        }

        adContainer = findViewById(R.id.ad_view_container);
        bannerAdView = new AdView(this);
        // Ad unit IDs come from the "calculatorlock" preferences; a missing key makes the key name
        // itself the ID.
        SharedPreferences prefsAD = getSharedPreferences("calculatorlock", Context.MODE_PRIVATE);
        String bannerAD = prefsAD.getString("bannerAD", "bannerAD");
        bannerAdView.setAdUnitId(bannerAD);
        adContainer.addView(bannerAdView);
        // The test device is registered on the banner request only; interstitial requests use a
        // plain builder.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // The adaptive banner needs its width in dp, so pixels are divided by density: 720 px at
        // density 2.0 gives 360.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        prefsAD = getSharedPreferences("calculatorlock", Context.MODE_PRIVATE);
        // This screen reads the interstitialAD9 key; the audio picker reads interstitialAD8.
        String interstitialAD = prefsAD.getString("interstitialAD9", "interstitialAD9");
        interstitialAd.setAdUnitId(interstitialAD);
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // false means items are not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        documentFolders.clear();
        // The full external storage tree is scanned here, synchronously within onCreate, before
        // the spinner is filled.
        collectDocumentFolders(new File(Environment.getExternalStorageDirectory().getAbsolutePath()));
        // Built in documentFolders order, so spinner position i always refers to
        // documentFolders.get(i).
        ArrayList<String> folderNames = new ArrayList<>();
        for (int i = 0; i < documentFolders.size(); i++) {
            DocumentFolder documentFolder = documentFolders.get(i);
            folderNames.add(documentFolder.name);
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, folderNames);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        folderSpinner.setAdapter(spinnerArrayAdapter);
        folderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                // Saved so the select-all handler and the hide loop later reach this folder's
                // paths.
                selectedFolderIndex = position;
                // The false flag creates an adapter with no row preselected, consistent with the
                // selection reset below.
                documentListAdapter = new DocumentAdapter(SelectDocumentActivity.this, documentFolders.get(position).paths, SelectDocumentActivity.this, false);
                recyclerView.setAdapter(documentListAdapter);
                selectedPositions.clear();
                selectedCount = 0;
                selectAllRadio.setChecked(false);
                // The select-all row and hide button are hidden, so a freshly chosen folder has
                // nothing selected to act on.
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
                // The radio's checked state drives the toggle: checked means all rows are selected
                // and a click clears them; unchecked means a click selects them all.
                if (selectAllRadio.isChecked()) {
                    selectAllRadio.setChecked(false);
                    selectedCount = 0;
                    selectAllRadio.setText(String.valueOf(selectedCount));
                    // The new adapter with the false flag redraws every row unselected.
                    documentListAdapter = new DocumentAdapter(SelectDocumentActivity.this, documentFolders.get(selectedFolderIndex).paths, SelectDocumentActivity.this, false);
                    recyclerView.setAdapter(documentListAdapter);
                    for (int i = 0; i < documentFolders.get(selectedFolderIndex).paths.size(); i++) {
                        if (!selectedPositions.contains(i))
                            continue;
                        // Integer.valueOf makes this remove the value i; remove(int) would drop
                        // the entry at list position i instead.
                        selectedPositions.remove(Integer.valueOf(i));
                    }
                    selectAllLayout.setVisibility(View.GONE);
                    hideButton.setVisibility(View.GONE);
                } else {
                    selectAllRadio.setChecked(true);
                    // Indexes 0 to size - 1 are then added, skipping any already present so there
                    // are no duplicates; a folder of 3 files ends with 0, 1, 2.
                    selectedCount = documentFolders.get(selectedFolderIndex).paths.size();
                    selectAllRadio.setText("All");
                    // The true flag makes the adapter draw every row as selected.
                    documentListAdapter = new DocumentAdapter(SelectDocumentActivity.this, documentFolders.get(selectedFolderIndex).paths, SelectDocumentActivity.this, true);
                    recyclerView.setAdapter(documentListAdapter);
                    for (int i = 0; i < selectedCount; i++) {
                        if (selectedPositions.contains(i))
                            continue;
                        selectedPositions.add(i);
                    }
                }
            }
        });
        // Built once and reused by every hide; not cancelable, so it remains until the UI-thread
        // step dismisses it.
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
                        // Each entry is an index into the current folder's paths, used for both a
                        // File, for its name, and the source path string.
                        for (int i = 0; i < selectedPositions.size(); i++) {
                            File file = new File(documentFolders.get(selectedFolderIndex).paths.get(selectedPositions.get(i)));
                            String absolutePath = documentFolders.get(selectedFolderIndex).paths.get(selectedPositions.get(i));
                            String fileName = file.getName();
                            // Every file shares this destination. A file with the same name already
                            // there is kept, and the copy takes a free name.
                            String newPath = getFilesDir().getAbsolutePath() + "/document/" + folderName + "/";
                            try {
                                File newFolder = new File(newPath);
                                if (!newFolder.exists()){
                                    // mkdirs creates files/document and the named subfolder
                                    // together if they are missing.
                                    newFolder.mkdirs();
                                }
                                fileName = FolderListActivity.unusedName(newFolder, fileName);
                                // Both streams are closed however the copy ends.
                                try (InputStream in = new FileInputStream(absolutePath);
                                     OutputStream out = new FileOutputStream(newPath + fileName)) {
                                    // Copies in 1024-byte chunks; read returns -1 at end of file,
                                    // and only the count actually read is written, so the final
                                    // partial chunk is not padded.
                                    byte[] buffer = new byte[1024];
                                    int read;
                                    while ((read = in.read(buffer)) != -1) {
                                        out.write(buffer, 0, read);
                                    }
                                    out.flush();
                                }
                                // The delete runs only after both streams have closed; any
                                // exception during open or copy reaches a catch first and the
                                // source is kept.
                                new File(absolutePath).delete();
                                // Scanning the old path lets the media store see the file has
                                // gone; ScanCompletionListener receives the result.
                                MediaScannerConnection.scanFile(SelectDocumentActivity.this, new String[]{absolutePath}, null, new ScanCompletionListener(SelectDocumentActivity.this));
                                // Incremented only for files that passed the copy and the delete
                                // call without throwing.
                                moved++;
                            } catch (FileNotFoundException fnfe1) {
                                // Each catch just logs, and the loop continues with the next
                                // selected file.
                                Log.e("tag", fnfe1.getMessage());
                            } catch (Exception e) {
                                Log.e("tag", String.valueOf(e.getMessage()));
                            }
                        }
                        // For example, four files selected and two throw: moved is 2, allMoved is
                        // false and the toast is shown.
                        final boolean allMoved = moved == selectedPositions.size();
                        // The toast, the dialog and the ad calls work on views, so they run on the
                        // UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A file that could not be moved stays where it was, and the
                                // user is asked to try again.
                                if (!allMoved) {
                                    Toast.makeText(SelectDocumentActivity.this, "Please, try again.", Toast.LENGTH_SHORT).show();
                                }
                                if (progress.isShowing()) {
                                    progress.dismiss();
                                }
                                // The activity finishes either in the else branch or later in onAdClosed().
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                } else {
                                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                                    interstitialAd.loadAd(new AdRequest.Builder().build());
                                    finish();
                                }
                                // Every override except onAdClosed() is empty. onAdClosed() loads a fresh
                                // interstitial and then finishes.
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        // Another interstitial is requested before finishing so
                                        // one is loading for the next use.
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
     * Recurses depth first through rootDir and adds a DocumentFolder for each directory with at
     * least one matching file directly inside; a subfolder is added before its parent, since the
     * parent's entry follows its loop. For Docs holding a.pdf and a subfolder Work holding b.txt,
     * Work comes first, then Docs. The name is only the last path segment, so two folders both
     * called Work both appear. When listFiles returns null, as for an unreadable directory,
     * nothing is added.
     */
    public final void collectDocumentFolders(File rootDir) {
        File[] listFiles = rootDir.listFiles();
        ArrayList<String> arrayList = new ArrayList<>();
        if (listFiles != null) {
            for (int i = 0; i < listFiles.length; i++) {
                if (listFiles[i].isDirectory()) {
                    collectDocumentFolders(listFiles[i]);
                } else {
                    String name = listFiles[i].getName();
                    // A new Pattern is compiled for each file that reaches this check.
                    String fileExtension = "(.*)((\\.(doc||docx||txt||pdf))$)";
                    // Both conditions must hold, so the case-sensitive endsWith checks govern.
                    // "Report.PDF" is skipped even though CASE_INSENSITIVE would let the pattern
                    // accept it. ".docx" passes on its own check, not through ".doc".
                    if ((name.endsWith(".doc") || name.endsWith(".docx") || name.endsWith(".txt") || name.endsWith(".pdf")) && Pattern.compile(fileExtension, Pattern.CASE_INSENSITIVE).matcher(name).matches()) {
                        arrayList.add(listFiles[i].getAbsolutePath());
                    }
                }
            }
            // A directory with no matching file gets no entry, so the spinner lists only folders
            // that hold documents.
            if (arrayList.size() > 0) {
                DocumentFolder folder = new DocumentFolder();
                folder.name = rootDir.getName();
                folder.paths = arrayList;
                documentFolders.add(folder);
            }
        }
    }


}
