/*
 * Acts on the option chosen for one hidden image folder, stored as the directory
 * getFilesDir()/image/<folder name>. Position 0 renames it. Position 1 moves every file listed in
 * folder.paths out to activity.unhidePath/<folder name> on a background thread, deleting the
 * hidden directory only if none failed. Position 2 deletes the directory. Each action waits for
 * Yes in its own confirm dialog, and each confirmed one finishes by calling
 * activity.refreshFolders(). The activity and folder given to the constructor are shared by the
 * nested callbacks and the background thread.
 */
package app.ads;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.ads.model.ImageFolder;

import com.brivabex.calculatorlock.FolderListActivity;
import com.brivabex.calculatorlock.ImageActivity;
import com.brivabex.calculatorlock.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageFolderOptionsListener implements DialogInterface.OnClickListener {

    public final ImageActivity activity;
    public final ImageFolder folder;

    public ImageFolderOptionsListener(ImageActivity pActivity, ImageFolder pFolder) {
        activity = pActivity;
        folder = pFolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // which is the tapped list position. Any value outside 0 to 2 returns here, before the
        // dismiss at the end, so the options dialog is left showing.
        switch (which) {
            case 0 -> {

                final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_new_folder, null);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                final EditText nameInput = dialogView.findViewById(R.id.editText);

                alertDialog.setTitle("Rename Folder");
                // The current name is filled in as the starting text. On Yes, the field's text is
                // taken exactly as typed, without trimming or validation.
                nameInput.setText(folder.name);
                alertDialog.setView(dialogView);

                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String newFolderName = nameInput.getText().toString();
                        File folder2Rename = new File(activity.getFilesDir() + "/image/" + folder.name);
                        // Renaming "Trip" to "2020" turns getFilesDir()/image/Trip into
                        // getFilesDir()/image/2020. A false from renameTo gives the retry toast,
                        // but both paths still dismiss and refresh.
                        if (folder2Rename.renameTo(new File(activity.getFilesDir() + "/image/" + newFolderName))) {
                            Toast.makeText(activity, "Folder rename succesfully.", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            activity.refreshFolders();
                        } else {
                            Toast.makeText(activity, "Please, try again.", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            activity.refreshFolders();
                        }
                    }
                });

                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
            case 1 -> {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setMessage("Are you want to Unhide this folder?");
                // Created ahead of the confirm dialog and shown only after Yes. Being
                // non-cancellable, it remains until the runnable posted to the UI thread closes
                // it.
                final ProgressDialog progress = new ProgressDialog(activity);
                progress.setMessage("Please Wait....");
                progress.setCancelable(false);
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // mkdir makes only this last directory and its result is not checked. The
                        // mkdirs in the loop covers a missing parent, because outputPath points at
                        // this same directory.
                        final File dir = new File(activity.unhidePath + "/" + folder.name);
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        progress.show();
                        // The copy runs on its own thread, so the screen keeps responding; the
                        // list is reloaded on the UI thread afterwards.
                        new Thread(new Runnable() {
                            public void run() {
                                // Move every hidden file back out and let the media scanner pick it up
                                int moved = 0;
                                // Reads folder.paths from the background thread, trying each entry
                                // once, from index 0 upward.
                                for (int i = 0; i < folder.paths.size(); i++) {
                                    File dataFile = new File(folder.paths.get(i));
                                    String inputPath = dataFile.getAbsolutePath();
                                    String inputName = dataFile.getName();
                                    String outputPath = dir.getAbsolutePath() + "/";
                                    // Each file is copied in 1024-byte chunks, under a free name
                                    // where its own is taken there. An exception on one file is
                                    // logged and the loop moves on to the next path.
                                    try {
                                        File outputDir = new File(outputPath);
                                        if (!outputDir.exists()) {
                                            outputDir.mkdirs();
                                        }
                                        inputName = FolderListActivity.unusedName(outputDir, inputName);
                                        // Try-with-resources closes both streams before the source
                                        // is removed. Any exception while opening or copying jumps
                                        // past the delete, the scan and the count, leaving the
                                        // hidden file in place.
                                        try (InputStream in = new FileInputStream(inputPath);
                                             OutputStream out = new FileOutputStream(outputPath + inputName)) {
                                            byte[] buffer = new byte[1024];
                                            int read;
                                            while ((read = in.read(buffer)) != -1) {
                                                out.write(buffer, 0, read);
                                            }
                                            out.flush();
                                        }
                                        new File(inputPath).delete();
                                        // One scan request covers both the removed source path and
                                        // the new copy; the activity goes to
                                        // ScanCompletionListener for its callback.
                                        MediaScannerConnection.scanFile(activity, new String[]{inputPath, outputPath + inputName}, null,
                                                new ScanCompletionListener(activity));
                                        moved++;
                                    } catch (FileNotFoundException e) {
                                        Log.e("tag", e.getMessage());
                                    } catch (Exception e) {
                                        // String.valueOf keeps a null message from reaching Log.e
                                        // and logs the text "null" instead.
                                        Log.e("tag", String.valueOf(e.getMessage()));
                                    }
                                }

                                // Runs once, after every path has been tried. The hidden folder
                                // goes only once every file is out; else it stays with what is
                                // left, and the user is asked to try again.
                                final boolean allMoved = moved == folder.paths.size();
                                // An empty paths list gives moved 0 and size 0, so allMoved is
                                // true and the hidden folder goes even though nothing was copied.
                                // With four paths and one failure, moved is 3 and the folder is
                                // kept.
                                if (allMoved) {
                                    File file2Delete = new File(activity.getFilesDir() + "/image/" + folder.name);
                                    // Removes the hidden directory under getFilesDir(), leaving
                                    // the copies under unhidePath alone.
                                    activity.deleteRecursive(file2Delete);
                                }
                                // View work, meaning the toast, the refresh and the progress
                                // dismiss, is posted to the UI thread after all file work has
                                // finished.
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (!allMoved) {
                                            Toast.makeText(activity, "Please, try again.", Toast.LENGTH_SHORT).show();
                                        }
                                        activity.refreshFolders();
                                        if (progress.isShowing()) {
                                            progress.dismiss();
                                        }
                                    }
                                });
                            }
                        }).start();

                    }
                });
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
            case 2 -> {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setMessage("Are you want to delete this folder?");
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The outcome is decided by whether the directory still exists after
                        // deleteRecursive, so anything left behind shows the retry toast.
                        File file = new File( activity.getFilesDir() + "/image/" +folder.name);

                        activity.deleteRecursive(file);
                        if(file.exists()){
                            Toast.makeText(activity, "Please, try again.", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(activity, "Folder deleted succesfully.", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                        activity.refreshFolders();
                    }
                });
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
            default -> {
                return;
            }
        }
        // Dismisses the options list after the confirm dialog for the chosen action has been
        // shown; that dialog stays open on its own.
        dialog.dismiss();
    }
}
