package c.c.b.d.a.g;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import c.c.b.d.a.i.n;

/**
 * Play Core stand-in: the review flow's result receiver under its shrunk name; any result
 * completes the flow's source.
 */
public class c_2 extends ResultReceiver {

    public final n<Void> source;

    public c_2(Handler handler, n<Void> source) {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        source.a.complete(null);
    }
}
