/*
 * Lists the audio files stored under the app's private audio/<folderName> directory, including its
 * subfolders, and lets the user pick some to move back to public storage or to delete.
 * refreshAudioList fills audioPaths and installs a fresh AudioAdapter over it. The selection is
 * kept as indices into that list in the static selectedPositions. The unhide and delete actions
 * both clear the selection and then rebuild the list, so no index outlives the list it points
 * into. Unhiding copies each file on a background thread into CalculatorLock/Audio on external
 * storage, deletes the source and asks the media scanner to index both paths. The add button shows
 * an AdMob or Audience Network interstitial when one is ready and opens SelectAudioActivity after
 * it closes, or at once when neither is ready.
 */
package com.brivabex.calculatorlock;

import android.app.ProgressDialog;
import android.content.Context;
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
import app.vault.media.adapter.AudioAdapter;
import app.ads.ScanCompletionListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class AudioFolderActivity extends AppCompatActivity implements AudioAdapter.SelectionListener {

    public ImageButton backButton;
    public TextView folderNameText;
    public RadioButton selectAllRadio;
    public RelativeLayout selectAllLayout;
    public ImageButton deleteButton;

    public RecyclerView audioRecycler;
    public AudioAdapter audioAdapter;
    /**
     * Every adapter built here is given this one list; refreshAudioList empties and refills it in
     * place rather than replacing it.
     */
    public ArrayList<String> audioPaths = new ArrayList<>();
    /**
     * Read from the "folderName" extra. It names the subfolder under the app's private audio
     * directory and is forwarded to SelectAudioActivity. It stays null when the activity starts
     * without extras.
     */
    public String folderName;

    /**
     * Destination for unhidden files, CalculatorLock/Audio on external storage, created in
     * onCreate if absent.
     */
    public File audioDirectory;

    public FloatingActionButton addFab;
    public FrameLayout adContainer;
    public AdView bannerAdView;

    /**
     * Holds indices into audioPaths, so each entry is valid only while audioPaths keeps the same
     * contents and order; onResume clears it as it rebuilds the list. Being static, it is shared by
     * every instance of this activity.
     */
    public static ArrayList<Integer> selectedPositions = new ArrayList<>();
    /**
     * Set to the list size when everything is selected and back to 0 after unchecking, unhiding,
     * deleting or resuming.
     */
    public int selectedCount = 0;

    public Button unhideButton;

    public com.google.android.gms.ads.InterstitialAd interstitialAdHelper;
    public InterstitialAd facebookInterstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_folder);

        backButton = findViewById(R.id.btnBack);
        folderNameText = findViewById(R.id.txtFolderName);
        selectAllRadio = findViewById(R.id.radioBtnAll);
        selectAllLayout = findViewById(R.id.rlRadiobtn);
        deleteButton = findViewById(R.id.btnDelete);

        RelativeLayout topLayout = findViewById(R.id.rl);
        audioRecycler = findViewById(R.id.recyclerViewAudio);
        addFab = findViewById(R.id.fab);
        unhideButton = findViewById(R.id.btnUnhide);

        // Without extras the title is left unset and folderName stays null for every later path
        // and intent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            folderName = extras.getString("folderName");
            folderNameText.setText(folderName);
        }

        // ---------------- LOAD ADS ---------------------//

        adContainer = findViewById(R.id.ad_view_container);

        // For AdMob Ads
        bannerAdView = new AdView(this);

        // The banner unit id comes from the "calculatorlock" preferences; when the key is absent,
        // the key name itself is used as the id.
        SharedPreferences preferences = getSharedPreferences("calculatorlock", Context.MODE_PRIVATE);
        String bannerAds = preferences.getString("bannerAD", "bannerAD");

        bannerAdView.setAdUnitId(bannerAds);
        adContainer.addView(bannerAdView);

        // addTestDevice makes requests from the listed device receive test ads; other devices get
        // normal ones.
        AdRequest request = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Find out the width of the screen.
        float adWidthDp = metrics.widthPixels;

        // Calculate the screen density of the device.
        float density = metrics.density;

        // Converts the screen width from pixels to density-independent pixels, which the adaptive
        // banner size expects; for example, 1080 px at density 2.625 gives 411.43, truncated to
        // 411 dp.
        int adWidth = (int) (adWidthDp / density);

        // Set the AdSize.
        bannerAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth));

        // Have the Mobile Ads library download ads that will be displayed.
        bannerAdView.loadAd(request);

        interstitialAdHelper = new com.google.android.gms.ads.InterstitialAd(this);
        SharedPreferences preferences1 = getSharedPreferences("calculatorlock", MODE_PRIVATE);
        // Same preferences file as the banner; the interstitial unit id falls back to its own key
        // name when unset.
        String admobInterstitialID = preferences1.getString("interstitialAD3", "interstitialAD3");

        interstitialAdHelper.setAdUnitId(admobInterstitialID);

        interstitialAdHelper.loadAd(new AdRequest.Builder().build());

        // The Audience Network SDK is initialised before its InterstitialAd is created and loaded
        // below.
        AudienceNetworkAds.initialize(this);

        facebookInterstitial = new InterstitialAd(this, getString(R.string.facebook_interstitial_id));

        facebookInterstitial.loadAd();

        // ---------------- END ---------------------//

        audioRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        audioRecycler.setHasFixedSize(true);

        // mkdir creates only one level, so the parent CalculatorLock folder must exist before
        // Audio is made inside it.
        File folder = new File(Environment.getExternalStorageDirectory() + "/CalculatorLock");
        if (!folder.exists()) {
            folder.mkdir();
        }
        audioDirectory = new File(Environment.getExternalStorageDirectory() + "/CalculatorLock/" + "Audio");
        if (!audioDirectory.exists()) {
            audioDirectory.mkdir();
        }
        refreshAudioList();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Built once, with the folder name current at this point, and reused by every ad callback
        // below, so the picker always receives the same folder.
        final Intent intent = new Intent(AudioFolderActivity.this, SelectAudioActivity.class);
        intent.putExtra("folderName", folderName);

        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AdMob is tried first, then Audience Network. The picker opens from the close or
                // dismiss callback of whichever ad was shown, or directly when neither was loaded.
                if (interstitialAdHelper.isLoaded()) {
                    interstitialAdHelper.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");

                    // A fresh AdMob request is started so an ad may be ready on the next tap.
                    interstitialAdHelper.loadAd(new AdRequest.Builder().build());

                    if (facebookInterstitial.isAdLoaded()) {
                        facebookInterstitial.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");

                        facebookInterstitial.loadAd();

                        startActivity(intent);
                    }

                    // This listener takes effect only through the config-based load at the end of
                    // this branch; its dismiss callback reloads the ad and then opens the picker.
                    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial ad displayed callback
                            Log.e("AudioFolderActivity", "Interstitial ad displayed.");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial ad dismissed callback
                            Log.e("AudioFolderActivity", "Interstitial ad dismissed.");

                            facebookInterstitial.loadAd();

                            startActivity(intent);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                            Log.e("AudioFolderActivity", "Interstitial ad failed to load: " + adError.getErrorMessage());
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Interstitial ad is loaded and ready to be displayed
                            Log.d("AudioFolderActivity", "Interstitial ad is loaded and ready to be displayed!");
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Interstitial ad clicked callback
                            Log.d("AudioFolderActivity", "Interstitial ad clicked!");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Interstitial ad impression logged callback
                            Log.d("AudioFolderActivity", "Interstitial ad impression logged!");
                        }
                    };

                    InterstitialAd.InterstitialLoadAdConfig loadAdConfig = facebookInterstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build();
                    facebookInterstitial.loadAd(loadAdConfig);
                }

                // Set again on every tap, replacing the previous listener; only onAdClosed acts,
                // reloading for the next tap and then opening the picker.
                interstitialAdHelper.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {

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

                    @Override
                    public void onAdClosed() {
                        interstitialAdHelper.loadAd(new AdRequest.Builder().build());

                        startActivity(intent);
                    }

                });

            }
        });

        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A checked radio means everything is selected, so each tap here toggles between
                // all and none.
                if (selectAllRadio.isChecked()) {
                    selectAllRadio.setChecked(false);
                    selectedCount = 0;

                    // The counter now reads "0" instead of "All".
                    selectAllRadio.setText(String.valueOf(selectedCount));

                    audioAdapter = new AudioAdapter(AudioFolderActivity.this, audioPaths, AudioFolderActivity.this, false);
                    audioRecycler.setAdapter(audioAdapter);

                    // Removes indices 0 to size-1, which covers every valid index. Boxing with
                    // Integer.valueOf makes remove drop the matching value rather than the element
                    // at position j.
                    for (int j = 0; j < audioPaths.size(); j++) {
                        if (selectedPositions.contains(j)) {
                            selectedPositions.remove(Integer.valueOf(j));
                        }
                    }
                    // With nothing selected, the select-all control and both action buttons are
                    // hidden.
                    selectAllLayout.setVisibility(View.GONE);
                    unhideButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                } else {
                    selectAllRadio.setChecked(true);
                    selectedCount = audioPaths.size();

                    selectAllRadio.setText("All");

                    // The new adapter gets the flag true over the same audioPaths, the opposite of
                    // the unchecked branch.
                    audioAdapter = new AudioAdapter(AudioFolderActivity.this, audioPaths, AudioFolderActivity.this, true);
                    audioRecycler.setAdapter(audioAdapter);

                    // Adds only the missing indices, so earlier picks are kept without duplicates;
                    // with 3 files and [1] already selected, the list becomes [1, 0, 2].
                    for (int j = 0; j < selectedCount; j++) {
                        if (!selectedPositions.contains(j)) {
                            selectedPositions.add(j);
                        }
                    }
                }
            }
        });

        // Not cancelable, so the user cannot act on the list while the background copy runs; it is
        // dismissed on the UI thread once all files are handled.
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Please Wait....");
        progress.setCancelable(false);

        unhideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress.show();

                // The copy runs on its own thread, so the UI thread stays free; the screen is
                // reset on the UI thread once every selected file is done.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int moved = 0;
                        for (int i = 0; i < selectedPositions.size(); i++) {
                            // Each index is resolved against audioPaths as it stood when the
                            // thread started; nothing rebuilds that list until the UI runnable
                            // below.
                            File recSource = new File(audioPaths.get(selectedPositions.get(i)));

                            String srcPath = audioPaths.get(selectedPositions.get(i));
                            String fileName = recSource.getName();

                            // The destination is flat. A file with the same name already there is
                            // kept, and the copy takes a free name, even if the sources came from
                            // different subfolders.
                            String externalFolderPath = audioDirectory.getAbsolutePath() + "/";

                            try {
                                File f = new File(externalFolderPath);

                                // Recreates the destination if it vanished after onCreate; mkdirs
                                // also makes any missing parents.
                                if (!f.exists()) {
                                    f.mkdirs();
                                }

                                fileName = FolderListActivity.unusedName(f, fileName);
                                // Both streams are closed however the copy ends.
                                try (InputStream in = new FileInputStream(srcPath);
                                     OutputStream out = new FileOutputStream(externalFolderPath + fileName)) {
                                    // Copies in 1024-byte chunks; read returns the count it
                                    // actually filled, so only that many bytes are written from
                                    // each chunk.
                                    byte[] buffer = new byte[1024];
                                    int read;
                                    while ((read = in.read(buffer)) != -1) {
                                        out.write(buffer, 0, read);
                                    }

                                    out.flush();
                                }

                                // Reached only after the copy completed without an exception, so a
                                // failed copy leaves the source in place.
                                new File(srcPath).delete();

                                // Both paths are scanned, so the media index can drop the old
                                // location and pick up the new one.
                                MediaScannerConnection.scanFile(AudioFolderActivity.this, new String[]{srcPath, externalFolderPath + fileName}, null, new ScanCompletionListener(AudioFolderActivity.this));
                                // Counts files whose copy finished without an exception; with 3
                                // selected and one failing, moved ends at 2.
                                moved++;
                            } catch (FileNotFoundException exp) {
                                Log.e("tag", exp.getMessage());
                            } catch (Exception e) {
                                Log.e("tag", String.valueOf(e.getMessage()));
                            }
                        }

                        // Compared against the selection size while the selection is still intact,
                        // before the UI runnable clears it; in the example above, 2 against 3
                        // gives false.
                        final boolean allMoved = moved == selectedPositions.size();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A file that could not be moved stays hidden, and the user is
                                // asked to try again.
                                if (!allMoved) {
                                    Toast.makeText(AudioFolderActivity.this, "Please, try again.", Toast.LENGTH_SHORT).show();
                                }
                                // Cleared before refreshAudioList, so no stale index points into
                                // the rebuilt list.
                                selectedPositions.clear();
                                selectedCount = 0;
                                selectAllRadio.setChecked(false);
                                selectAllLayout.setVisibility(View.GONE);
                                unhideButton.setVisibility(View.GONE);
                                deleteButton.setVisibility(View.GONE);

                                refreshAudioList();

                                // Checked before dismissing, so the call is skipped if the dialog
                                // is no longer showing.
                                if (progress.isShowing()) {
                                    progress.dismiss();
                                }
                            }
                        });
                    }
                }).start();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Use the Builder class for convenient dialog construction
                AlertDialog.Builder builder = new AlertDialog.Builder(AudioFolderActivity.this);
                // Nothing is deleted until the user confirms with Yes.
                builder.setMessage("Are you want to delete this audio?");

                DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // All selected files are removed before the selection is cleared and the
                        // list is rebuilt, so every index is resolved against the unchanged
                        // audioPaths.
                        for (int j = 0; j < selectedPositions.size(); j++) {
                            File file = new File(audioPaths.get(selectedPositions.get(j)));
                            deleteRecursively(file);
                        }

                        selectedPositions.clear();
                        selectedCount = 0;
                        selectAllRadio.setChecked(false);
                        selectAllLayout.setVisibility(View.GONE);
                        unhideButton.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);

                        refreshAudioList();
                    }
                };

                builder.setPositiveButton("Yes", positiveListener);

                DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // No answers just close the dialog and keep the selection as it was.
                        dialog.dismiss();
                    }
                };

                builder.setNegativeButton("No", negativeListener);
                builder.show();
            }
        });
    }

    /**
     * Deletes depth-first: a directory's children go before the directory itself, because
     * File.delete fails on a non-empty directory. Each path is handed to the media scanner after
     * deletion so its index entry can be removed; the scan callback only logs the path and URI.
     */
    public final void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                deleteRecursively(new File(fileOrDirectory, child));
            }
        }

        fileOrDirectory.delete();

        MediaScannerConnection.scanFile(
                AudioFolderActivity.this, // Context
                new String[]{fileOrDirectory.getAbsolutePath()}, // Path(s) as array of strings
                null, // MIME types as array of strings
                new MediaScannerConnection.OnScanCompletedListener() {
                    // OnScanCompletedListener implementation.
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * Refreshes on every return, so files added from SelectAudioActivity show up when the user
     * comes back. A selection made before, here or on another folder's screen, goes with the old
     * list.
     */
    @Override
    public void onResume() {
        // Because the rebuilt list starts with nothing selected, the counter is reset and the
        // select-all control and action buttons are hidden to match.
        selectedPositions.clear();
        selectedCount = 0;
        selectAllRadio.setChecked(false);
        selectAllLayout.setVisibility(View.GONE);
        unhideButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        refreshAudioList();
        super.onResume();
    }


    /**
     * Appends to audioPaths without clearing it, so callers must clear first, as refreshAudioList
     * does. Subfolders are walked as they are met and their files are added at once, while this
     * folder's own files wait in nonDirectories until the loop ends; with a.mp3 and sub/b.mp3,
     * b.mp3 lands first. When listFiles returns null, nothing is added.
     */
    public final void collectAudioFiles(File audioList) {
        File[] allfiles = audioList.listFiles();
        ArrayList<String> nonDirectories = new ArrayList<>();

        if (allfiles != null) {
            for (int i = 0; i < allfiles.length; i++) {
                if (allfiles[i].isDirectory()) {
                    collectAudioFiles(allfiles[i]);
                } else {
                    final String name = allfiles[i].getName();

                    // Both tests must pass. endsWith is case-sensitive, so only lowercase
                    // extensions get through: song.mp3 passes, but song.MP3 does not, even though
                    // the pattern ignores case.
                    if ((name.endsWith(".mp3") || name.endsWith(".m4a") || name.endsWith(".ogg")
                            || name.endsWith(".wav"))
                            && Pattern.compile("(.*)((\\.(mp3||m4a||ogg||wav))$)", Pattern.CASE_INSENSITIVE).matcher(name).matches()) {
                        nonDirectories.add(allfiles[i].getAbsolutePath());
                    }
                }
            }
        }
        audioPaths.addAll(nonDirectories);
    }

    /**
     * Rebuilds from disk every time: it clears the list, rescans the folder, and installs a new
     * adapter with the flag false, the same value used when select-all is turned off.
     */
    public final void refreshAudioList() {
        // Reads from the app's private files directory, not the external CalculatorLock folder; a
        // null folderName is concatenated as the text "null".
        File file = new File(getFilesDir().getAbsolutePath() + "/audio" + "/" + folderName);
        audioPaths.clear();

        collectAudioFiles(file);

        audioAdapter = new AudioAdapter(this, audioPaths, AudioFolderActivity.this, false);
        audioRecycler.setAdapter(audioAdapter);
    }
}
