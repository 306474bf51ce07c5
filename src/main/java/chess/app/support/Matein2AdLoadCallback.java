/*
 * Supplies the shared callback with a setter for this screen's interstitialAd and with goToMenu,
 * which runs once the ad closes.
 */
package chess.app.support;

import app.puzzle.support.InterstitialLoadCallback;

import in.quabemex.chesspuzzles.matein2;

/** Keeps the loaded interstitial on the mate-in-2 screen; closing it returns to the menu. */
public class Matein2AdLoadCallback extends InterstitialLoadCallback {

    public Matein2AdLoadCallback(matein2 screen) {
        super(ad -> screen.interstitialAd = ad, screen::goToMenu);
    }
}
