package h;

/** Stand-in for a byte-I/O library's buffer (shrunk name): a chain of segments from k, l bytes in all. */
public final class a_2 {
  public c_2 k;
  public long l;
}
