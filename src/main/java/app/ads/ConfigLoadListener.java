/*
 * Handles a successful text response for the splash screen's remote config request. It takes the
 * first row of the Sheet1 array, reads fifteen ad unit strings from it and writes them into the
 * splash activity's preferences editor. It then commits them and switches to HomeActivity. A parse
 * failure skips every write and still opens HomeActivity, so bad data does not hold startup on the
 * splash.
 */
package app.ads;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.brivabex.calculatorlock.HomeActivity;
import com.brivabex.calculatorlock.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoadListener implements Response.Listener<String> {
    public final SplashActivity splashActivity;
    public ConfigLoadListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onResponse(String response) {
        try {
            // Only element 0 of Sheet1 is read. A missing Sheet1 key, an empty array or a non-JSON
            // body all throw JSONException and go to the catch.
            JSONObject json = new JSONObject(response).getJSONArray("Sheet1").getJSONObject(0);
            // getString throws when a key is absent. Every read finishes before the first
            // putString, so one missing column, such as Inter13, means none of the fifteen values
            // are stored.
            String banner = json.getString("Banner");
            String inter = json.getString("Inter");
            String inter2 = json.getString("Inter2");
            String inter3 = json.getString("Inter3");
            String inter4 = json.getString("Inter4");
            String inter5 = json.getString("Inter5");
            String inter6 = json.getString("Inter6");
            String inter7 = json.getString("Inter7");
            String inter8 = json.getString("Inter8");
            String inter9 = json.getString("Inter9");
            String inter10 = json.getString("Inter10");
            String inter11 = json.getString("Inter11");
            String inter12 = json.getString("Inter12");
            String inter13 = json.getString("Inter13");
            String native1 = json.getString("Native");

            // Keys are renamed on the way in: Banner becomes bannerAD, Inter becomes
            // interstitialAD, Inter2 through Inter13 become interstitialAD2 through
            // interstitialAD13, and Native becomes nativeAD.
            splashActivity.prefsEditor.putString("bannerAD", banner);
            splashActivity.prefsEditor.putString("interstitialAD", inter);
            splashActivity.prefsEditor.putString("interstitialAD2", inter2);
            splashActivity.prefsEditor.putString("interstitialAD3", inter3);
            splashActivity.prefsEditor.putString("interstitialAD4", inter4);
            splashActivity.prefsEditor.putString("interstitialAD5", inter5);
            splashActivity.prefsEditor.putString("interstitialAD6", inter6);
            splashActivity.prefsEditor.putString("interstitialAD7", inter7);
            splashActivity.prefsEditor.putString("interstitialAD8", inter8);
            splashActivity.prefsEditor.putString("interstitialAD9", inter9);
            splashActivity.prefsEditor.putString("interstitialAD10", inter10);
            splashActivity.prefsEditor.putString("interstitialAD11", inter11);
            splashActivity.prefsEditor.putString("interstitialAD12", inter12);
            splashActivity.prefsEditor.putString("interstitialAD13", inter13);
            splashActivity.prefsEditor.putString("nativeAD", native1);
            // commit() writes synchronously, so the values are persisted before the next screen is
            // started.
            splashActivity.prefsEditor.commit();

            // The progress bar is hidden only on this path; the catch path finishes without
            // touching it.
            splashActivity.progressBar.setVisibility(View.GONE);
            splashActivity.startActivity(new Intent(splashActivity, HomeActivity.class));
            splashActivity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
            // A sheet that can't be read keeps the stored ids, and the vault opens all the same.
            splashActivity.startActivity(new Intent(splashActivity, HomeActivity.class));
            splashActivity.finish();
        }
    }
}
