package app.ads;

import android.content.Intent;

import com.brivabex.calculatorlock.AudioActivity;

/**
 * Of the overrides, only o() acts: it passes a newly built c.c.b.b.a.f to interstitialAd, then
 * starts the stored intent.
 */
public class AudioAdAction extends c.c.b.b.a.c_2 {
    public final Intent intent;
    public final AudioActivity activity;

    public AudioAdAction(AudioActivity audioActivity, Intent intent) {
        this.activity = audioActivity;
        this.intent = intent;
    }
    @Override
    public void o() {
        activity.interstitialAd.b(new c.c.b.b.a.f(new c.c.b.b.a.f.a_2()));
        activity.startActivity(intent);
    }

    @Override
    public void C() {

    }

    @Override
    public void v(c.c.b.b.a.o adResult) {

    }

    @Override
    public void G() {

    }

    @Override
    public void h() {

    }

    @Override
    public void z() {

    }
}
