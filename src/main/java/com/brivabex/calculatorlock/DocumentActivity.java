/*
 * Fills FolderListActivity for documents: folders live under filesDir/document, the interstitial
 * id is stored under interstitialAD4, and a tapped folder opens DocumentFolderActivity.
 */
package com.brivabex.calculatorlock;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import app.ads.DocumentAdAction;
import app.ads.DocumentAdListener;
import app.ads.DocumentFolderOptionsListener;
import app.ads.model.DocumentFolder;

import com.facebook.ads.InterstitialAdListener;

/**
 * The document folders. A long press offers Rename, Unhide and Delete.
 */
public class DocumentActivity extends FolderListActivity {

    public DocumentActivity() {
        super("document", "interstitialAD4", DocumentFolderActivity.class);
    }

    @Override
    public AdListener adListener(Intent intent) {
        return new DocumentAdAction(this, intent);
    }

    @Override
    public InterstitialAdListener fbAdListener(Intent intent) {
        return new DocumentAdListener(this, intent);
    }

    @Override
    public DialogInterface.OnClickListener folderOptions(String name) {
        // The folder's files are listed once, at the long press, and filePaths includes every file
        // whatever its ending. The options listener works on this snapshot, not on a later
        // listing.
        DocumentFolder folder = new DocumentFolder();
        folder.name = name;
        folder.paths = filePaths(name);
        // A new listener is made for each long press, bound to this one folder.
        return new DocumentFolderOptionsListener(this, folder);
    }
}
