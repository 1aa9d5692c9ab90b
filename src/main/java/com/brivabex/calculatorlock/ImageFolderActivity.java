/*
 * Shows the images hidden in one named folder of the app's private storage as a three-column grid,
 * and lets the user select all of them and then delete them or unhide them. Unhiding copies each
 * file out to an Image folder on external storage and removes the private copy. The activity also
 * loads a banner and two interstitials, and shows one of them before opening SelectImageActivity
 * for the same folder. imagePaths and selectedIndices are the shared state: positions in
 * selectedIndices point into imagePaths, so every change to the files ends in refreshImages, which
 * rebuilds the list and clears the selection.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import app.ads.main.adapter.ImageAdapter;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each ImageAdapter built here is given this activity as its SelectionListener.
 */
public class ImageFolderActivity extends AppCompatActivity implements ImageAdapter.SelectionListener {

    /**
     * Holds positions into imagePaths, not paths, so it only stays meaningful while imagePaths
     * keeps the same order; onResume clears it as it rebuilds the list. Being static, it is shared
     * by every instance of this activity.
     */
    public static ArrayList<Integer> selectedIndices = new ArrayList<>();
    /**
     * Set to 0 when the selection is cleared and to imagePaths.size() on select-all; the radio
     * button shows it as text.
     */
    public int selectedCount = 0;
    /**
     * External folder that unhidden images are copied into. onCreate sets it after a same-named
     * local has made sure the folder exists.
     */
    public File imageDir;
    /**
     * Read from the intent extras. It names the subfolder under files/image that refreshImages
     * lists, and it is passed on to SelectImageActivity.
     */
    public String folderName;

    public RecyclerView imageRecycler;
    public FloatingActionButton selectFab;
    public RelativeLayout radioLayout;
    public RadioButton selectAllRadio;
    public ImageAdapter imageAdapter;
    /**
     * Absolute paths of the images in grid order. The same list instance is handed to every
     * adapter, and positions in selectedIndices refer to it.
     */
    public ArrayList<String> imagePaths = new ArrayList<String>();
    public TextView folderNameText;
    public ImageButton backButton, deleteButton;
    public Button unhideButton;
    public FrameLayout adContainer;

    public AdView bannerAdView;
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public com.facebook.ads.InterstitialAd facebookInterstitial;


