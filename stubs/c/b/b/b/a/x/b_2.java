package c.b.b.b.a.x;

/** Stand-in for the ads SDK's interstitial load callback (shrunk name): handed the loaded ad. */
public abstract class b_2 {
    /**
     * The ads SDK's callback also has a load-failure method; only the success case exists here.
     */
    public abstract void b(a_2 ad);
}
