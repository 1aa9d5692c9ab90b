package b.b.c;

import android.content.DialogInterface;
import android.view.View;

/**
 * Thin class: the parameters of AppCompat's alert dialog (AlertController.AlertParams, which is
 * package-private in the real library) under the shrunk names the app sets.
 */
public class AlertController {

    public static class b_2 {
        public CharSequence d; // title
        public CharSequence f; // message
        public CharSequence g; // positive button text
        public DialogInterface.OnClickListener h;
        public CharSequence i; // negative button text
        public DialogInterface.OnClickListener j;
        public View o; // custom view
    }
}
