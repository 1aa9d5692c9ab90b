package com.brivabex.calculatorlock;

import android.app.Application;

import b.u.a_2;

import c.c.b.b.a.a0.b_2;
import c.c.b.b.a.a0.c_2;

import com.brivabex.calculatorlock.Adapter.AppOpenManager;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        a_2.g(this, new c_2() {
            @Override
            public void a(b_2 initializationStatus) {
            }
        });
        // The AppOpenManager instance is not kept in any field.
        new AppOpenManager(this);
    }
}
