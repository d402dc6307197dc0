package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.BooleanIoArrayValue;
import com.zalvevio.data.bioinformatics.lazycontainer.ByteIoArrayValue;
import com.zalvevio.data.bioinformatics.lazycontainer.CharIoArrayValue;
import com.zalvevio.data.bioinformatics.lazycontainer.DoubleIoArrayValue;
import com.zalvevio.data.bioinformatics.lazycontainer.FloatIoArrayValue;
import com.zalvevio.data.bioinformatics.lazycontainer.IntIoArrayValue;
import com.zalvevio.data.bioinformatics.lazycontainer.LongIoArrayValue;
import com.zalvevio.data.bioinformatics.lazycontainer.ObjectIoArrayValue;
import com.zalvevio.data.bioinformatics.lazycontainer.PackedObjectValue;
import com.zalvevio.data.bioinformatics.lazycontainer.ShortIoArrayValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.Serializable;
import java.util.Collection;

/**
 * This class creates segmented arrays. The type and size of the elements in the array can be specified but is not allowed to be resized. The underlying implementation uses the
 * type of the elements in the array to determine how to put the data into blocks.
 *
 */
public final class IoArrayFactory {

    /**
     * The default number of bytes allocated in each block.
     *
     */
    public static final int DEFAULT_BYTES_PER_BLOCK = 1024 * 1024;
    
    /**
     * The default number of booleans allocated in each block.
     *
     */
    public static final int DEFAULT_BOOLEANS_PER_BLOCK = DEFAULT_BYTES_PER_BLOCK;
    
    /**
     * The default number of shorts allocated in each block.
     *
     */
    public static final int DEFAULT_SHORTS_PER_BLOCK = DEFAULT_BYTES_PER_BLOCK / 2;

    public static final int DEFAULT_CHARS_PER_BLOCK = DEFAULT_BYTES_PER_BLOCK / 2;
    
    /**
     * The default number of integers allocated in each block.
     *
     */
    public static final int DEFAULT_INTS_PER_BLOCK = DEFAULT_BYTES_PER_BLOCK / 4;
    
    /**
     * The default number of longs allocated in each block.
     */
    public static final int DEFAULT_LONGS_PER_BLOCK = DEFAULT_BYTES_PER_BLOCK / 8;
    
    /**
     * The default number of floats allocated in each block.
     * 
     */
    public static final int DEFAULT_FLOATS_PER_BLOCK = DEFAULT_BYTES_PER_BLOCK / 4;
    
    /**
     * The default number of doubles allocated in each block.
     * 
     */
    public static final int DEFAULT_DOUBLES_PER_BLOCK = DEFAULT_BYTES_PER_BLOCK / 8;
    private static final String errorMessage = decode("");

    // Reverses the XOR obfuscation of embedded strings.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int[] key = {50, 92, 5, 12, 19};
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    /**
     * Creates an empty {@code boolean} array.
     *
     * @param size    the initial size of the list to create.
     * @return the newly created array.
     */
    public static IoArray.Boolean createBooleanArray(int size) {
        return new BooleanIoArray(size, DEFAULT_BOOLEANS_PER_BLOCK, false);
    }


    public static IoArray.Byte createByteArray(int size) {
        return new ByteIoArray(size, DEFAULT_BYTES_PER_BLOCK, (byte) 0);
    }

    public static IoArray.Short createShortArray(int size) {
        return new ShortIoArray(size, DEFAULT_SHORTS_PER_BLOCK, (short)0);
    }
    
     public static IoArray.Char createCharArray(int size) {
        return new CharIoArray(size, DEFAULT_CHARS_PER_BLOCK, (char)0);
    }
     
    public static IoArray.Int createIntArray(int size) {
        return new IntIoArray(size, DEFAULT_INTS_PER_BLOCK, 0);
    }
    

    public static IoArray.Long createLongArray(int size) {
        return new LongIoArray(size, DEFAULT_LONGS_PER_BLOCK, 0L);
    }
    

    public static IoArray.Float createFloatArray(int size) {
        return new FloatIoArray(size, DEFAULT_FLOATS_PER_BLOCK, 0f);
    }
    

    public static IoArray.Double createDoubleArray(int size) {
        return new DoubleIoArray(size, DEFAULT_DOUBLES_PER_BLOCK, 0.0);
    }
        
    
    public static <E extends Serializable> IoArray.Object<E> createObjectArray(final Class<E> clazz, final int size, final int maxBlockSize) {
        if (Replaceable.class.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException(errorMessage + clazz);
        }
        return new ObjectIoArray<E>(size, maxBlockSize, null, clazz);
    }
    

    public static IoArray.Boolean createFilled(int size, boolean fill) {
        return new BooleanIoArray(size, DEFAULT_BOOLEANS_PER_BLOCK, fill);
    }

    public static IoArray.Byte createFilled(int size, byte fill) {
        return new ByteIoArray(size, DEFAULT_BYTES_PER_BLOCK, fill);
    }
    

    public static IoArray.Short createFilled(int size, short fill) {
        return new ShortIoArray(size, DEFAULT_SHORTS_PER_BLOCK, fill);
    }
    
    
    public static IoArray.Char createFilled(int size, char fill) {
        return new CharIoArray(size, DEFAULT_CHARS_PER_BLOCK, fill);
    }
    
