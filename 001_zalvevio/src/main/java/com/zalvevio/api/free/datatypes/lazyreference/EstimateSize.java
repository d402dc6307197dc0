package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectContainer;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;

/**
 * Estimates the size of a given object in bytes.
 * Generally, this is only done for debugging and logging purposes. A "real" implementation will introspect all connected
 * objects and and generally be rather slow. We cheat a little bit...
 * <p>
 *     This class implements this cheating for the framework in a best effort.
 * </p>
 */
public final class EstimateSize {

    private EstimateSize() {
    }

    private static final int BASE_SIZE = (Platform.is64BitArch() ? 64 : 40);

    /**
     * Returns an estimated number of bytes.
     * <p>
     * In general, implementations of {@link SizeEstimateable} should be able to make a much better estimate of their full memory
     * footprint. The default impl simply tries to come up with a decent guess.
     * </p>
     *
     * @param obj an object
     * @return a rough estimate of the number of bytes the given object occupies in memory.
     */
    public static int of(final Object obj) {
        //@formatter:off
        if(obj == null)
            return 0;
        else if(obj instanceof Boolean)
            return 0;
        else if(obj instanceof SizeEstimateable)
            return ((SizeEstimateable) obj).getEstimatedSizeInBytes();
        else if(obj instanceof Long || obj instanceof Double)
            return 24;
        else if(obj instanceof Number || obj instanceof Character)
            return 20;
        else if(obj instanceof String)
            return BASE_SIZE + SizeEstimateable.SizeUnit.REFERENCES.toBytes(1) + SizeEstimateable.SizeUnit.CHARS.toBytes(((String)obj).length());
        else if(obj instanceof Object[]) {
            int length = ((Object[]) obj).length;
            int internalSize = SizeEstimateable.SizeUnit.OBJECTS.toBytes(1);
            if(length > 0 && ((Object[])obj)[0] instanceof SizeEstimateable) {
                internalSize = ((SizeEstimateable) ((Object[]) obj)[0]).getEstimatedSizeInBytes();
            }
            return SizeEstimateable.SizeUnit.REFERENCES.toBytes(length) + length * internalSize;
        }else if(obj instanceof Collection) {
            int size = ((Collection) obj).size();
            int internalSize = SizeEstimateable.SizeUnit.OBJECTS.toBytes(1);
            if(size > 0) {
                boolean isList = obj instanceof List;
                Object elem = isList ?
                    ((List)obj).get(0) :
                    ((Collection)obj).iterator().next();
                if(elem instanceof SizeEstimateable) {
                    internalSize = ((SizeEstimateable) elem).getEstimatedSizeInBytes();
                }
            }
            return SizeEstimateable.SizeUnit.REFERENCES.toBytes(size) + size * internalSize;
        }else if(obj instanceof LazyReferenceClcObjectContainer) {
            LazyReferenceClcObjectContainer loco = (LazyReferenceClcObjectContainer) obj;
            int sizeSum = SizeEstimateable.SizeUnit.CLC_OBJECTS.toBytes(1);
            for(ClcObject clco : loco.getEagerContainedObjects()) {
                sizeSum += of(clco);
            }
            return sizeSum;
        }else if(obj instanceof ClcObjectContainer) {
            ClcObject co = (ClcObject) obj;
            int sizeSum = SizeEstimateable.SizeUnit.CLC_OBJECTS.toBytes(1);
            for(ClcObject clco : co.getContainedObjects()) {
                sizeSum += of(clco);
            }
            return sizeSum;
        }else if(obj.getClass().isArray()) {
            boolean isPrimitive = obj.getClass().getComponentType().isPrimitive();
            if(isPrimitive) {
                return SizeEstimateable.SizeUnit.getFromClass(obj.getClass().getComponentType()).toBytes(Array.getLength(obj));
            }
        }
        return SizeEstimateable.SizeUnit.OBJECTS.toBytes(1);
        //@formatter:on
    }
}
