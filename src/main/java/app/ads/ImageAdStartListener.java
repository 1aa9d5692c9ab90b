package app.ads;

import android.content.Intent;

import c.c.b.b.a.c_2;
import c.c.b.b.a.f;
import c.c.b.b.a.o;

import com.brivabex.calculatorlock.ImageActivity;

    public class ImageAdStartListener extends c_2 {

    public final ImageActivity activity;
    public final Intent intent;

    public ImageAdStartListener(ImageActivity pActivity, Intent pIntent) {
        activity = pActivity;
        intent = pIntent;
    }

    @Override
    public void o() {
        // Passes a newly built f to interstitialAd.b, then starts the held intent. The other
        // overrides are empty, so only o() reacts.
        activity.interstitialAd.b(new f(new f.a_2()));
        activity.startActivity(intent);
    }

    @Override
    public void h() {}

    @Override
    public void v(o pO) {}

    @Override
    public void z() {}

    @Override
    public void G() {}

    @Override
    public void C() {}
    }