    public static IoArray.Int createFilled(int size, int fill) {
        return new IntIoArray(size, DEFAULT_INTS_PER_BLOCK, fill);
    }

    public static IoArray.Long createFilled(int size, long fill) {
        return new LongIoArray(size, DEFAULT_LONGS_PER_BLOCK, fill);
    }

    
    public static IoArray.Float createFilled(int size, float fill) {
        return new FloatIoArray(size, DEFAULT_FLOATS_PER_BLOCK, fill);
    }

    public static IoArray.Double createFilled(int size, double fill) {
        return new DoubleIoArray(size, DEFAULT_DOUBLES_PER_BLOCK, fill);
    }
    

    public static <E> IoArray.Object<E> createFilled(final Class<E> clazz, final int size, final int maxBlockSize, final E fill) {
        return new ObjectIoArray<E>(size, maxBlockSize, fill, clazz);
    }

    /**
     * Creates a copy of a {@code boolean} array.
     * 
     * @param source the source array to copy.
     * @param srcOffset the first index in the source array to copy.
     * @param len the number of elements to copy.
     */
    public static IoArray.Boolean createCopy(boolean[] source, int srcOffset, int len) {
        return new BooleanIoArray(DEFAULT_BOOLEANS_PER_BLOCK, source, srcOffset, len);
    }
    

    public static IoArray.Byte createCopy(byte[] source, int srcOffset, int len) {
        return new ByteIoArray(DEFAULT_BYTES_PER_BLOCK, source, srcOffset, len);
    }
    
    public static IoArray.Short createCopy(short[] source, int srcOffset, int len) {
        return new ShortIoArray(DEFAULT_SHORTS_PER_BLOCK, source, srcOffset, len);
    }
    
    public static IoArray.Char createCopy(char[] source, int srcOffset, int len) {
        return new CharIoArray(DEFAULT_CHARS_PER_BLOCK, source, srcOffset, len);
    }
    
    public static IoArray.Int createCopy(int[] source, int srcOffset, int len) {
        return new IntIoArray(DEFAULT_INTS_PER_BLOCK, source, srcOffset, len);
    }
    

    public static IoArray.Long createCopy(long[] source, int srcOffset, int len) {
        return new LongIoArray(DEFAULT_LONGS_PER_BLOCK, source, srcOffset, len);
    }

    
    public static IoArray.Float createCopy(float[] source, int srcOffset, int len) {
        return new FloatIoArray(DEFAULT_FLOATS_PER_BLOCK, source, srcOffset, len);
    }
    

    public static IoArray.Double createCopy(double[] source, int srcOffset, int len) {
        return new DoubleIoArray(DEFAULT_DOUBLES_PER_BLOCK, source, srcOffset, len);
    }

    public static <E> IoArray.Object<E> createCopy(final int maxBlockSize, final E[] source, final int srcOffset, final int len) {
        return new ObjectIoArray<E>(maxBlockSize, source, srcOffset, len);
    }
    
    
    /**
     * For internal use only. Get a list of resolvables, that can be used to restore elements of the IoArray's created.
     *
     * @return the resolvables for the IoArray types.
     */
    public static Collection<Resolvable> getResolvables() {
        return CreateList.<Resolvable>with(new Resolvable() {

            public Replaceable getReplaceable() {
                return new BooleanIoArray();
            }

            public Class<?> getValueObjectClass() {
                return BooleanIoArrayValue.class;
            }
        }).and(new Resolvable() {

            public Replaceable getReplaceable() {
                return new ByteIoArray();
            }

            public Class<?> getValueObjectClass() {
                return ByteIoArrayValue.class;
            }
        })
        .and(new Resolvable() {

            public Replaceable getReplaceable() {
                return new ShortIoArray();
            }

            public Class<?> getValueObjectClass() {
                return ShortIoArrayValue.class;
            }
        })
        .and(new Resolvable() {

            public Replaceable getReplaceable() {
                return new CharIoArray();
            }

            public Class<?> getValueObjectClass() {
                return CharIoArrayValue.class;
            }
        })
        .and(new Resolvable() {

            public Replaceable getReplaceable() {
                return new IntIoArray();
            }

            public Class<?> getValueObjectClass() {
                return IntIoArrayValue.class;
            }
        })
        .and(new Resolvable() {

            public Replaceable getReplaceable() {
                return new LongIoArray();
            }

            public Class<?> getValueObjectClass() {
                return LongIoArrayValue.class;
            }
        })
        .and(new Resolvable() {

            public Replaceable getReplaceable() {
                return new FloatIoArray();
            }

            public Class<?> getValueObjectClass() {
                return FloatIoArrayValue.class;
            }
        })
        .and(new Resolvable() {

            public Replaceable getReplaceable() {
                return new DoubleIoArray();
            }

            public Class<?> getValueObjectClass() {
                return DoubleIoArrayValue.class;
            }
        })
        .and(new Resolvable() {

            public Replaceable getReplaceable() {
                return new ObjectIoArray<Object>();
            }

            public Class<?> getValueObjectClass() {
                return ObjectIoArrayValue.class;
            }
        })
        .and(new Resolvable() {

            public Replaceable getReplaceable() {
                return new PackedObject<Object>();
            }

            public Class<?> getValueObjectClass() {
                return PackedObjectValue.class;
            }
        }).done();
    }
}
