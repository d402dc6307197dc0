/*
 * Turns each reported parameter problem into a validation bean and collects the beans in order,
 * for retrieval as one AlgoParameterValidationBeans. Each bean records the keys' unique key
 * strings, the problem type and the message.
 */
package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.client.thin.model.command.algo.parameter.validation.AlgoParameterValidationBean;
import com.zalvevio.client.thin.model.command.algo.parameter.validation.AlgoParameterValidationBeans;
import com.zalvevio.client.thin.model.command.algo.parameter.validation.ParameterValidationType;

import java.util.ArrayList;
import java.util.Collection;

public class CollectingParameterValidationHandler implements
		ParameterValidationHandler {

	private Collection<AlgoParameterValidationBean> validations = new ArrayList<>();

	@Override
	public void postInconsistentParameters(String message, Key<?>... keys) {
		post(message, ParameterValidationType.Inconsistency, keys);
	}

	@Override
	public void postInvalidParameter(String message, Key<?> key) {
		post(message, ParameterValidationType.Invalid, key);
	}

	@Override
	public void postMissingParameter(Key<?> key) {
		// Missing parameters carry no message text, and the validation type alone identifies the
		// problem.
		post("", ParameterValidationType.Missing, key);
	}

	private void post(String message, ParameterValidationType type,
			Key<?>... keys) {
		AlgoParameterValidationBean validation = new AlgoParameterValidationBean();
		// Keys are mapped to their unique keys in the given order, giving one id per key.
		validation.setKeyIDs(IterableTools.getMappedList(
				IterableTools.asIterable(keys, new Key<?>[0]), TO_UNIQUE_KEY));
		validation.setValidationType(type);
		validation.setValidation(message);
		validations.add(validation);
	}

	public AlgoParameterValidationBeans validations() {
		AlgoParameterValidationBeans valids = new AlgoParameterValidationBeans();
		// Each call builds a new bean and hands it the collection gathered so far.
		valids.setValidations(validations);
		return valids;
	}
	
	public static final Mapper<Key<?>, String> TO_UNIQUE_KEY = new Mapper<Key<?>, String>() {
		@Override
		public String getMappingOf(Key<?> key) {
			return key.getUniqueKey();
		}
		
	};

}
