/*
 * Reads ad unit settings from a JSON reply and stores them in the activity's shared preferences
 * editor. The reply must hold an array "Sheet1" whose first object carries the keys Banner, Inter,
 * Inter2 to Inter13 and Native. Each value is saved under a preference key of its own naming, such
 * as "Inter" becoming "interstitialAD". All fifteen reads come before any write, so a missing key
 * or bad JSON throws before the editor is touched.
 */
package app.ads;

import com.android.volley.Response;
import com.brivabex.calculatorlock.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigResponseListener implements Response.Listener<String> {

    public final MainActivity activity;

    public AdConfigResponseListener(MainActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public void onResponse(String response) {
        String bannerAD;
        String interstitialAD;
        String interstitialAD2;
        String interstitialAD3;
        String interstitialAD4;
        String interstitialAD5;
        String interstitialAD6;
        String interstitialAD7;
        String interstitialAD8;
        String interstitialAD9;
        String interstitialAD10;
        String interstitialAD11;
        String interstitialAD12;
        String interstitialAD13;
        String nativeAD;

        try {
            JSONObject obj = new JSONObject(response);
            // getJSONArray throws on a missing "Sheet1", and getJSONObject(0) throws on an empty
            // array; either lands in the catch below. Objects after the first are ignored.
            JSONObject jsonObject = obj.getJSONArray("Sheet1").getJSONObject(0);
            bannerAD = jsonObject.getString("Banner");
            interstitialAD = jsonObject.getString("Inter");
            interstitialAD2 = jsonObject.getString("Inter2");
            interstitialAD3 = jsonObject.getString("Inter3");
            interstitialAD4 = jsonObject.getString("Inter4");
            interstitialAD5 = jsonObject.getString("Inter5");
            interstitialAD6 = jsonObject.getString("Inter6");
            interstitialAD7 = jsonObject.getString("Inter7");
            interstitialAD8 = jsonObject.getString("Inter8");
            interstitialAD9 = jsonObject.getString("Inter9");
            interstitialAD10 = jsonObject.getString("Inter10");
            interstitialAD11 = jsonObject.getString("Inter11");
            interstitialAD12 = jsonObject.getString("Inter12");
            interstitialAD13 = jsonObject.getString("Inter13");
            nativeAD = jsonObject.getString("Native");

            // Preference keys differ from JSON keys: "Banner" is saved as "bannerAD", "Inter7" as
            // "interstitialAD7", and "Native" as "nativeAD".
            activity.preferencesEditor.putString("bannerAD", bannerAD);
            activity.preferencesEditor.putString("interstitialAD", interstitialAD);
            activity.preferencesEditor.putString("interstitialAD2", interstitialAD2);
            activity.preferencesEditor.putString("interstitialAD3", interstitialAD3);
            activity.preferencesEditor.putString("interstitialAD4", interstitialAD4);
            activity.preferencesEditor.putString("interstitialAD5", interstitialAD5);
            activity.preferencesEditor.putString("interstitialAD6", interstitialAD6);
            activity.preferencesEditor.putString("interstitialAD7", interstitialAD7);
            activity.preferencesEditor.putString("interstitialAD8", interstitialAD8);
            activity.preferencesEditor.putString("interstitialAD9", interstitialAD9);
            activity.preferencesEditor.putString("interstitialAD10", interstitialAD10);
            activity.preferencesEditor.putString("interstitialAD11", interstitialAD11);
            activity.preferencesEditor.putString("interstitialAD12", interstitialAD12);
            activity.preferencesEditor.putString("interstitialAD13", interstitialAD13);
            activity.preferencesEditor.putString("nativeAD", nativeAD);
            // commit() writes synchronously and also saves any other edits pending on the same
            // editor; its boolean result is not checked.
            activity.preferencesEditor.commit();

        } catch (JSONException e) {
            // A parse failure is only printed, and the ad values stored earlier stay as they were.
            e.printStackTrace();
        }
    }
}
