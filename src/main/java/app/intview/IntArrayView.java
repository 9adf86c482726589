/*
 * Presents the slice start (inclusive) to end (exclusive) of an int array as a fixed-size List of
 * Integer. Reads box array values, set writes back into the same array, and subList builds another
 * view over that array with shifted offsets. Equality, hashing and the search methods all walk
 * only the window, translating between view positions and array positions by adding or subtracting
 * start.
 */
package app.intview;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.RandomAccess;

public final class IntArrayView extends AbstractList implements RandomAccess, Serializable {

    /**
     * The array is shared, not copied, so set and any subList views write into it, and outside
     * changes show through. The constructor checks no bounds; callers must keep 0 <= start <= end
     * <= array.length.
     */
    public final int[] array;
    public final int start;
    public final int end;

    public IntArrayView(int[] array, int start, int end) {
        this.array = array;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean contains(Object obj) {
        // Only Integer arguments can match; a Long 3 is not found even when 3 is present.
        if (obj instanceof Integer) {
            int intValue = ((Number) obj).intValue();
            for (int i = this.start; i < this.end; i++) {
                if (this.array[i] == intValue) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            // Two views compare element by element over their windows regardless of start offsets;
            // any other object falls back to AbstractList.equals.
            if (obj instanceof IntArrayView) {
                IntArrayView intArrayView = (IntArrayView) obj;
                int size = this.end - this.start;
                int otherSize = intArrayView.end - intArrayView.start;
                if (size != otherSize) {
                    return false;
                }
                for (int offset = 0; offset < otherSize; offset++) {
                    if (this.array[this.start + offset] != intArrayView.array[intArrayView.start + offset]) {
                        return false;
                    }
                }
                return true;
            }
            return super.equals(obj);
        }
        return true;
    }

    @Override
    public final Object get(int i) {
        // The index is checked against the view size, not the array length, so a view cannot read
        // outside its window.
        Objects.checkIndex(i, this.end - this.start);
        return Integer.valueOf(this.array[this.start + i]);
    }

    @Override
    public final int hashCode() {
        int i = 1;
        for (int index = this.start; index < this.end; index++) {
            // The same formula as List.hashCode, since Integer.hashCode is the value itself, so a
            // view hashes like any List holding the same Integers.
            i = (i * 31) + this.array[index];
        }
        return i;
    }

    @Override
    public final int indexOf(Object obj) {
        int i;
        if (obj instanceof Integer) {
            int intValue = ((Number) obj).intValue();
            int from = this.start;
            int to = this.end;
            i = -1;
            for (int index = from; index < to; index++) {
                if (this.array[index] == intValue) {
                    i = index;
                    break;
                }
            }
            if (i >= 0) {
                // Converts the array position to a view position, e.g. start 2 with a match at
                // array index 5 returns 3.
                return i - this.start;
            }
        }
        return -1;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        int i;
        if (obj instanceof Integer) {
            int intValue = ((Number) obj).intValue();
            int from = this.start;
            i = -1;
            // Scans from the end of the window toward start, so the last match is found first.
            for (int index = this.end - 1; index >= from; index--) {
                if (this.array[index] == intValue) {
                    i = index;
                    break;
                }
            }
            if (i >= 0) {
                return i - this.start;
            }
        }
        return -1;
    }

    @Override
    public final Object set(int i, Object obj) {
        // A non-Integer fails this cast. A null passes the cast but fails getClass after the index
        // check and before the write, so the array stays unchanged.
        Integer num = (Integer) obj;
        Objects.checkIndex(i, this.end - this.start);
        int[] values = this.array;
        int from = this.start;
        int previous = values[from + i];
        num.getClass();
        values[from + i] = num.intValue();
        return Integer.valueOf(previous);
    }

    @Override
    public final int size() {
        return this.end - this.start;
    }

    @Override
    public final List subList(int i, int toIndex) {
        Objects.checkFromToIndex(i, toIndex, this.end - this.start);
        // An empty range returns Collections.emptyList instead of a view; otherwise the new view's
        // bounds are offset by this view's start.
        if (i == toIndex) {
            return Collections.emptyList();
        }
        return new IntArrayView(this.array, this.start + i, this.start + toIndex);
    }

    @Override
    public final String toString() {
        int last = this.end;
        int index = this.start;
        // The builder is sized at five characters per element. The first value is appended before
        // the loop, so the separator goes only between values.
        StringBuilder builder = new StringBuilder((last - index) * 5);
        builder.append('[');
        int[] values = this.array;
        builder.append(values[this.start]);
        while (true) {
            index++;
            if (index >= this.end) {
                break;
            }
            builder.append(", ");
            builder.append(values[index]);
        }
        builder.append(']');
        return builder.toString();
    }
}
