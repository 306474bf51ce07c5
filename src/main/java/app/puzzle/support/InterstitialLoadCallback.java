/*
 * Hands each loaded interstitial to a screen through store, then registers a full-screen callback
 * on the ad whose closing method runs home. Subclasses reuse this by passing their own setter and
 * navigation action to the protected constructor.
 */
package app.puzzle.support;

import c.b.b.b.a.l_2;
import c.b.b.b.a.x.a_2;
import c.b.b.b.a.x.b_2;

import in.quabemex.chesspuzzles.matein1;

import java.util.function.Consumer;

/**
 * Keeps a puzzle screen's loaded interstitial in that screen; closing the ad returns to the home
 * screen. This one serves the mate-in-1 screen.
 */
public class InterstitialLoadCallback extends b_2 {

    public final Consumer<a_2> store;
    public final Runnable home;

    protected InterstitialLoadCallback(Consumer<a_2> store, Runnable home) {
        this.store = store;
        this.home = home;
    }

    public InterstitialLoadCallback(matein1 screen) {
        // The ad goes straight into the screen's interstitialAd field and replaces any ad stored
        // there before.
        this(ad -> screen.interstitialAd = ad, screen::returnToMain);
    }

    @Override
    public void b(a_2 ad) {
        store.accept(ad);
        ad.b(new l_2() {
            @Override
            public void a() {
                home.run();
            }
        });
    }
}
