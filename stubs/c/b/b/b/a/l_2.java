package c.b.b.b.a;

/** Stand-in for the ads SDK's full-screen content callback (shrunk name): told when an ad closes. */
public abstract class l_2 {
    /**
     * Abstract here, while the ads SDK's callback gives this and its other events empty default
     * bodies.
     */
    public abstract void a();
}
