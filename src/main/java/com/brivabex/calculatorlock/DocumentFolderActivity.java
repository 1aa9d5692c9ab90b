/*
 * Lists the documents hidden under the app's private files directory in document/<folderName> and
 * lets the user select some or all of them, then delete them or move them out to a public folder
 * on external storage. refreshDocumentList rebuilds documentPaths from disk through
 * collectDocuments and installs a fresh adapter with nothing selected. A selection is held as
 * positions into that list in the static selectedIndexes, so every step that changes files clears
 * the selection, hides the action buttons and rebuilds the list. Adding documents opens
 * SelectDocumentActivity, often behind an interstitial ad, and onResume rebuilds the list on
 * return. Unhiding copies on a worker thread and posts the screen reset back to the UI thread.
 */
package com.brivabex.calculatorlock;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import app.ads.ScanCompletionListener;
import app.ads.adapter.DocumentAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is handed to every DocumentAdapter it creates twice, once as the context and once
 * as the selection listener.
 */
public class DocumentFolderActivity extends AppCompatActivity implements DocumentAdapter.SelectionListener {

    public ImageButton backButton;
    public String folderName;
    public TextView folderNameText;
    public FloatingActionButton addFab;
    public RecyclerView recyclerView;
    /**
     * Absolute paths of the documents found, cleared and refilled in place by refreshDocumentList;
     * the integers in selectedIndexes are positions into this list.
     */
    public ArrayList<String> documentPaths = new ArrayList<>();
    public DocumentAdapter adapter;
    public RadioButton allRadio;
    public RelativeLayout radioLayout;
    public ImageButton deleteButton;
    public File documentDir; // destination folder of unhide document

    /**
     * Holds positions into documentPaths, not paths, so it is only valid until the list is
     * rebuilt; onResume clears it as it rebuilds the list. It is static, so every instance of this
     * screen shares it. Delete and unhide both clear it once they finish.
     */
    public static ArrayList<Integer> selectedIndexes = new ArrayList<>();

    /**
     * Number shown as the text of allRadio while it is unchecked; select-all sets it to the list
     * size and every reset puts it back to 0.
     */
    public int selectedCount = 0;

    /**
     * Two interstitials from different networks; the add button shows the first that is loaded and
     * reloads the other.
     */
    public com.google.android.gms.ads.InterstitialAd interstitialAdHelper;
    public com.facebook.ads.InterstitialAd facebookInterstitial;

    public AdView bannerAd;
    public FrameLayout adViewContainer;

