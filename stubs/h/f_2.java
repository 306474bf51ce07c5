package h;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Stand-in for a byte-I/O library's checks (shrunk name). */
public final class f_2 {
  public static final Charset a = StandardCharsets.UTF_8;

  /** Throws unless offset and byteCount lie within size. */
  public static void b(long size, long offset, long byteCount) {
    if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
      throw new ArrayIndexOutOfBoundsException(
          String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
    }
  }

  public static boolean a(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
    for (int i = 0; i < byteCount; i++) {
      if (a[i + aOffset] != b[i + bOffset]) return false;
    }
    return true;
  }
}
