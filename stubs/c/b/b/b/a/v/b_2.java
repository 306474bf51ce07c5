package c.b.b.b.a.v;

/** Stand-in for the ads SDK's initialisation status (shrunk name). */
public interface b_2 {
}
