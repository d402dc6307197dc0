/*
 * Supplies wizard widgets grouped by control kind: each accessor takes the WizardState the widgets
 * belong to and returns a sub-factory whose methods turn a parameter key, sometimes with values
 * and a labeler, into a WizardWidget. Constraints produces WizardConstraint rules instead, and
 * RadioButtons returns a map of widgets. Through WizardWidgetFactory the same object also has a
 * generic widget method for any key.
 */
package com.zalvevio.api.clc.gui.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.BooleanKey;
import com.zalvevio.api.base.algorithm.parameter.keys.ByteKey;
import com.zalvevio.api.base.algorithm.parameter.keys.ClcObjectKey;
import com.zalvevio.api.base.algorithm.parameter.keys.DoubleKey;
import com.zalvevio.api.base.algorithm.parameter.keys.EnumKey;
import com.zalvevio.api.base.algorithm.parameter.keys.FileKey;
import com.zalvevio.api.base.algorithm.parameter.keys.GeneticCodeKey;
import com.zalvevio.api.base.algorithm.parameter.keys.IntegerKey;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.algorithm.parameter.keys.LongKey;
import com.zalvevio.api.base.algorithm.parameter.keys.PasswordKey;
import com.zalvevio.api.base.algorithm.parameter.keys.StringKey;
import com.zalvevio.api.base.algorithm.parameter.keys.TokenKey;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface WizardContentsFactory extends WizardWidgetFactory {

	CheckBoxes checkBoxes(WizardState aState);

	Labels labels(WizardState aState);

	ComboBoxes comboBoxes(WizardState aState);

	RadioButtons radioButtons(WizardState aState);

	Fields fields(WizardState aState);

	Browsers browsers(WizardState aState);

	Spinners spinners(WizardState aState);

	Constraints constraints(WizardState aState);

	/**
	 * Enum, token and genetic-code keys get their own overloads; forNamedValues covers any other
	 * key type by showing the given values as the labeler's strings.
	 */
	public interface ComboBoxes {

		WizardWidget forKey(EnumKey<?> key);

		WizardWidget forKey(TokenKey key);

		<T> WizardWidget forNamedValues(Key<T> key, List<T> values, Mapper<T,String> labeler);

		WizardWidget forKey(GeneticCodeKey key);

	}

	/**
	 * mandatory accepts any key, atLeastOneSelected spans several boolean keys, and
	 * lessThanOrEqual relates two integer keys with the smaller one first.
	 */
	public interface Constraints {

		WizardConstraint mandatory(Key<?> k);

		WizardConstraint atLeastOneSelected (BooleanKey ... keys);
		
		WizardConstraint odd (IntegerKey k);
		
		WizardConstraint lessThanOrEqual(IntegerKey smaller, IntegerKey larger);
		
	}

	public interface Fields {

		WizardWidget forKey(ByteKey key);

		WizardWidget forKey(IntegerKey key);

		WizardWidget forKey(DoubleKey key);
		
		WizardWidget forKey(StringKey key);
		
		WizardWidget forKey(PasswordKey key);

	}

	/**
	 * Spinners cover only integer and long keys, while Fields also handle byte, double, string and
	 * password keys.
	 */
	public interface Spinners {

		WizardWidget forKey(IntegerKey key);

		WizardWidget forKey(LongKey key);

	}

	public interface Labels {

		WizardWidget fixed(String text);
		
		/**
		 * formatted and the Source-based dynamic take one required key plus optional extras, so at
		 * least one key is always given.
		 */
		WizardWidget formatted(String format, Key<?> firstKey, Key<?> ... additionalKeys);

		<T> WizardWidget dynamic (Mapper<T,String> labeler, Key<T> key);
		
		WizardWidget dynamic (Source<String> labeler, Key<?> firstKey, Key<?> ... additionalKeys);
		
	}

	public interface CheckBoxes {

		WizardWidget forKey(BooleanKey key);

		<T> WizardWidget chooser (Key<T> aKey, T trueValue, T falseValue);
		
		<T> WizardWidget list(Key<T> aKey, List<T> values, Mapper<T,String> labeler, int columns);
	}

	public interface Browsers {

		// Files
		WizardWidget forKey(FileKey key);

		// ClcObjects
		WizardWidget forKey(ClcObjectKey key);

		WizardWidget restricted(ClcObjectKey key, MultiSelectRestrictor restrictor); 

		<T> WizardWidget pickList(Key<T> key, Source<Collection<T>> values, Mapper<T,String> labeler);

	}

	/**
	 * Enum buttons come back keyed by enum constant, and token buttons keyed by String.
	 */
	public interface RadioButtons {

		<E extends Enum<E>> Map<E, WizardWidget> forKey(EnumKey<E> key);

		Map<String, WizardWidget> forKey(TokenKey key);

	}
}
