package c.b.b.b.a.v;

/** Stand-in for the ads SDK's initialisation-complete listener (shrunk name). */
public interface c_2 {
    void a(b_2 status);
}
