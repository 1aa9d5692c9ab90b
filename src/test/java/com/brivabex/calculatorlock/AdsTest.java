/*
 * Robolectric checks of the ad setup. The banner takes its id from the preferences, the add button
 * still works with no ad loaded, and the app-wide AppOpenManager requests an interstitial when an
 * activity starts.
 */
package com.brivabex.calculatorlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.brivabex.calculatorlock.Adapter.AppOpenManager;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Uses commit rather than apply, so the value is written before the activity under test reads
     * it.
     */
    void store(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("calculatorlock", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    /**
     * setup runs create, start and resume, so onCreate's ad code has already run when it returns.
     */
    AudioFolderActivity audioFolder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioFolderActivity.class)
                .putExtra("folderName", "Songs");
        return Robolectric.buildActivity(AudioFolderActivity.class, intent).setup().get();
    }

    @Test
    public void bannerUsesStoredUnitId() {
        store("bannerAD", "banner-unit");
        // The banner is expected to be the container's first child.
        ViewGroup container = audioFolder().findViewById(R.id.ad_view_container);
        assertEquals("banner-unit", ((AdView) container.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void addButtonOpensPickerWhenNoAdIsLoaded() {
        AudioFolderActivity activity = audioFolder();
        // With no ad loaded, the click must fall through and start the picker at once, carrying
        // the folder name.
        activity.findViewById(R.id.fab).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectAudioActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Songs", started.getStringExtra("folderName"));
    }

    @Test
    public void appOpenManagerRequestsAnAdOnActivityStart() {
        store("interstitialAD", "open-unit");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Reads the Application's private callback list by reflection to find the registered
        // manager.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        AppOpenManager manager = (AppOpenManager) callbacks.stream()
                .filter(c -> c instanceof AppOpenManager).findFirst().orElseThrow();
        assertEquals("open-unit", manager.interstitialAd.getAdUnitId());
        // Starting HomeActivity found no loaded ad, so the manager created a new one with the
        // stored id and began loading it.
        assertTrue(manager.interstitialAd.isLoading());
    }
}
