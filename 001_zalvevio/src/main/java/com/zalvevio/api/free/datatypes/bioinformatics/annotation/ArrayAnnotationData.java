package com.zalvevio.api.free.datatypes.bioinformatics.annotation;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.annotation.ArrayAnnotationDataValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;

public final class ArrayAnnotationData implements Replaceable {
    public ArrayAnnotationData(final int size) {
        this.size = size;
        arrayAnnotations = new HashMap<Object, ArrayAnnotation>();
    }

    /**
     * Creates a new ArrayAnnotationData.
     * 
     * @param parent the parent of the array annotation.
     * @param size the number of elements in the annotation.
     */
    public ArrayAnnotationData(final ClcObject parent, final int size) {
        this(size);
        this.parent = parent;
    }

    /**
     * Returns the number of elements in the annotation.
     * 
     * @return the number of elements in the annotation.
     */
    public int getSize() {
        return size;
    }

    /**
     * Returns an iterator over the keys in the annotation.
     * 
     * @return the iterator over the keys.
     */
    public Iterator<Object> getKeyIterator() {
        return arrayAnnotations.keySet().iterator();
    }

    /**
     * Returns true if the supplied key is present in the annotation set.
     * 
     * @param key the annotation key to check.
     * @return true if the key exists, false if not.
     */
    public boolean isAnnotationPresent(final Object key) {
        return arrayAnnotations.keySet().contains(key);
    }

    /**
     * Returns the annotation for a given key and element index.
     * 
     * @param key the annotation key.
     * @param index the element index.
     * @return the annotation value.
     */
    public Object getAnnotation(final Object key, final int index) {
        final ArrayAnnotation arrayAnnotation = arrayAnnotations
                .get(key);
        if (arrayAnnotation == null || index == -1)
            return null;
        return arrayAnnotation.getIndexedAnnotation(index);
    }

    /**
     * Returns a keyed annotation stored with an array annotation.
     * 
     * @param key the annotation key.
     * @param index the key within the array annotation.
     * @return the annotation value.
     */
    public Object getAnnotation(final Object key, final Object index) {
        final ArrayAnnotation arrayAnnotation = arrayAnnotations.get(key);
        Object result = arrayAnnotation;
        if (state == 0) {
            if (result == null)
                return null;
            result = arrayAnnotation
                    .getAnnotation(index);
        }
        return result;
    }

    /**
     * Sets a keyed annotation value stored with an array annotation.
     * 
     * @param key
     *            the annotation key.
     * @param index
     *            the key within the array annotation.
     * @param value
     *            the new annotation value.
     */
    public void setAnnotation(final Object key, final Object index,
            final Object value) {
        setAnnotation(key, index, value, null);
    }

    /**
     * Sets a keyed annotation value stored with an array annotation.
     * 
     * @param key
     *            the annotation key.
     * @param index
     *            the key within the array annotation.
     * @param value
     *            the new annotation value.
     * @param defaultValue
     *            the value filling the elements when the array annotation is created.
     */
    public void setAnnotation(final Object key, final Object index,
            final Object value, final Object defaultValue) {
        final ArrayAnnotation arrayAnnotation = ensureArrayAnnotation(key,
                defaultValue);
        arrayAnnotation.setAnnotation(index, value);
    }

    /**
     * Sets an annotation value for a given key and element index.
     * 
     * @param key
     *            the annotation key.
     * @param index
     *            the element index.
     * @param value
     *            the new annotation value.
     */
    public void setAnnotation(final Object key, final int index,
            final Object value) {
        setAnnotation(key, index, value, null, true);
    }

    public void setAnnotationNoFire(final Object key, final int index,
            final Object value) {
        setAnnotation(key, index, value, null, false);
    }

    /**
     * Sets an annotation value for a given key and element index.
     * 
     * @param key
     *            the annotation key.
     * @param index
     *            the element index.
     * @param value
     *            the new annotation value.
     * @param defaultValue
     *            the value filling the elements when the array annotation is created.
     */
    public void setAnnotation(final Object key, final int index,
            final Object value, final Object defaultValue) {
        setAnnotation(key, index, value, defaultValue, true);
    }

    /**
     * Remove the annotation data stored for an annotation key.
     * 
     * @param key the key to remove array annotation for.
     */
    public void removeAnnotation(final Object key) {
        arrayAnnotations.remove(key);
    }

    private void setAnnotation(final Object key, final int index,
            final Object value, final Object defaultValue, final boolean notify) {
        final ArrayAnnotation existing = arrayAnnotations.get(key);
        final boolean isNew = existing == null;
        final Object oldValue = isNew ? null : existing.getIndexedAnnotation(index);
        final ArrayAnnotation arrayAnnotation = ensureArrayAnnotation(key,
                defaultValue);
        arrayAnnotation.setAnnotation(index, value);
        if (parent != null) {
            parent.setDirty(true);
            if (!isUndoing) {
                if (isNew) {
                    parent
                            .postEdit(new NewAnnotationUndo(key, index,
                                    defaultValue));
                } else
                    parent.postEdit(new AnnotationUndo(key, index, oldValue));
            }
        }
        if (notify) {
            fireAnnotationChanged(key, index, value);
        }
    }

    private ArrayAnnotation ensureArrayAnnotation(final Object key,
            final Object defaultValue) {
        ArrayAnnotation arrayAnnotation = arrayAnnotations.get(key);
        if (arrayAnnotation == null) {
            final Object[] array = new Object[size];
            Arrays.fill(array, defaultValue);
            arrayAnnotation = new ArrayAnnotation(array);
            arrayAnnotations
                    .put(key, arrayAnnotation);
        }
        return arrayAnnotation;
    }

