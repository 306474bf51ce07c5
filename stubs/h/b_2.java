package h;

import java.util.Arrays;
import java.util.Base64;

/** Stand-in for a byte-I/O library's immutable byte string (shrunk name), held whole in k. */
public class b_2 {
  public final byte[] k;
  /** Cached hashCode, 0 until computed. */
  public transient int l;
  /** Cached UTF-8 text. */
  public transient String m;

  public b_2(byte[] data) {
    this.k = data;
  }

  /** Base64 text. */
  public String l() {
    return Base64.getEncoder().encodeToString(k);
  }

  /** UTF-8 text. */
  public String q() {
    String result = m;
    return result != null ? result : (m = new String(k, f_2.a));
  }

  /** Size in bytes. */
  public int o() {
    return k.length;
  }

  /** The byte at pos. */
  public byte k(int pos) {
    return k[pos];
  }

  /** Whether byteCount bytes from offset equal those of other from otherOffset. */
  public boolean n(int offset, byte[] other, int otherOffset, int byteCount) {
    return offset >= 0 && offset <= k.length - byteCount
        && otherOffset >= 0 && otherOffset <= other.length - byteCount
        && f_2.a(k, offset, other, otherOffset, byteCount);
  }

  /** The bytes from beginIndex up to endIndex. */
  public b_2 p(int beginIndex, int endIndex) {
    if (beginIndex < 0 || endIndex > k.length || endIndex < beginIndex) {
      throw new IllegalArgumentException("beginIndex=" + beginIndex + " endIndex=" + endIndex);
    }
    // Copies even for the full range, where the library returns the same byte string.
    return new b_2(Arrays.copyOfRange(k, beginIndex, endIndex));
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;
    return o instanceof b_2 && ((b_2) o).o() == k.length && ((b_2) o).n(0, k, 0, k.length);
  }

  @Override public int hashCode() {
    int result = l;
    return result != 0 ? result : (l = Arrays.hashCode(k));
  }

  /**
   * Always hex here, while the library prints [size=0] when empty, shows decodable bytes as text
   * and truncates long values.
   */
  @Override public String toString() {
    StringBuilder hex = new StringBuilder("[hex=");
    for (byte b : k) hex.append(String.format("%02x", b));
    return hex.append(']').toString();
  }
}
