package b.b.c.g;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import b.b.c.AlertController;

/**
 * Thin class: AppCompat's AlertDialog.Builder under its shrunk name. Field a holds the dialog's
 * parameters; b() builds the real androidx AlertDialog from them and shows it.
 */
public class a_2 {
    public final AlertController.b_2 a = new AlertController.b_2();
    public final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    public AlertDialog b() {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(a.d).setMessage(a.f)
                .setPositiveButton(a.g, a.h).setNegativeButton(a.i, a.j).setView(a.o).create();
        dialog.show();
        return dialog;
    }
}
