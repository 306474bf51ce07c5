package c.b.b.b.a;

/** Stand-in for the ads SDK's ad request and its builder (shrunk names); they carry nothing. */
public class e_2 {
    /**
     * The builder is dropped here, while the ads SDK's request takes its settings from it.
     */
    public e_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