    /**
     * Binds the views, starts the ads, makes sure the external folders exist, fills the grid, and
     * then attaches the click handlers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_folder);
        backButton = findViewById(R.id.btnBack);
        folderNameText = findViewById(R.id.txtFolderName);
        selectAllRadio = findViewById(R.id.radioBtnAll);
        radioLayout = findViewById(R.id.rlRadiobtn);
        deleteButton = findViewById(R.id.btnDelete);
        RelativeLayout back_layout = findViewById(R.id.rl);
        imageRecycler = findViewById(R.id.recyclerViewImage);
        selectFab = findViewById(R.id.fab);
        unhideButton = findViewById(R.id.btnUnhide);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            folderName = extras.getString("folderName");
            folderNameText.setText(folderName);
        }
        adContainer = findViewById(R.id.ad_view_container);
        bannerAdView = new AdView(this);
        SharedPreferences prefrences = getSharedPreferences("calculatorlock", MODE_PRIVATE);
        // The ad unit id comes from the "calculatorlock" preferences. When the key is absent, the
        // default is the key name itself.
        bannerAdView.setAdUnitId(prefrences.getString("bannerAD", "bannerAD"));
        adContainer.addView(bannerAdView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        DisplayMetrics adDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(adDisplayMetrics);
        int adWidthPixels = adDisplayMetrics.widthPixels;
        // Adaptive banners take a width in dp. For example, 1080 px at density 2.625 gives 411.
        int adWidth = (int) (adWidthPixels / adDisplayMetrics.density);
        // The library picks the banner height for that width in the current orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);

        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(ImageFolderActivity.this);
        adMobInterstitial.setAdUnitId(getSharedPreferences("calculatorlock", MODE_PRIVATE).getString("interstitialAD7","interstitialAD7"));
        // Loaded here so it has time to be ready by the first FAB click.
        adMobInterstitial.loadAd(new AdRequest.Builder().build());

        // The Audience Network SDK is initialised before its interstitial is created and loaded.
        AudienceNetworkAds.initialize(this);
        facebookInterstitial = new com.facebook.ads.InterstitialAd(this, getString(R.string.facebook_interstitial_id));
        facebookInterstitial.loadAd();

        GridLayoutManager manager = new GridLayoutManager(this, 3);
        imageRecycler.setLayoutManager(manager);
        imageRecycler.setHasFixedSize(true);
        // mkdir creates only one level, so the parent CalculatorLock folder is made before Image.
        File file = new File(Environment.getExternalStorageDirectory() + "/CalculatorLock");
        if (!file.exists()) {
            file.mkdir();
        }
        File imageDir = new File(Environment.getExternalStorageDirectory() + "/CalculatorLock/Image");
        if (!imageDir.exists()) {
            imageDir.mkdir();
        }
        this.imageDir = new File(Environment.getExternalStorageDirectory() + "/CalculatorLock/Image");
        // Needs the layout manager and folderName to be set, both of which happen above.
        refreshImages();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        selectFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Intent intent = new Intent(ImageFolderActivity.this, SelectImageActivity.class);
                // Carries the folder on, so images picked next are added to this same folder.
                intent.putExtra("folderName", folderName);
                // When isLoaded() is false, the Facebook interstitial is tried instead. If that is
                // not loaded either, the next screen opens at once.
                if (adMobInterstitial.isLoaded()) {
                    // startActivity is not called on this path. The onAdClosed callback below does
                    // it once the user dismisses the ad.
                    adMobInterstitial.show();

                }else{

                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    // Starts a new load so a later click has an ad ready.
                    adMobInterstitial.loadAd(new AdRequest.Builder().build());

                    if (facebookInterstitial.isAdLoaded()) {
                        // When this ad shows, the next screen is started from
                        // onInterstitialDismissed in the listener below, not here.
                        facebookInterstitial.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                        facebookInterstitial.loadAd();
                        startActivity(intent);

                    }
                    // Only onInterstitialDismissed acts. It reloads and opens SelectImageActivity,
                    // and the other callbacks just log.
                    InterstitialAdListener listener = new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                            Log.e("ImageFolderActivity", "Interstitial ad displayed.");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            Log.e("ImageFolderActivity", "Interstitial ad dismissed.");
                            facebookInterstitial.loadAd();
                            startActivity(intent);

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Log.e("ImageFolderActivity", "Interstitial ad failed to load: " + adError.getErrorMessage());
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            Log.d("ImageFolderActivity", "Interstitial ad is loaded and ready to be displayed!");
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            Log.d("ImageFolderActivity", "Interstitial ad clicked!");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            Log.d("ImageFolderActivity", "Interstitial ad impression logged!");
                        }
                    };

                    // Starts another load that carries the listener above in its load config.
                    facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(listener).build());

                }
                // Registered on every click. Its onAdClosed() callback reloads and opens the next screen.
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        adMobInterstitial.loadAd(new AdRequest.Builder().build());
                        startActivity(intent);
                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {

                    }
                });

            }
        });
        // Toggles select-all. Each branch rebuilds the adapter, which redraws every cell as either
        // selected or not.
        radioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(selectAllRadio.isChecked()) {
                    selectAllRadio.setChecked(false);
                    selectedCount = 0;
                    selectAllRadio.setText(String.valueOf(selectedCount));
                    // Passing false draws every image unchecked.
                    imageAdapter = new ImageAdapter(ImageFolderActivity.this, imagePaths, ImageFolderActivity.this, false);
                    imageRecycler.setAdapter(imageAdapter);
                    for (int i = 0; i < imagePaths.size(); i++) {
                        if(selectedIndices.contains(i)){
                            // Integer.valueOf makes this remove(Object), dropping the value i.
                            // remove(int) would remove whatever sits at index i instead.
                            selectedIndices.remove(Integer.valueOf(i));
                        }

                    }
                    // The bar and both action buttons stay hidden until a new selection is made.
                    radioLayout.setVisibility(View.GONE);
                    unhideButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                }else{
                    selectAllRadio.setChecked(true);
                    // With 12 images, the count becomes 12 and positions 0 to 11 are added below.
                    selectedCount = imagePaths.size();
                    selectAllRadio.setText("All");
                    imageAdapter = new ImageAdapter(ImageFolderActivity.this, imagePaths, ImageFolderActivity.this, true);
                    imageRecycler.setAdapter(imageAdapter);
                    for (int i = 0; i < selectedCount; i++) {
                        // The contains check keeps the list free of duplicates when some positions
                        // were already selected.
                        if(!selectedIndices.contains(i)){
                            selectedIndices.add(i);
                        }
                    }
                }

            }
        });
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Please Wait....");
        // Cannot be dismissed by the user. unhideAll closes it on the UI thread once the copying
        // ends.
        progress.setCancelable(false);
        unhideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.show();
                // unhideAll copies on its own thread, so the screen keeps responding meanwhile.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        unhideAll(progress);
                    }
                }).start();

            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ImageFolderActivity.this);
                builder.setMessage("Are you want to delete this image?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Paths are looked up by position before refreshImages rebuilds
                        // imagePaths, so the positions still match.
                        for (int index = 0; index < selectedIndices.size(); index++) {
                            File f = new File(imagePaths.get(selectedIndices.get(index)));
                            deleteRecursively(f);

                        }
                        selectedIndices.clear();
                        selectedCount = 0;
                        selectAllRadio.setChecked(false);
                        radioLayout.setVisibility(View.GONE);
                        unhideButton.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);
                        // Reloads from disk, so deleted files drop out of the grid.
                        refreshImages();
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

    /**
     * Deletes a file, or a folder depth first, because File.delete only removes a folder once it
     * is empty. Each removed path is then scanned so the media store can drop it, and the scan
     * callback only logs.
     */
    public final void deleteRecursively(File file) {
        if (file.isDirectory()){
            for (String child : file.list())
                deleteRecursively(new File(file, child));
        }
        file.delete();

        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * Walks a folder tree and appends matching image paths to imagePaths. Recursive calls append
     * their files straight away, while this level's files are added at the end. So for a folder
     * holding a.jpg and sub/b.png, sub/b.png comes before a.jpg.
     */
    public final void loadImagePaths(File file) {
        File[] list = file.listFiles();
        ArrayList arrayList = new ArrayList();
        // listFiles returns null when the path is missing or is not a folder, and then nothing is
        // added.
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                if (list[i].isDirectory()) {
                    loadImagePaths(list[i]);
                } else {
                    // endsWith is case-sensitive, so a name such as PHOTO.JPG is not listed.
                    if (list[i].getName(). endsWith(".jpg") ||
                            list[i].getName().  endsWith(".jpeg") ||
                            list[i].getName(). endsWith(".png")) {
                        Pattern pattern = Pattern. compile("(.*)((\\.(jpg||jpeg||png))$)", Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern. matcher(list[i].getName());
                        if (matcher.find()) {
                            arrayList.add(list[i].getAbsolutePath());
                        }
                    }
                }
            }
        }
        imagePaths.addAll(arrayList);
    }

