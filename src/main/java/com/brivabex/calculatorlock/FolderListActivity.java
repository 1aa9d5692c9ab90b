/*
 * Shared base of the four folder list screens. Each subclass passes its kind, the preference key
 * of its interstitial id and the screen to open, and supplies the two ad listeners that open that
 * screen once an ad closes. onCreate builds the views and ads and wires the taps. onResume and the
 * Create button both call refreshFolders, which relists filesDir/<kind>. filePaths,
 * deleteRecursive and unusedName are public helpers that work on the files in those folders.
 */
package com.brivabex.calculatorlock;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.ArrayList;

/**
 * The folder list of one kind of hidden file: one entry per folder under filesDir/<kind>, a button
 * that makes a folder, and a tap that opens the folder with extra "folderName", once an
 * interstitial is closed or at once when none is loaded, as the folder screens do.
 */
public abstract class FolderListActivity extends AppCompatActivity {

    /**
     * A lower-case kind name such as "audio". It names the folder under filesDir and, once
     * capitalised, gives the title and the unhide folder name.
     */
    public final String kind;
    /**
     * Preference key of the AdMob interstitial id; when no id is stored, the key itself is used as
     * the id.
     */
    public final String interstitialKey;
    /**
     * The screen started for a tapped folder, given the extra folderName.
     */
    public final Class<?> folderScreen;

    public com.google.android.gms.ads.InterstitialAd interstitialAd;
    public com.facebook.ads.InterstitialAd fbInterstitialAd;
    public AdView bannerAd;
    /**
     * Set in onCreate to the external-storage folder CalculatorLock/<Title>, for example
     * CalculatorLock/Audio.
     */
    public String unhidePath;
    public ListView folderList;
    /**
     * Kept in the same order as the list, so a tapped position maps to its folder name.
     * refreshFolders refills it in place.
     */
    public ArrayList<String> folderNames = new ArrayList<>();

    public FolderListActivity(String kind, String interstitialKey, Class<?> folderScreen) {
        this.kind = kind;
        this.interstitialKey = interstitialKey;
        this.folderScreen = folderScreen;
    }

    /**
     * The AdMob listener that opens the folder once its interstitial is closed.
     */
    public abstract AdListener adListener(Intent intent);

    /**
     * The Audience Network listener that opens the folder once its interstitial is dismissed.
     */
    public abstract InterstitialAdListener fbAdListener(Intent intent);

