package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.selection.SelectionAddConstraint;
import com.zalvevio.api.base.algorithm.selection.SelectionDoneConstraint;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keys whose values are URLs pointing to ClcObjects.
 */
public interface ClcObjectKey extends ClcUrlKey { 

	/**
	 * Returns the applied type constraints.
	 * 
	 * @return type name constraints
	 */
	public Map<Class<?>, Set<String>> getTypeConstraints();

	/**
	 * Returns the applied add constraints.
	 * 
	 * @return selection constraints
	 */
	public List<SelectionAddConstraint> getSelectionAddConstraints();
	
	/**
	 * Returns the applied done constraints.
	 * 
	 * @return selection constraints
	 */
	public List<SelectionDoneConstraint> getSelectionDoneConstraints();

	
    /**
     * Writes a ClcObject instance to a parameters under this key.
     *
     * @param object         ClcObject instance
     */
	public void putClcObject(final ClcObject object);

    /**
     * Writes multiple ClcObject instances to a parameters under this key.
     *
     * @param objects        List of ClcObjects to write
     */
	public void putClcObjects(final List<? extends ClcObject> objects);

	/**
     * Same as {@link #putClcObjects(List)} but use for convenience
     *
     * @param objects        Array of ClcObjects to write
     */
	public void putClcObjects(final ClcObject... objects);

    /**
     * Reads the first ClcObject of this key from parameters
     *
     * @param context        application context
     * @return single ClcObject instance
     */
	public ClcObject getClcObject(ApplicationContext context);

    /**
     * Reads all ClcObjects of this key from parameters
     *
     * @param context        application context
     * @return List of ClcObjects instance
     */
	public List<ClcObject> getClcObjects(ApplicationContext context);	
	
}