    /**
     * Rebuilds the grid from the private folder files/image/<folderName>. Clearing first prevents
     * duplicates, and the new adapter starts with nothing selected. It sets the adapter, so it has
     * to run on the UI thread.
     */
    public final void refreshImages() {
        imagePaths.clear();
        loadImagePaths(new File(getFilesDir().getAbsolutePath()+"/image/"+folderName));
        imageAdapter = new ImageAdapter(this, imagePaths, this, false);
        imageRecycler.setAdapter(imageAdapter);
    }

    /**
     * Copies each selected image into the external Image folder under its own name, or a free one
     * where that is taken, then deletes the private copy. All images land in one flat folder. The
     * screen is reset on the UI thread afterwards, with a toast if an image stayed hidden.
     */
    private void unhideAll(final ProgressDialog progress) {
        // Counts the images that were copied and deleted without an exception. It is compared with
        // the selection size at the end.
        int moved = 0;
        for (int i = 0; i < selectedIndices.size(); i++) {
            File fileToMove = new File(imagePaths.get(selectedIndices.get(i)));
            String filePath = imagePaths.get(selectedIndices.get(i));
            String fileName = fileToMove.getName();
            String destinationPath = imageDir.getAbsolutePath() + "/";
            try {
                File dir = new File(destinationPath);
                //create the destination directory tree if doesn't exist
                if (!dir.exists()) {
                    // mkdirs creates every missing parent as well, not just the last level.
                    dir.mkdirs();
                }
                // A name already there gets a number, so no image there is overwritten.
                fileName = FolderListActivity.unusedName(dir, fileName);
                // Both streams are closed however the copy ends.
                try (InputStream inputStream = new FileInputStream(filePath);
                     OutputStream outputStream = new FileOutputStream(destinationPath + fileName)) {
                    // Copies in 1024-byte chunks. A 3000-byte file takes reads of 1024, 1024 and
                    // 952 bytes, and the next read returns -1.
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }
                    outputStream.flush();
                }
                File file = new File(filePath);
                // Reached only after the copy finished without an exception, so an image that
                // failed to copy keeps its private copy.
                file.delete();
                // Scans both paths so the media store drops the old entry and picks up the new
                // file.
                MediaScannerConnection.scanFile(ImageFolderActivity.this,
                        new String[]{filePath, destinationPath + fileName}, null,
                        new ScanCompletionListener(ImageFolderActivity.this));
                moved++;
            } catch (FileNotFoundException fnfe) {
                Log.e("tag", fnfe.getMessage());
            } catch (Exception e) {
                Log.e("tag", String.valueOf(e.getMessage()));
            }
        }
        // Computed before the selection is cleared. With 5 selected and 4 copied, it is false and
        // a toast is shown.
        final boolean allMoved = moved == selectedIndices.size();
        // Views and the adapter may only be changed on the main thread, and this method runs on a
        // worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!allMoved) {
                    Toast.makeText(ImageFolderActivity.this, "Please, try again.", Toast.LENGTH_SHORT).show();
                }
                selectedIndices.clear();
                selectedCount = 0;
                selectAllRadio.setChecked(false);
                radioLayout.setVisibility(View.GONE);
                unhideButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                refreshImages();
                // Dismisses the dialog only if it is still showing.
                if(progress.isShowing() ){
                    progress.dismiss();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Reloads on every return to this screen, so images added in SelectImageActivity appear.
        // A selection made before, here or on another folder's screen, goes with the old list.
        selectedIndices.clear();
        // Resets the selection UI in the same way as after a delete or unhide.
        selectedCount = 0;
        selectAllRadio.setChecked(false);
        radioLayout.setVisibility(View.GONE);
        unhideButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        refreshImages();
        super.onResume();
    }
}
