package com.zalvevio.data.streams;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.ResolverFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * An object input stream that loads the classes of the stream through a given class loader (so that
 * plugin classes are found) and turns the value objects it reads back into objects through
 * {@link ResolverFactory}.
 */
public class ClassLoaderObjectInputStream extends ObjectInputStream {

    private final ClassLoader classLoader;

    /**
     * The superclass constructor reads the stream header, so a stream without a valid header fails
     * here with an IOException.
     */
    public ClassLoaderObjectInputStream(InputStream inputStream, ClassLoader classLoader) throws IOException {
        super(inputStream);
        this.classLoader = classLoader;
        // Without this, resolveObject is never called and value objects come back unconverted.
        enableResolveObject(true);
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        try {
            // Passing false keeps static initializers from running just to resolve a class.
            return Class.forName(desc.getName(), false, classLoader);
        } catch (ClassNotFoundException e) {
            // Also covers primitive type names such as int, which Class.forName cannot load.
            return super.resolveClass(desc);
        }
    }

    @Override
    protected Object resolveObject(Object obj) throws IOException {
        if (obj == null || obj instanceof Replaceable || obj.getClass().isArray()
                || obj.getClass().getName().startsWith("java.")) {
            return obj;
        }
        Replaceable replaceable;
        try {
            replaceable = ResolverFactory.getResolver().getReplacingObjects(obj.getClass());
        } catch (IllegalArgumentException e) {
            // Not a value object: no resolvable is registered for its class.
            return obj;
        }
        if (replaceable == null) {
            return obj;
        }
        // The state is restored before the object is returned, so callers only see filled objects.
        replaceable.restoreState(obj);
        return replaceable;
    }
}
