package com.zalvevio.api.free.datatypes.lazycontainer;

import java.util.ArrayList;
import java.util.List;

/**
 * This class can be used as a fast way to create a list, but with inability to access or modify the list while building it.
 * It works using a buffer to add several elements to the list at once, thus avoiding the overhead of adding the elements one
 * at a time.
 * Lists created using this buffer should be treated as write-only until the buffer is flushed using the {@link #flush()}
 * method.
 *
 * @param <E>
 *        the type of elements in this list.
 *        
 */
public class IoListBuffer<E> {

    public static final int DEFAULT_BUFFER_SIZE = 1024;
    private IoList<E> list;
    private List<E> buffer;
    private int bufferSize;
    private static final String errorMessage = decode("");

    // Reverses the XOR obfuscation of embedded strings.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int[] key = {61, 21, 96, 47, 74};
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    public IoListBuffer(IoList<E> list) {
        this(list, list instanceof AbstractLazyIoList ? ((AbstractLazyIoList) list).getMaxBlockSize() : DEFAULT_BUFFER_SIZE);
    }

    public IoListBuffer(IoList<E> list, int bufferSize) {
        if (bufferSize < 1) {
            throw new IllegalArgumentException(errorMessage);
        }
        this.list = list;
        this.bufferSize = bufferSize;
        buffer = new ArrayList<E>(bufferSize);
    }
    
    public IoListBuffer<E> add(E obj) {
        if (buffer.size() == bufferSize) {
            flush();
        }
        buffer.add(obj);
        return this;
    }
    
    public IoList<E> getList() {
        return list;
    }
    public IoListBuffer<E> flush() {
        if (!buffer.isEmpty()) {
            list.addAll(buffer);
            buffer.clear();
        }
        return this;
    }
    
    public int size() {
        return buffer.size();
    }
    
    
}