    public void permute(final Permutation permutation) {
        int mode = state;
        size = permutation.getNewLength();
        for (final ArrayAnnotation arrayAnnotation : arrayAnnotations.values()) {
            arrayAnnotation.permute(permutation);
            if (mode != 0)
                break;
        }
    }

    public void addListener(final AnnotationListener al) {
        listeners.add(al);
    }

    public void removeListener(final AnnotationListener al) {
        listeners.remove(al);
    }

    private void fireAnnotationChanged(final Object key, final int id,
            final Object newValue) {
        for (final AnnotationListener al : listeners) {
            al.annotationChanged(key, id, newValue);
        }
    }

    private void readObject(final ObjectInputStream stream) throws IOException,
            ClassNotFoundException {
        stream.defaultReadObject();
        listeners = new ArrayList();
    }

    /**
     * Initializes an empty ArrayAnnotationData prior to a call to {@link #restoreState(Object)}.
     *
     * @deprecated Use for serialization and restoring state only.
     */
    @Deprecated
    public ArrayAnnotationData() {
        /* no-op */
    }

    /**
     * @deprecated Use for serialization and restoring state only.
     */
    @Override
    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        final ArrayAnnotationDataValue proxy = new ArrayAnnotationDataValue();
        proxy.size = size;
        proxy.arrayAnnotations = arrayAnnotations;
        proxy.isUndoing = isUndoing;
        return proxy;
    }

    /**
     * @deprecated Use for serialization and restoring state only.*/
    @Deprecated
    public void restoreState(final Object object) {
        final ArrayAnnotationDataValue proxy = (ArrayAnnotationDataValue) object;
        size = proxy.size;
        arrayAnnotations = proxy.arrayAnnotations;
        isUndoing = proxy.isUndoing;
    }

    private int size;

    private transient ClcObject parent = null;

    private Map<Object, ArrayAnnotation> arrayAnnotations;

    private boolean isUndoing = false;

    private transient List<AnnotationListener> listeners = new ArrayList<AnnotationListener>();

    public static int state;

    static final long serialVersionUID = -502832120597350768L;

    private class AnnotationUndo extends AbstractUndoableEdit {

        /**
         * Creates a new AnnotationUndo.
         * 
         * @param key
         *            the annotation key.
         * @param id
         *            the element index.
         * @param oldValue
         *            the previous value.
         */
        public AnnotationUndo(final Object key, final int id,
                final Object oldValue) {
            this.key = key;
            this.oldValue = oldValue;
            this.id = id;
        }

        @Override
        public String getUndoPresentationName() {
            return names[0] + key;
        }

        @Override
        public String getRedoPresentationName() {
            return names[1] + key;
        }

        @Override
        public void undo() {
            int mode = state;
            final Object newValue = getAnnotation(key, id);
            isUndoing = true;
            setAnnotation(key, id, oldValue, null);
            isUndoing = false;
            oldValue = newValue;
            if (mode != 0)
                AbstractClcObject.a = !AbstractClcObject.a;
        }

        @Override
        public void redo() {
            undo();
        }

        @Override
        public boolean canRedo() {
            return true;
        }

        @Override
        public boolean canUndo() {
            return true;
        }

        private Object key;

        private Object oldValue;

        private int id;

        private static final String[] names;

        private static final long serialVersionUID = 1L;

        // The presentation names are stored XOR-encoded.
        static {
            {
                final int[] mask = {122, 85, 10, 24, 39};
                final char[] array = "".toCharArray();
                for (int i = 0, length = array.length; i < length; ++i) {
                    final char c = array[i];
                    array[i] = (char) (c ^ mask[i % 5]);
                }
                final char[] array2 = "".toCharArray();
                for (int j = 0, length2 = array2.length; j < length2; ++j) {
                    final char c4 = array2[j];
                    array2[j] = (char) (c4 ^ mask[j % 5]);
                }
                names = new String[] {new String(array).intern(),
                        new String(array2).intern() };
            }
        }

    }

    private class NewAnnotationUndo extends AbstractUndoableEdit {
        public NewAnnotationUndo(final Object key, final int id,
                final Object defaultValue) {
            this.key = key;
            this.id = id;
            this.defaultValue = defaultValue;
        }

        @Override
        public String getUndoPresentationName() {
            return names[0] + key;
        }

        @Override
        public String getRedoPresentationName() {
            return names[1] + key;
        }

        @Override
        public void undo() {
            int mode = state;
            oldValue = getAnnotation(key, id);
            isUndoing = true;
            arrayAnnotations.remove(key);
            isUndoing = false;
            if (AbstractClcObject.a) {
                mode++;
                state = mode;
            }
        }

        @Override
        public void redo() {
            isUndoing = true;
            setAnnotation(key, id, oldValue, defaultValue);
            isUndoing = false;
        }

        @Override
        public boolean canRedo() {
            return true;
        }

        @Override
        public boolean canUndo() {
            return true;
        }

        private Object key;

        private Object oldValue;

        private Object defaultValue;

        private int id;

        private static final String[] names;

        private static final long serialVersionUID = 1L;

        // The presentation names are stored XOR-encoded.
        static {
            {
                final int[] mask = {106, 108, 43, 12, 90};
                final char[] array = "".toCharArray();
                for (int i = 0, length = array.length; i < length; ++i) {
                    final char c = array[i];
                    array[i] = (char) (c ^ mask[i % 5]);
                }
                final char[] array2 = "".toCharArray();
                for (int j = 0, length2 = array2.length; j < length2; ++j) {
                    final char c4 = array2[j];
                    array2[j] = (char) (c4 ^ mask[j % 5]);
                }
                names = new String[] {new String(array).intern(),
                        new String(array2).intern() };
            }
        }
    }
}
