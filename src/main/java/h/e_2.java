package h;

import java.util.Arrays;

/**
 * An immutable byte string composed of segments of byte arrays.
 */
public final class e_2 extends b_2 {
  /**
   * Segment arrays taken from the source buffer's segments by reference; q says which part of each
   * array belongs to this string.
   */
  final public transient byte[][] p;

  /**
   * The first {@code p.length} entries hold the cumulative end offset of each segment; the next
   * {@code p.length} entries hold the position where each segment's bytes start in its array.
   */
  final public transient int[] q;

  /**
   * Views the first byteCount bytes of buffer without copying them; the buffer must hold at least
   * byteCount bytes.
   */
  public e_2(a_2 buffer, int byteCount) {
    super(null); // Arbitrary.
    f_2.b(buffer.l, 0L, byteCount);

    // Walk through the buffer to count how many segments we'll need.
    int offset = 0;
    int segmentCount = 0;
    // Stops once offset reaches byteCount, so the last segment counted may hold more bytes than
    // are needed.
    for (c_2 s = buffer.k; offset < byteCount; s = s.f) {
      if (s.c == s.b) {
        throw new AssertionError("s.limit == s.pos"); // Empty segment.
      }
      offset += s.c - s.b;
      segmentCount++;
    }

    // Walk through the buffer again to assign segments and build the directory.
    this.p = new byte[segmentCount][];
    this.q = new int[segmentCount * 2];
    offset = 0;
    int segmentIndex = 0;
    for (c_2 s = buffer.k; offset < byteCount; s = s.f) {
      p[segmentIndex] = s.a;
      offset += s.c - s.b;
      // Despite sharing more bytes, only report having up to byteCount.
      q[segmentIndex] = offset > byteCount ? byteCount : offset;
      q[segmentIndex + p.length] = s.b;
      s.d = true;
      segmentIndex++;
    }
  }

  @Override public String l() {
    return s().l();
  }

  @Override public String q() {
    b_2 byteString = s();
    String utf8 = byteString.m;
    if (utf8 == null) {
      utf8 = new String(byteString.k, f_2.a);
      byteString.m = utf8;
    }
    return utf8;
  }

  @Override public int o() {
    // The last cumulative end offset is the total size, which assumes at least one segment.
    return q[p.length - 1];
  }

  @Override public byte k(int pos) {
    f_2.b(q[p.length - 1], pos, 1L);
    int segment = r(pos);
    // Example: end offsets 5 and 10, segment 1 starting at 3 in its array; pos 7 reads p[1][7 - 5
    // + 3].
    int segmentOffset = segment == 0 ? 0 : q[segment - 1];
    int segmentPos = q[p.length + segment];
    return p[segment][pos - segmentOffset + segmentPos];
  }

  @Override public boolean n(int offset, byte[] other, int otherOffset, int byteCount) {
    // Out-of-range arguments return false rather than throwing.
    if (offset < 0 || offset > o() - byteCount
        || otherOffset < 0 || otherOffset > other.length - byteCount) {
      return false;
    }

    for (int segment = r(offset); byteCount > 0; segment++) {
      int segmentOffset = segment == 0 ? 0 : q[segment - 1];
      int segmentSize = q[segment] - segmentOffset;
      int segmentPos = q[p.length + segment];
      // Takes the rest of this segment past offset, capped by the bytes still left to compare.
      int byteCountInSegment = Math.min(byteCount, segmentOffset + segmentSize - offset);
      if (!f_2.a(
          p[segment],
          offset - segmentOffset + segmentPos,
          other,
          otherOffset,
          byteCountInSegment)) {
        return false;
      }
      offset += byteCountInSegment;
      otherOffset += byteCountInSegment;
      byteCount -= byteCountInSegment;
    }
    return true;
  }

  @Override public b_2 p(int beginIndex, int endIndex) {
    return s().p(beginIndex, endIndex);
  }

  /**
   * Returns the index of the segment that contains the byte at {@code pos}.
   */
  public final int r(int pos) {
    // End offsets are exclusive, so pos lives in the first segment whose end exceeds pos. Example:
    // ends 5 and 10; pos 4 finds 5 at index 0, pos 5 misses 6 and inserts at 1.
    int i = Arrays.binarySearch(q, 0, p.length, pos + 1);
    return i >= 0 ? i : ~i;
  }

  /** Copies all segments into a single contiguous byte string. */
  public final b_2 s() {
    byte[] result = new byte[q[p.length - 1]];
    int resultPos = 0;
    for (int s = 0, segmentCount = p.length; s < segmentCount; s++) {
      int segmentPos = q[segmentCount + s];
      int nextSegmentOffset = q[s];
      // resultPos always equals the previous segment's end offset, so the difference is this
      // segment's length.
      int segmentSize = nextSegmentOffset - resultPos;
      System.arraycopy(p[s], segmentPos, result, resultPos, segmentSize);
      resultPos = nextSegmentOffset;
    }
    return new b_2(result);
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof b_2) {
      b_2 that = (b_2) o;
      if (that.o() == o()) {
        int byteCount = o();
        if (o() - byteCount >= 0) {
          int offset = 0;
          int otherOffset = 0;
          for (int segment = r(0); byteCount > 0; segment++) {
            int segmentOffset = segment == 0 ? 0 : q[segment - 1];
            int segmentSize = q[segment] - segmentOffset;
            int segmentPos = q[p.length + segment];
            int byteCountInSegment = Math.min(byteCount, segmentOffset + segmentSize - offset);
            // Passes our segment array as the other side of that.n, so this works whether that is
            // segmented or contiguous.
            if (!that.n(otherOffset, p[segment], offset - segmentOffset + segmentPos,
                byteCountInSegment)) {
              return false;
            }
            offset += byteCountInSegment;
            otherOffset += byteCountInSegment;
            byteCount -= byteCountInSegment;
          }
          return true;
        }
      }
    }
    return false;
  }

  @Override public int hashCode() {
    // Zero means not yet computed, so content that hashes to 0 is recomputed on every call.
    int result = l;
    if (result != 0) return result;
    result = 1;
    for (int s = 0, pos = 0, segmentCount = p.length; s < segmentCount; ) {
      byte[] segment = p[s];
      int segmentPos = q[segmentCount + s];
      int nextSegmentOffset = q[s];
      for (int i = segmentPos, limit = nextSegmentOffset - pos + segmentPos; i < limit; i++) {
        result = 31 * result + segment[i];
      }
      pos = nextSegmentOffset;
      s++;
    }
    l = result;
    return result;
  }

  @Override public String toString() {
    return s().toString();
  }

}