    /**
     * What handles the Rename, Unhide and Delete options of a long-pressed folder; null where
     * folders have no options.
     */
    public DialogInterface.OnClickListener folderOptions(String name) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_list);
        // Capitalises the first letter, so "audio" becomes "Audio"; kind must not be empty, or
        // substring throws.
        String title = kind.substring(0, 1).toUpperCase() + kind.substring(1);
        ((TextView) findViewById(R.id.txtTitle)).setText(title);
        unhidePath = Environment.getExternalStorageDirectory() + "/CalculatorLock/" + title;
        folderList = findViewById(R.id.listFolders);

        SharedPreferences preferences = getSharedPreferences("calculatorlock", MODE_PRIVATE);
        bannerAd = new AdView(this);
        // The banner id comes from the "calculatorlock" preferences; when none is stored, the key
        // "bannerAD" itself is used.
        bannerAd.setAdUnitId(preferences.getString("bannerAD", "bannerAD"));
        ((FrameLayout) findViewById(R.id.ad_view_container)).addView(bannerAd);
        bannerAd.loadAd(new AdRequest.Builder().build());

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(preferences.getString(interstitialKey, interstitialKey));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // The Audience Network SDK is initialised before its interstitial is created and loaded.
        AudienceNetworkAds.initialize(this);
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.facebook_interstitial_id));
        fbInterstitialAd.loadAd();

        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The intent is built first, so every ad path below opens the same folder.
                Intent intent = new Intent(FolderListActivity.this, folderScreen);
                intent.putExtra("folderName", folderNames.get(position));
                // There are three outcomes. If AdMob is loaded, it is shown, and the listener set
                // below opens the folder when it closes. Otherwise AdMob is requested again, and
                // Audience Network's ad is shown if loaded. If neither is loaded, the folder opens
                // at once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    if (fbInterstitialAd.isAdLoaded()) {
                        fbInterstitialAd.show();
                    } else {
                        fbInterstitialAd.loadAd();
                        startActivity(intent);
                    }
                    // Loads again with fbAdListener attached, so a dismissed Audience Network ad
                    // opens this tap's folder.
                    fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(fbAdListener(intent)).build());
                }
                // Replaced on every tap, so the AdMob listener always carries the intent of the
                // folder tapped last.
                interstitialAd.setAdListener(adListener(intent));
            }
        });

        folderList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Subclasses without options return null, and returning false then leaves the long
                // press unconsumed.
                DialogInterface.OnClickListener options = folderOptions(folderNames.get(position));
                if (options == null) {
                    return false;
                }
                // The item order gives the options listener which = 0 for Rename, 1 for Unhide and
                // 2 for Delete.
                new AlertDialog.Builder(FolderListActivity.this)
                        .setItems(new String[]{"Rename", "Unhide", "Delete"}, options)
                        .show();
                return true;
            }
        });

        findViewById(R.id.btnNewFolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View dialogView = LayoutInflater.from(FolderListActivity.this).inflate(R.layout.dialog_new_folder, null);
                final EditText nameInput = dialogView.findViewById(R.id.editText);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(FolderListActivity.this);
                alertDialog.setTitle("New Folder");
                alertDialog.setView(dialogView);
                alertDialog.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // mkdirs also creates filesDir/<kind> when it is missing. An empty name
                        // resolves to that kind folder itself, and an existing name changes
                        // nothing, so neither adds a new entry.
                        new File(getFilesDir() + "/" + kind + "/" + nameInput.getText().toString()).mkdirs();
                        // Relists the folders so a newly created one appears at once.
                        refreshFolders();
                    }
                });
                alertDialog.setNegativeButton("Cancel", null);
                alertDialog.show();
            }
        });
    }

    /**
     * Rebuilds the list from the folders under filesDir/<kind>, by name.
     */
    public final void refreshFolders() {
        // Cleared in place rather than replaced, because the tap handlers read this same list
        // object.
        folderNames.clear();
        File[] folders = new File(getFilesDir() + "/" + kind).listFiles();
        // listFiles returns null when filesDir/<kind> does not exist yet, and the list then stays
        // empty.
        if (folders != null) {
            for (File folder : folders) {
                // Plain files directly under the kind folder are skipped; only directories count
                // as folders.
                if (folder.isDirectory()) {
                    folderNames.add(folder.getName());
                }
            }
        }
        // A null comparator sorts by natural String order, which is case-sensitive: "Zed" sorts
        // before "alpha".
        folderNames.sort(null);
        // A new adapter is set on each refresh, so the ListView shows the rebuilt list.
        folderList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, folderNames));
    }

    /**
     * The paths of all the files in filesDir/<kind>/<name>, whatever their ending, so that an
     * unhide that moves them out leaves none in the folder it then deletes.
     */
    public final ArrayList<String> filePaths(String name) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(getFilesDir() + "/" + kind + "/" + name).listFiles();
        // listFiles returns null when the folder is missing, and the result is then an empty list.
        if (files != null) {
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /**
     * Children are deleted first, because File.delete fails on a directory that is not empty.
     */
    public final void deleteRecursive(File file) {
        // Recursion goes as deep as the nesting, removing files before the folders that hold them.
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * name, or where dir already holds that name, the first free one of "name (1)", "name (2)"...,
     * the number going before the extension, so that a file moved into dir overwrites none there.
     */
    public static String unusedName(File dir, String name) {
        String unused = name;
        // The loop stops at the first name that does not exist in dir; a free name is returned
        // unchanged.
        for (int n = 1; new File(dir, unused).exists(); n++) {
            // The group matches the last dot and what follows it, so with n = 1, "a.mp3" becomes
            // "a (1).mp3", "x.tar.gz" becomes "x.tar (1).gz", and "notes" becomes "notes (1)".
            // Each round starts from the original name, never from the previous result.
            unused = name.replaceFirst("(\\.[^.]*)?$", " (" + n + ")$1");
        }
        return unused;
    }

    @Override
    public void onResume() {
        // Relists the folders on every return, so changes made by the folder screens or option
        // dialogs show up.
        refreshFolders();
        super.onResume();
    }
}
