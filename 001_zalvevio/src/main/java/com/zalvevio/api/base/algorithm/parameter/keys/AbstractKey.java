/*
 * Base class of the typed keys. The constructor copies the settings of the builder, and the shared
 * methods handle defaults, validation and history text. Subclasses supply how values are read
 * (get, getAll) and how one value or a list of values is written. Validation first counts the
 * non-null values against the multiplicity bounds, and only when that count fits does it pass each
 * non-null value to validateNotNull, which subclasses override.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.ParameterValidationHandler;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactory;
import com.zalvevio.api.base.algorithm.parameter.ParameterFactoryManager;
import com.zalvevio.api.base.algorithm.parameter.ParameterGroup;
import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The common part of the keys: holds the properties set on the builder and writes values through
 * {@link #write(Object)} and {@link #writeAll(List)} of the subclasses.
 *
 * @param <T> the type of the values
 */
abstract class AbstractKey<T> implements Key<T> {

	/**
	 * The factory is fetched once, when the class loads, and all keys share it to build the
	 * parameters they put.
	 */
	protected static final ParameterFactory pf = ParameterFactoryManager.getParameterFactory();

	protected final Class<T> type;
	protected final AlgoParameters parameters;
	protected final String uniqueKey;
	protected final String key;
	protected final String option;
	protected final String shortDescription;
	protected final String longDescription;
	protected final boolean isMandatory;
	protected final List<T> defaultValues;
	protected final int lowerMultiplicityBound;
	protected final int upperMultiplicityBound;
	protected final ParameterGroup group;
	protected final Mapper<T, String> userFormatter;
	protected final char valueSeparator;

	protected AbstractKey(final Class<T> type, final AbstractKeyBuilder<T, ?> builder) {
		this.type = type;
		this.parameters = builder.parameters;
		this.uniqueKey = builder.uniqueKey;
		this.key = builder.key;
		this.option = builder.option;
		this.shortDescription = builder.shortDescription;
		this.longDescription = builder.longDescription;
		this.lowerMultiplicityBound = builder.lowerMultiplicityBound;
		this.upperMultiplicityBound = builder.upperMultiplicityBound;
		// A key is mandatory exactly when the lower bound asks for at least one value; bounds 0..1
		// give an optional key and bounds 1..3 give a mandatory one.
		this.isMandatory = builder.lowerMultiplicityBound > 0;
		// The defaults are copied, so later changes to the builder's list do not reach this key.
		this.defaultValues = new ArrayList<T>(builder.defaultValues);
		this.group = builder.group;
		this.userFormatter = builder.userFormatter;
		this.valueSeparator = builder.valueSeparator;
	}

	/**
	 * Writes a single value (which may be null) to the parameters.
	 */
	protected abstract void write(T value);

	/**
	 * Writes the values (which may be null) to the parameters.
	 */
	protected abstract void writeAll(List<T> values);

	/**
	 * Checks one value that is not null; invalid values are posted to the handler. Accepts all values
	 * unless overridden.
	 */
	protected void validateNotNull(final T value, final ParameterValidationHandler handler, final ApplicationContext context) {
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getUniqueKey() {
		return uniqueKey;
	}

	@Override
	public String getOption() {
		return option;
	}

	@Override
	public String getShortDescription() {
		return shortDescription;
	}

	@Override
	public String getLongDescription() {
		return longDescription;
	}

	@Override
	public ParameterGroup getGroup() {
		return group;
	}

	@Override
	public Class<T> getType() {
		return type;
	}

	@Override
	public boolean isMandatory() {
		return isMandatory;
	}

	@Override
	public DoubleInt getMultiplicity() {
		return new DoubleInt(lowerMultiplicityBound, upperMultiplicityBound);
	}

	@Override
	public T getDefault() {
		// Only the first default is returned: defaults a, b give a, and an empty list gives null.
		return defaultValues.isEmpty() ? null : defaultValues.get(0);
	}

	@Override
	public void put(final T value) {
		write(value);
	}

	@Override
	public void putAll(final List<T> values) {
		writeAll(values);
	}

	@Override
	public void putDefault() {
		// Exactly one default is written as a single value. Zero or several defaults go through
		// writeAll with a fresh list, so an empty default list writes an empty list and not null.
		if (defaultValues.size() == 1) {
			write(defaultValues.get(0));
		} else {
			writeAll(new ArrayList<T>(defaultValues));
		}
	}

	@Override
	public void validateCurrent(final ParameterValidationHandler handler, final ApplicationContext context) {
		// When the map for this unique key is empty, the key counts as holding no values and
		// getAll is not called.
		final List<T> values = parameters.asMapForKeys(Collections.singleton(uniqueKey)).isEmpty()
				? Collections.<T>emptyList() : getAll();
		// Nulls are not counted; values [a, null, b] with bounds 1..2 give a count of 2, which
		// passes both checks.
		int count = 0;
		for (final T value : values) {
			if (value != null) {
				count++;
			}
		}
		// Each failed bound check returns at once, so validateNotNull runs only when the count
		// lies within the bounds.
		if (count < lowerMultiplicityBound) {
			handler.postMissingParameter(this);
			return;
		}
		if (count > upperMultiplicityBound) {
			handler.postInvalidParameter("" + upperMultiplicityBound + "", this);
			return;
		}
		for (final T value : values) {
			if (value != null) {
				validateNotNull(value, handler, context);
			}
		}
	}

	@Override
	public void validate(final T value, final ParameterValidationHandler handler, final ApplicationContext context) {
		// A null value is an error only for a mandatory key, and it never reaches validateNotNull.
		if (value == null) {
			if (isMandatory) {
				handler.postMissingParameter(this);
			}
			return;
		}
		validateNotNull(value, handler, context);
	}

	@Override
	public void enrichHistoryEntry(final HistoryEntry entry) {
		final StringBuilder text = new StringBuilder();
		// Nulls are skipped and the other values are joined with the separator and a space, each
		// formatted by userFormatter; with separator ',' the values x, null, y give "x, y".
		for (final T value : getAll()) {
			if (value == null) {
				continue;
			}
			if (text.length() > 0) {
				text.append(valueSeparator).append(' ');
			}
			text.append(userFormatter.getMappingOf(value));
		}
		entry.addParameterEntry(shortDescription, text.toString());
	}

	@Override
	public String toString() {
		return uniqueKey;
	}
}