    public Button unhideButton; // unhide button

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_folder);

        backButton = findViewById(R.id.btnBack);
        folderNameText = findViewById(R.id.txtFolderName);
        allRadio = findViewById(R.id.radioBtnAll);
        radioLayout = findViewById(R.id.rlRadiobtn);
        deleteButton = findViewById(R.id.btnDelete);
        RelativeLayout rl = findViewById(R.id.rl);

        recyclerView = findViewById(R.id.recyclerViewDocument);
        addFab = findViewById(R.id.fab);

        unhideButton = findViewById(R.id.btnUnhide);

        // Without extras folderName stays null, and string concatenation in refreshDocumentList
        // then yields a folder literally named "null", which normally does not exist, so the list
        // stays empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            folderName = extras.getString("folderName");
            folderNameText.setText(folderName);
        }

        // Google Banner Ad
        adViewContainer = findViewById(R.id.ad_view_container);
        bannerAd = new AdView(this);
        // Ad unit ids come from the "calculatorlock" preferences; when a key is absent the key
        // name itself is used as the default value.
        SharedPreferences sharedPreferences = getSharedPreferences("calculatorlock", MODE_PRIVATE);
        String bannerAdUnitId = sharedPreferences.getString("bannerAD", "bannerAD");
        bannerAd.setAdUnitId(bannerAdUnitId);
        adViewContainer.addView(bannerAd);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // register the test device for ad requests
        adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest adRequest = adRequestBuilder.build();
        // The adaptive banner needs the width in dp: for example 1080 px at density 2.625 gives
        // 411.4, truncated by the cast to 411.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        float density = outMetrics.density;
        int adWidth = (int) (outMetrics.widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        bannerAd.setAdSize(adSize);

        bannerAd.loadAd(adRequest);

        //google interstitialAd
        interstitialAdHelper = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAdHelper.setAdUnitId(sharedPreferences.getString("interstitialAD5", "interstitialAD5"));
        interstitialAdHelper.loadAd(new AdRequest.Builder().build());

        // Audience Network is initialized before its interstitial is created and loaded below.
        AudienceNetworkAds.initialize(this);

        //initializing interstitial ads
        facebookInterstitial = new com.facebook.ads.InterstitialAd(this, getString(R.string.facebook_interstitial_id));

        //loading interstitial ad
        facebookInterstitial.loadAd();

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        /* Set the DocumentDir of unhideDocument */
        File unhideDir = new File(Environment.getExternalStorageDirectory() + "/CalculatorLock");
        // mkdir creates only one level, so the CalculatorLock parent has to exist before the
        // Document folder inside it can be made.
        if (!unhideDir.exists()) {
            unhideDir.mkdir();
        }
        documentDir = new File(Environment.getExternalStorageDirectory() + "/CalculatorLock/Document");
        if (!documentDir.exists()) {
            documentDir.mkdir();
        }

        refreshDocumentList();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Shows the Google interstitial if it is loaded; otherwise it reloads that ad and tries
        // the Audience Network one, and if neither is ready it opens SelectDocumentActivity at
        // once. When an ad is shown, navigation happens only in that ad's close or dismiss
        // callback.
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(DocumentFolderActivity.this, SelectDocumentActivity.class);
                intent.putExtra("folderName", folderName);
                if (interstitialAdHelper.isLoaded()) {
                    interstitialAdHelper.show();

                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    interstitialAdHelper.loadAd(new AdRequest.Builder().build());
                    if (facebookInterstitial.isAdLoaded()) {
                        facebookInterstitial.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");

                        //loading interstitial ad
                        facebookInterstitial.loadAd();
                        startActivity(intent);
                    }

                    // This listener takes effect only through the loadAd call below, which reloads
                    // the ad with it attached; on dismissal it queues the next ad and opens the
                    // selection screen.
                    com.facebook.ads.InterstitialAdListener interstitialAdListener = new com.facebook.ads.InterstitialAdListener () {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            Log.e("DocumentFolderActivity", "Interstitial ad displayed.");
                        }
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Ad dismissed; now prepare (load) another one for the next impression
                            Log.e("DocumentFolderActivity", "Interstitial ad dismissed.");
                            facebookInterstitial.loadAd();
                            startActivity(intent);
                        }
                        @Override
                        public void onError(Ad ad, com.facebook.ads.AdError adError) {
                            // Ad error callback
                            Log.e("DocumentFolderActivity", "Interstitial ad failed to load: " + adError.getErrorMessage());
                        }
                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Ad loaded callback
                            Log.d("DocumentFolderActivity", "Interstitial ad is loaded and ready to be displayed!");
                        }
                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                            Log.d("DocumentFolderActivity", "Interstitial ad clicked!");
                        }
                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                            Log.d("DocumentFolderActivity", "Interstitial ad impression logged!");
                        }
                    };
                    facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());

                }

                // Set on every click after the branch above; the close callback fires later on the
                // UI thread, so the listener set here is the one that opens SelectDocumentActivity
                // once the shown ad is closed.
                interstitialAdHelper.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Load the next interstitial.
                        interstitialAdHelper.loadAd(new AdRequest.Builder().build());
                        startActivity(intent);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }
                });
            }
        });

        // Toggles select-all. Checking adds every position once: with 3 documents and
        // selectedIndexes [1], the list becomes [1, 0, 2]. Unchecking removes every position and
        // hides the action buttons. Both rebuild the adapter so each row shows the new state.
        radioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allRadio.isChecked()) {
                    allRadio.setChecked(false);
                    selectedCount = 0;
                    allRadio.setText(String.valueOf(selectedCount));
                    adapter = new DocumentAdapter(DocumentFolderActivity.this, documentPaths, DocumentFolderActivity.this, false);
                    recyclerView.setAdapter(adapter);
                    for (int i = 0; i < documentPaths.size(); i++) {
                        if (selectedIndexes.contains(i)) {
                            // Integer.valueOf makes this remove by value; remove(int) would remove
                            // by position instead.
                            selectedIndexes.remove(Integer.valueOf(i));
                        }
                    }
                    radioLayout.setVisibility(View.GONE);
                    unhideButton.setVisibility(View.GONE); // unhide btn gone
                    deleteButton.setVisibility(View.GONE);
                } else {
                    allRadio.setChecked(true);
                    selectedCount = documentPaths.size();
                    allRadio.setText("All");
                    adapter = new DocumentAdapter(DocumentFolderActivity.this, documentPaths, DocumentFolderActivity.this, true);
                    recyclerView.setAdapter(adapter);
                    for (int i = 0; i < selectedCount; i++) {
                        if (!selectedIndexes.contains(i)) {
                            selectedIndexes.add(i);
                        }
                    }
                }
            }
        });

        /* ------------------------------- unhide process --------------------------------- */

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCancelable(false);

        unhideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                // unhideProcess copies on its own thread, so the UI thread stays free; dismiss
                // hands itself to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        unhideProcess();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }).start();
            }
        });

        /* ------------------------------ delete process ------------------------------------ */
        // this is a delete process

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(DocumentFolderActivity.this);
                builder.setMessage("Are you want to delete this document?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positions are resolved against documentPaths as it stands; the list is
                        // rebuilt only after the loop, so every index still points at the file
                        // that was selected.
                        for (int i = 0; i < selectedIndexes.size(); i++) {
                            File imgFile = new File(documentPaths.get(selectedIndexes.get(i)));
                            deleteRecursively(imgFile);
                        }
                        // The selection is cleared before the list is rebuilt, because the old
                        // positions would point at different rows of the new list.
                        selectedIndexes.clear();
                        selectedCount = 0;
                        allRadio.setChecked(false);
                        radioLayout.setVisibility(View.GONE);
                        unhideButton.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);
                        refreshDocumentList();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();

            }
        });
    }

    @Override
    public void onResume() {
        // Rebuilding here picks up documents added while SelectDocumentActivity was in front. A
        // selection made before, here or on another folder's screen, goes with the old list.
        selectedIndexes.clear();
        selectedCount = 0;
        allRadio.setChecked(false);
        radioLayout.setVisibility(View.GONE);
        unhideButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        refreshDocumentList();
        // The list is rebuilt before the superclass call, so the screen resumes already showing
        // current data.
        super.onResume();
    }

    /**
     * Depth first: a directory's children are removed before the directory itself, because
     * File.delete does not remove a directory that still has entries. Each removed path is then
     * scanned so the media store stops listing it.
     */
    public final void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (String child : file.list()) {
                deleteRecursively(new File(file, child));
            }
        }
        file.delete();
        MediaScannerConnection.scanFile(DocumentFolderActivity.this, new String[]{file.getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * Recurses into subfolders and appends matches to documentPaths rather than returning them. A
     * subfolder's files are added while this level's loop is still running, but this level's own
     * files are added only at the end, so a folder holding a.pdf and sub/b.txt yields b.txt before
     * a.pdf.
     */
    public final void collectDocuments(File fileDir) {
        File listFile[] = fileDir.listFiles();
        ArrayList<String> documents = new ArrayList<>();

        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    collectDocuments(listFile[i]);
                } else {
                    String path = listFile[i].getName();
                    // The suffix test is case-sensitive, so only lowercase extensions pass it even
                    // though the pattern below is compiled case-insensitive; Report.PDF, for
                    // example, is not listed.
                    if (path.endsWith(".doc") || path.endsWith(".docx") || path.endsWith(".txt") || path.endsWith(".pdf")) {
                        String regex = "(.*)((\\.(doc||docx||txt||pdf))$)";
                        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                        Matcher m = p.matcher(path);
                        if (m.matches()) {
                            documents.add(listFile[i].getAbsolutePath());
                        }
                    }
                }
            }
        }
        documentPaths.addAll(documents);
    }

    /**
     * Scans getFilesDir()/document/<folderName> and gives a new adapter the rebuilt list with no
     * row selected; callers clear selectedIndexes first so that no stale positions remain.
     */
    public final void refreshDocumentList() {
        documentPaths.clear();
        File savedDocumentDir = new File(getFilesDir().getAbsolutePath() + "/document/" + folderName);
        collectDocuments(savedDocumentDir);
        adapter = new DocumentAdapter(this, documentPaths, this, false);
        recyclerView.setAdapter(adapter);
    }

    /******************************** Unhide Process ****************************************/

    private void unhideProcess() {
        // Moves each selected file into documentDir under its own name, or a free one where that
        // is taken there. Each file is handled on its own, so a failure is logged and the loop
        // continues; the screen is reset on the UI thread afterwards, with a toast if a document
        // stayed hidden.
        int moved = 0;
        // documentPaths is rebuilt only by the runnable posted at the end, so during this loop
        // every position still points at the file that was selected.
        for (int index = 0; index < selectedIndexes.size(); index++) {
            File inputFile = new File(documentPaths.get(selectedIndexes.get(index)));
            String inputPath = documentPaths.get(selectedIndexes.get(index));

            String inputFile_name = inputFile.getName();
            String outputPath = documentDir.getAbsolutePath() + "/";

            try {
                File dir = new File(outputPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                inputFile_name = FolderListActivity.unusedName(dir, inputFile_name);
                // Opening the output stream creates the file. Both streams are closed however
                // the copy ends.
                try (InputStream inputStream = new FileInputStream(inputPath);
                     OutputStream outputStream = new FileOutputStream(outputPath + inputFile_name)) {
                    // Only length bytes are written on each pass, so a short final read is copied
                    // exactly: a 2500-byte file goes out as 1024, 1024 and 452 bytes.
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }
                    outputStream.flush();
                }
                // Reached only when the copy finished without an exception, so a failed copy
                // leaves the source where it was and does not count as moved.
                new File(inputPath).delete();

                //delete source file from mediaStore
                MediaScannerConnection.scanFile(DocumentFolderActivity.this, new String[]{inputPath, outputPath + inputFile_name}, null,
                        new ScanCompletionListener(DocumentFolderActivity.this));
                moved++;
            } catch (FileNotFoundException fnfe1) {
                Log.e("tag", fnfe1.getMessage());
            } catch (Exception e) {
                Log.e("tag", String.valueOf(e.getMessage()));
            }

        }
        // For example, with 3 selected and one copy failing, 2 is not equal to 3 and the toast is
        // shown; an empty selection gives 0 == 0 and shows no toast.
        final boolean allMoved = moved == selectedIndexes.size();
        // Views and the adapter may only be changed on the UI thread, so the reset and rebuild are
        // posted there from the worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!allMoved) {
                    Toast.makeText(DocumentFolderActivity.this, "Please, try again.", Toast.LENGTH_SHORT).show();
                }
                selectedIndexes.clear();
                selectedCount = 0;
                allRadio.setChecked(false);
                radioLayout.setVisibility(View.GONE);
                unhideButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                refreshDocumentList();
            }
        });
    }
}
