/*
 * Same wiring for the mate-in-4 screen: the ad is stored in its interstitialAd, and its goToMenu
 * runs when the ad is closed.
 */
package chess.app.support;

import app.puzzle.support.InterstitialLoadCallback;

import in.quabemex.chesspuzzles.matein4;

/** Keeps the loaded interstitial on the mate-in-4 screen; closing it returns to the menu. */
public class Matein4AdLoadCallback extends InterstitialLoadCallback {

    public Matein4AdLoadCallback(matein4 screen) {
        super(ad -> screen.interstitialAd = ad, screen::goToMenu);
    }
}
