package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.graphlet.Graphlet;
import com.zalvevio.api.free.datatypes.bioinformatics.graphlet.GraphletParameter;
import com.zalvevio.api.free.datatypes.bioinformatics.graphlet.GraphletRegistry;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The graphlet registry of the program: knows, for each registered graphlet class, the name of
 * the features that store its graphlets and the {@link GraphletParameter} fields that are stored
 * as their annotations.
 */
public class FeatureRegistry extends GraphletRegistry {

    /**
     * How the graphlets of one class are stored as features.
     */
    static final class GraphletDescriptor {
        final String featureName;
        final Class<? extends Graphlet> graphletClass;
        /** The parameter fields, stored as annotations of the feature. */
        final List<Field> fields;
        /** The parameter fields that a stored feature must hold (the required ones). */
        final Set<Field> excludedFields;

        GraphletDescriptor(String featureName, Class<? extends Graphlet> graphletClass, List<Field> fields, Set<Field> excludedFields) {
            this.featureName = featureName;
            this.graphletClass = graphletClass;
            this.fields = fields;
            this.excludedFields = excludedFields;
        }
    }

    private final Map<String, GraphletDescriptor> byName = new HashMap<String, GraphletDescriptor>();
    private final Map<Class<?>, GraphletDescriptor> byClass = new HashMap<Class<?>, GraphletDescriptor>();

    public FeatureRegistry() {
    }

    /**
     * Registering again under the same name or class replaces that map's entry. The other map may
     * still hold an earlier descriptor.
     */
    @Override
    public synchronized void registerGraphletClass(String name, Class<? extends Graphlet> clazz) {
        List<Field> fields = new ArrayList<Field>();
        Set<Field> required = new HashSet<Field>();
        // Walks from the class up to, but not including, Object. Inherited parameter fields are
        // stored too, after the subclass's own fields.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                GraphletParameter parameter = field.getAnnotation(GraphletParameter.class);
                // Static fields are skipped even when annotated.
                if (parameter == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // Allows private fields to be read and set.
                field.setAccessible(true);
                fields.add(field);
                // The fields marked required form the set passed as the descriptor's
                // excludedFields.
                if (parameter.required()) {
                    required.add(field);
                }
            }
        }
        // Both collections are read-only once registered.
        GraphletDescriptor descriptor = new GraphletDescriptor(name, clazz,
                Collections.unmodifiableList(fields), Collections.unmodifiableSet(required));
        byName.put(name, descriptor);
        byClass.put(clazz, descriptor);
    }

    /** Returns the descriptor of the graphlet class, or null when it is not registered. */
    synchronized GraphletDescriptor findDescriptor(Class<?> graphletClass) {
        // Lookups are synchronized like registration, so they never run while the two maps are
        // being updated.
        return byClass.get(graphletClass);
    }

    /** Returns the descriptor of the graphlets stored as features of the name, or null. */
    synchronized GraphletDescriptor findDescriptor(String featureName) {
        return byName.get(featureName);
    }
}
