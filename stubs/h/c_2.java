package h;

/** Stand-in for a byte-I/O library's buffer segment (shrunk name): a[b..c) holds its bytes. */
public final class c_2 {
  public byte[] a;
  public int b;
  public int c;
  /** Set once another byte string shares a. */
  public boolean d;
  /**
   * Forward link only, while the library's segments also link back and form a circular list.
   */
  public c_2 f;

  public c_2(byte[] a, int b, int c) {
    this.a = a;
    this.b = b;
    this.c = c;
  }
}
