/*
 * Builds a buffer by hand from three chained segments and checks that an e_2 over its first 8
 * bytes compares, hashes and converts like a b_2 holding the same bytes.
 */
package h;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class e_2Test {

    static b_2 plain(String text) {
        return new b_2(text.getBytes(UTF_8));
    }

    @Test
    public void viewsTheFirstBytesOfASegmentedBufferLikeAPlainByteString() {
        // Segment bytes are a[b..c), so offsets 2 to 7 skip the two dots and leave "Hello".
        c_2 first = new c_2("..Hello".getBytes(UTF_8), 2, 7);
        c_2 second = new c_2("World!".getBytes(UTF_8), 0, 6);
        c_2 third = new c_2("??".getBytes(UTF_8), 0, 2);
        first.f = second;
        second.f = third;
        a_2 buffer = new a_2();
        buffer.k = first;
        // The total must match the segments: 5 + 6 + 2 = 13 bytes.
        buffer.l = 13;

        // The 8 bytes take all 5 of the first segment and 3 of the second, giving "HelloWor".
        e_2 view = new e_2(buffer, 8);
        b_2 same = plain("HelloWor");

        assertEquals(8, view.o());
        assertEquals('o', view.k(4));
        assertEquals('W', view.k(5));
        assertTrue(view.n(3, "loWo".getBytes(UTF_8), 0, 4));
        // 6 + 5 = 11 runs past the 8-byte view, so the range check fails.
        assertFalse(view.n(6, "World".getBytes(UTF_8), 0, 5));
        assertTrue(view.equals(same));
        assertTrue(same.equals(view));
        assertFalse(view.equals(plain("HelloWox")));
        assertEquals(same.hashCode(), view.hashCode());
        assertEquals(plain("loWo"), view.p(3, 7));
        assertEquals("HelloWor", view.q());
        assertEquals(same.l(), view.l());
        assertEquals(same.toString(), view.toString());
        // Only segments inside the view are marked shared; the third lies wholly past byte 8.
        assertTrue(first.d && second.d);
        assertFalse(third.d);

        assertThrows(ArrayIndexOutOfBoundsException.class, () -> view.k(8));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new e_2(buffer, 14));
    }
}
