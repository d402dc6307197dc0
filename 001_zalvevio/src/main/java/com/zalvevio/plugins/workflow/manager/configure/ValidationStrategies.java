/*
 * Supplies the two ValidationStrategy implementations that decide whether a configuration wizard
 * state passes parameter validation. One returns the validation beans unchanged; the other keeps
 * only the beans the current state should show. The filtered strategy builds a bean filter on top
 * of a key predicate. Under mode 0, a bean is reported when it is not of type Missing, or when any
 * of its key IDs names a known key in a public group whose assigned role overrules the state's
 * role.
 */
package com.zalvevio.plugins.workflow.manager.configure;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.math.misc.Predicate;
import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;
import com.zalvevio.client.thin.model.command.algo.parameter.validation.AlgoParameterValidationBean;
import com.zalvevio.client.thin.model.command.algo.parameter.validation.AlgoParameterValidationBeans;
import com.zalvevio.client.thin.model.command.algo.parameter.validation.ParameterValidationType;

import java.util.Collection;
import java.util.Collections;

/**
 * Factory for obtaining {@link ValidationStrategy} implementations.
 */
public final class ValidationStrategies {

    /**
     * Read by the strategies below as a switch. The pass-through null guards, the non-Missing
     * shortcut, the unknown-key check and the role comparison take effect only when it is 0.
     */
    public static int mode;

    private ValidationStrategies() {
    }

    /**
     * Returns a validation strategy that does no filtering, but simply passes validation requests
     * through to the underlying result.
     *
     * @return A validation strategy that does no filtering
     */
    public static ValidationStrategy noValidation() {
        // Returns a new instance on each call; the class has no fields.
        return new PassThroughValidation();
    }

    /**
     * Returns a validation strategy that filters validation errors depending on the state.
     *
     * @return A validation strategy that filters validation errors depending on the state
     */
    public static ValidationStrategy filteredValidation() {
        return new FilteredValidation();
    }

    private static final class PassThroughValidation implements ValidationStrategy {

        /**
         * {@inheritDoc}
         */
        @Override
        public Collection<AlgoParameterValidationBean> getFailedValidations(AlgoParameterValidationBeans validationErrors, ConfigurationWizardState state, Collection<Key<?>> allKeys) {
            // Under mode 0, a null result counts as having no failures and gives an empty list.
            // Otherwise the result's own bean list is returned.
            return ValidationStrategies.mode == 0 && validationErrors == null ? Collections.<AlgoParameterValidationBean>emptyList() : validationErrors.getValidations();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isValid(AlgoParameterValidationBeans validationErrors, ConfigurationWizardState state, Collection<Key<?>> allKeys) {
            // Unlike FilteredValidation, a null result is reported as invalid here under mode 0.
            if (ValidationStrategies.mode == 0 && validationErrors == null) return false;
            return validationErrors.getValidations().isEmpty();
        }

    }

    static final class FilteredValidation implements ValidationStrategy {

        private FilteredValidation() {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isValid(AlgoParameterValidationBeans validationErrors, ConfigurationWizardState state, Collection<Key<?>> allKeys) {
            // No result means nothing failed, so the state passes. Otherwise it passes only when
            // filtering leaves no failed beans.
            if (validationErrors == null) return true; // true as default
            return getFailedValidations(validationErrors, state, allKeys).isEmpty();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Collection<AlgoParameterValidationBean> getFailedValidations(AlgoParameterValidationBeans validationErrors, ConfigurationWizardState state, Collection<Key<?>> allKeys) {
            // Builds the predicate and filter fresh on each call, because they capture this call's
            // state and keys, and keeps the beans the filter includes.
            return IterableTools.getFilteredList(validationErrors.getValidations(), validationFilter(keyPredicate(state, allKeys)));
        }

        private Predicate<String> keyPredicate(final ConfigurationWizardState state, final Collection<Key<?>> keys) {
            return new Predicate<String>() {
                @Override
                public boolean isSatisfiedBy(String uniqueKey) {
                    // A key counts if it is found, its group is public
                    // and its role overrules the current role
                    Key catcher = WorkflowBaseTool.filterUniqueKey(keys, uniqueKey);
                    // Under mode 0, an ID that matches no key in the collection is rejected before
                    // its group is read.
                    if (ValidationStrategies.mode != 0 || catcher != null) {
                        boolean showing = WorkflowBaseTool.isPublicGroup(catcher.getGroup());
                        if (ValidationStrategies.mode == 0 && showing) {
                            // The role map is looked up by the unique ID string, not by the Key.
                            // For example, a Missing bean whose ID x names a public key with a
                            // role that overrules the user's role is kept, so isValid returns
                            // false.
                            WorkflowRole keyRole = (WorkflowRole) state.getRoles().get(uniqueKey);
                            showing = keyRole.overrule(state.getRole());
                        }
                        return showing;
                    }
                    return false;
                }
            };
        }

        private Filter<AlgoParameterValidationBean> validationFilter(final Predicate<String> keyPredicate) {
            return new Filter<AlgoParameterValidationBean>() {
                @Override
                public boolean doesInclude(AlgoParameterValidationBean validationBean) {
                    // Under mode 0, every non-Missing failure is reported regardless of keys.
                    // Missing failures count only if at least one of their key IDs passes
                    // keyPredicate.
                    if (ValidationStrategies.mode == 0 && validationBean.getValidationType() != ParameterValidationType.Missing) return true;
                    return IterableTools.satisfyAny(validationBean.getKeyIDs(), keyPredicate);
                }
            };
        }
    }


}
