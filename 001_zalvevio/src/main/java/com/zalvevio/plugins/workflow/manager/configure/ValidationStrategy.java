package com.zalvevio.plugins.workflow.manager.configure;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.client.thin.model.command.algo.parameter.validation.AlgoParameterValidationBean;
import com.zalvevio.client.thin.model.command.algo.parameter.validation.AlgoParameterValidationBeans;

import java.util.Collection;

/**
 * A {@link ValidationStrategy} implementation validates values for a {@link com.zalvevio.api.base.workflow.Workflow}.
 */
public interface ValidationStrategy {

    /**
     * Checks whether the given state is valid.
     *
     * @param validationErrors The validation results
     * @param state            The state to be valid
     * @param allKeys          A collection of all keys to be validated
     *
     * @return true if the validation results hold no failed validations for the given state
     */
    boolean isValid(AlgoParameterValidationBeans validationErrors, ConfigurationWizardState state, Collection<Key<?>> allKeys);

    /**
     * Returns a collection with all failed validation beans in the supplied validationErrors,
     * filtered by the given state.
     *
     * @param validationErrors The validation results
     * @param state            The state to be valid
     * @param allKeys          A collection of all keys to be validated
     *
     * @return All failed validation beans matching the given state
     */
    Collection<AlgoParameterValidationBean> getFailedValidations(AlgoParameterValidationBeans validationErrors, ConfigurationWizardState state, Collection<Key<?>> allKeys);

}
