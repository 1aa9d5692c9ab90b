package b.b.c;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Thin class: AppCompat's AppCompatActivity under the shrunk name the app's release build left.
 */
public class j extends AppCompatActivity {
}
