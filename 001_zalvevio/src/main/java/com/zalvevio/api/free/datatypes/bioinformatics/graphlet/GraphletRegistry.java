package com.zalvevio.api.free.datatypes.bioinformatics.graphlet;

import com.zalvevio.datatypes.bioinformatics.gis.track.FeatureRegistry;

/**
 * Registry that associates graphlet names (as used in the plain text xml
 * representation) with the corresponding classes.
 * <p/>
 */

public abstract class GraphletRegistry {

    /**
     * The registry instance. Can be manually set to some
     * custom instance.
     */
    public static GraphletRegistry INSTANCE =
        createInstance();

    private static GraphletRegistry createInstance() {
        try {
            return (GraphletRegistry) Class.forName( className ).newInstance();
        } catch ( Exception e ) {
            e.printStackTrace();
            return new FeatureRegistry();
        }
    }

    private static final String className = "";

    public abstract void registerGraphletClass( String name, Class<? extends Graphlet> clazz );
}
