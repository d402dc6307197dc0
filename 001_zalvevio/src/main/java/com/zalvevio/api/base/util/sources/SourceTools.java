/*
 * Factory methods that present a constant, a double array, IoArray sessions or an int source as
 * DoubleSource or IntSource views. Each view passes length, single reads and bulk copies to what
 * it wraps. The shared static copyCount is read at the start of three of the copy methods, and
 * AbstractClcObject.a is read or flipped by two of them, so a copy's side effects depend on the
 * calls made before it.
 */
package com.zalvevio.api.base.util.sources;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArray;

import java.util.Arrays;

public final class SourceTools {

    private SourceTools() {
    }

    /**
     * Any index, even one out of range, yields constValue, since get ignores i and length just
     * reports the given count.
     */
    public static DoubleSource getConstantDoubleSource(final double constValue, final int length) {
        return new DoubleSource() {
            @Override
            public int length() {
                return length;
            }

            @Override
            public double get(final int i) {
                return constValue;
            }

            @Override
            public void arrayCopy(final int srcPos, final double[] dst, final int dstPos, final int length) {
                int flag = copyCount;
                Arrays.fill(dst, dstPos, dstPos + length, constValue);
                // After dst[dstPos, dstPos+length) is filled, a nonzero copyCount at entry also
                // flips the shared AbstractClcObject.a.
                if (flag != 0) {
                    AbstractClcObject.a = !AbstractClcObject.a;
                }
            }
        };
    }

    /**
     * Keeps a reference to a, so later writes to the array show through; a bad index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static DoubleSource asDoubleSource(final double[] a) {
        return new DoubleSource() {
            public double get(final int i) {
                return a[i];
            }

            public void arrayCopy(final int srcPos, final double[] dst, final int dstPos, final int length) {
                System.arraycopy(a, srcPos, dst, dstPos, length);
            }

            public int length() {
                return a.length;
            }
        };
    }

    public static DoubleSource asDoubleSource(final IoArray.Session.Double source) {
        return new DoubleSource() {
            public int length() {
                return source.length();
            }

            public double get(final int i) {
                return source.get(i);
            }

            public void arrayCopy(final int srcPos, final double[] dest, final int destPos, final int length) {
                int flag = copyCount;
                source.arrayCopy(srcPos, dest, destPos, length);
                // While AbstractClcObject.a is set, copyCount becomes its value from before the
                // copy plus one, so each such copy advances it by one.
                if (AbstractClcObject.a) {
                    copyCount = flag + 1;
                }
            }
        };
    }

    public static DoubleSource asDoubleSource(final IntSource source) {
        return new DoubleSource() {
            public int length() {
                return source.length();
            }

            // Each int is widened to double on read.
            public double get(final int i) {
                return source.get(i);
            }

            public void arrayCopy(final int srcPos, final double[] dest, final int destPos, final int length) {
                int flag = copyCount;
                // The copy goes element by element. A nonzero copyCount at entry stops it after
                // the first write, so a length of 4 with copyCount 1 fills only dest[destPos].
                for (int i = 0; i < length; ++i) {
                    dest[destPos + i] = source.get(srcPos + i);
                    if (flag != 0) {
                        break;
                    }
                }
            }
        };
    }

    /**
     * Forwards length, reads and bulk copies to the session and touches no shared state.
     */
    public static IntSource asIntSource(final IoArray.Session.Int source) {
        return new IntSource() {
            public int length() {
                return source.length();
            }

            public int get(final int i) {
                return source.get(i);
            }

            public void arrayCopy(final int srcPos, final int[] dest, final int destPos, final int length) {
                source.arrayCopy(srcPos, dest, destPos, length);
            }
        };
    }

    /**
     * Shared by every copying wrapper above; its value at the start of a copy decides that copy's
     * extra behaviour.
     */
    public static int copyCount = 0;
}
