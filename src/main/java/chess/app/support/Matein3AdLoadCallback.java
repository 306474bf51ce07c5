/*
 * Same wiring as the mate-in-2 callback, for the mate-in-3 screen: its interstitialAd setter, and
 * goToMenu after the ad closes.
 */
package chess.app.support;

import app.puzzle.support.InterstitialLoadCallback;

import in.quabemex.chesspuzzles.matein3;

/** Keeps the loaded interstitial on the mate-in-3 screen; closing it returns to the menu. */
public class Matein3AdLoadCallback extends InterstitialLoadCallback {

    public Matein3AdLoadCallback(matein3 screen) {
        super(ad -> screen.interstitialAd = ad, screen::goToMenu);
    }
}
