package com.zalvevio.api.free.datatypes.bioinformatics.graphlet;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The base of graphlets: it keeps the region and makes the table row from the fields marked
 * with {@link GraphletParameter}.
 */
public abstract class AbstractGraphlet implements Graphlet {

    protected Region region;

    /**
     * The values of the {@link GraphletParameter} fields, by field name, superclass fields first.
     */
    public Map<String, Object> getTableRow() {
        // A LinkedHashMap keeps the columns in the order the fields are put in.
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        addParameters(getClass(), row);
        return row;
    }

    private void addParameters(Class<?> c, Map<String, Object> row) {
        if (c == null || c == Object.class) {
            return;
        }
        // Recursing before reading this class's fields puts superclass fields first; a subclass
        // field with the same name overwrites the value but keeps the earlier position.
        addParameters(c.getSuperclass(), row);
        for (Field field : c.getDeclaredFields()) {
            // Only annotated instance fields become columns; static fields are skipped.
            if (field.getAnnotation(GraphletParameter.class) == null || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                // Needed so that private and protected fields can be read.
                field.setAccessible(true);
                row.put(field.getName(), field.get(this));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(field.toString(), e);
            }
        }
    }

}
