/*
 * Receives the media scanner's result for each scanned file and logs two info lines under the tag
 * ExternalStorage: first the path, then the content uri, which the scanner passes as null when the
 * scan failed.
 */
package app.ads;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Logs each path the media scanner has scanned and the uri it gave, as the inline listener in
 * deleteRecursively does.
 */
public class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {

    public final Context context;

    public ScanCompletionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("ExternalStorage", "Scanned " + path + ":");
        Log.i("ExternalStorage", "-> uri=" + uri);
    }
}
