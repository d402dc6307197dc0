package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.api.base.algorithm.selection.SelectionAddConstraint;
import com.zalvevio.api.base.algorithm.selection.SelectionDoneConstraint;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClcObjectKeyBuilder extends AbstractKeyBuilder<ClcUrlBean, ClcObjectKeyBuilder> {
	
	private final static String defaultDescription = "";

	Map<Class<?>, Set<String>> typeConstraints = new LinkedHashMap<Class<?>, Set<String>>();
	String allowedTypesDescription = defaultDescription;
	List<SelectionAddConstraint> addConstraints = new ArrayList<SelectionAddConstraint>();
	List<SelectionDoneConstraint> doneConstraints = new ArrayList<SelectionDoneConstraint>();
	
	public ClcObjectKeyBuilder(AlgoParameters parameters, String uniqueKey) {
		super(parameters, uniqueKey);
		userFormatter = ClcObjectKeyImpl.NAME_MAPPER;
		lowerMultiplicityBound = 0;
		upperMultiplicityBound = Integer.MAX_VALUE;
	}
	
	/**
	 * Sets the description of the allowed types.
	 * 
	 * @param message  description text
	 * @return         this
	 */
	public ClcObjectKeyBuilder allowedTypesDescription(String message) {
		this.allowedTypesDescription = message;
		return this;
	}
	
	/**
	 * Adds each of the given types as an allowed type.
	 * 
	 * @param types  allowed types
	 * @return       this
	 */
	public ClcObjectKeyBuilder allowedTypes(final Class<?>... types) {
		for (final Class<?> type : types) {
			allowedType(type);
		}
		return this;
	}
	
	/**
	 * Adds an allowed type and a set of type names which are in filter.
	 * 
	 * @param type   allowed type
	 * @param names  type names in filter
	 * @return       this
	 */
	public ClcObjectKeyBuilder allowedType(final Class<?> type, final String... names) {
		typeConstraints.put(type, new LinkedHashSet<String>(Arrays.asList(names)));
		return this;
	}

	public ClcObjectKeyBuilder allowAddWhen(final SelectionAddConstraint constraint) {
		addConstraints.add(constraint);
		return this;
	}
	
	public ClcObjectKeyBuilder allowDoneWhen(final SelectionDoneConstraint constraint) {
		doneConstraints.add(constraint);
		return this;
	}
	
	@Override
	public ClcObjectKeyBuilder defaultsTo(ClcUrlBean... defaultValues) {
		this.defaultValues = Arrays.asList(defaultValues.clone());
		return this;
	}

	@Override
	public ClcObjectKey done() {
		if (typeConstraints.isEmpty()) {
			allowedType(ClcObject.class);
		}
		return new ClcObjectKeyImpl(this);
	}
	
}
