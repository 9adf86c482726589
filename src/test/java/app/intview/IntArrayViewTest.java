/*
 * Tests IntArrayView as a List of Integers over a slice of an int array. new IntArrayView(array,
 * 1, 4) covers the values 1, 2 and 1 at array positions 1 to 3. Indexes are relative to the start
 * of the slice, writes go through to the shared array, and equality follows the List contract.
 */
package app.intview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class IntArrayViewTest {
    private final int[] array = {9, 1, 2, 1, 7};
    private final IntArrayView view = new IntArrayView(array, 1, 4);

    @Test
    public void positionsAreWithinTheViewNotTheArray() {
        assertEquals(3, view.size());
        assertEquals(1, view.get(0));
        // indexOf and lastIndexOf count from the view's start: the first 1 sits at view index 0
        // (array index 1) and the last at view index 2 (array index 3). The 9 lies outside the
        // slice, and a Long 1 matches no element.
        assertEquals(0, view.indexOf(1));
        assertEquals(2, view.lastIndexOf(1));
        assertEquals(-1, view.indexOf(9));
        assertEquals(-1, view.indexOf(1L));
        // set returns the old value 2 and writes array[2], which is view index 1 shifted by the
        // offset.
        assertEquals(2, view.set(1, 5));
        assertEquals(5, array[2]);
        assertThrows(IndexOutOfBoundsException.class, () -> view.get(3));
        // A null element is refused with NullPointerException, and the array keeps its value.
        assertThrows(NullPointerException.class, () -> view.set(0, null));
        assertEquals(1, array[1]);
        assertEquals("[1, 5, 1]", view.toString());
    }

    @Test
    public void equalsAndHashCodeAgreeWithOtherLists() {
        List<Integer> same = Arrays.asList(1, 2, 1);
        assertEquals(same, view);
        assertEquals(view, same);
        assertEquals(same.hashCode(), view.hashCode());
        assertEquals(view, new IntArrayView(new int[] {1, 2, 1}, 0, 3));
        // Same length but a different slice of the same array, (9, 1, 5), so the two views differ.
        assertNotEquals(view, new IntArrayView(array, 0, 3));
    }

    @Test
    public void subListChecksBoundsAndSharesTheArray() {
        // subList(1, 3) maps to array positions 2 and 3, and writing through it changes the same
        // array.
        List sub = view.subList(1, 3);
        assertEquals(Arrays.asList(2, 1), sub);
        sub.set(0, 8);
        assertEquals(8, array[2]);
        // An empty range returns the shared Collections.emptyList instance; an end past the size,
        // or an end before the start, throws.
        assertSame(Collections.emptyList(), view.subList(2, 2));
        assertThrows(IndexOutOfBoundsException.class, () -> view.subList(2, 4));
        assertThrows(IndexOutOfBoundsException.class, () -> view.subList(2, 1));
    }
}
