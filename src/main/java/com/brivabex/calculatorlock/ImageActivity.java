/*
 * Fills FolderListActivity for images: folders live under filesDir/image, the interstitial id is
 * stored under interstitialAD6, and a tapped folder opens ImageFolderActivity.
 */
package com.brivabex.calculatorlock;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import app.ads.ImageAdStartListener;
import app.ads.ImageFolderOptionsListener;
import app.ads.ImageInterstitialListener;
import app.ads.model.ImageFolder;

import com.facebook.ads.InterstitialAdListener;

/**
 * The image folders. A long press offers Rename, Unhide and Delete.
 */
public class ImageActivity extends FolderListActivity {

    public ImageActivity() {
        super("image", "interstitialAD6", ImageFolderActivity.class);
    }

    @Override
    public AdListener adListener(Intent intent) {
        return new ImageAdStartListener(this, intent);
    }

    @Override
    public InterstitialAdListener fbAdListener(Intent intent) {
        return new ImageInterstitialListener(this, intent);
    }

    @Override
    public DialogInterface.OnClickListener folderOptions(String name) {
        // The folder's files are listed once, at the long press, and filePaths includes every file
        // whatever its ending. The options listener works on this snapshot, not on a later
        // listing.
        ImageFolder folder = new ImageFolder();
        folder.name = name;
        folder.paths = filePaths(name);
        // A new listener is made for each long press, bound to this one folder.
        return new ImageFolderOptionsListener(this, folder);
    }
}
