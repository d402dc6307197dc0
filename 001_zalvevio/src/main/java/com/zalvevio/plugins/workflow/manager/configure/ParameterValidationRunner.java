/*
 * Checks the parameters gathered for one workflow element before the configuration wizard
 * proceeds. validate2 first rejects an error already recorded in the wizard state. Only when a
 * validation strategy is present does it run a ValidationTask under a cancellable busy dialog,
 * validating through the algorithm's interpreters or, without an algorithm, the client validator.
 * The task returns its result through a shared AtomicReference, and the strategy decides which
 * validations count as failures.
 */
package com.zalvevio.plugins.workflow.manager.configure;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.CollectingParameterValidationHandler;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.server.facade.model.exception.ServerException;
import com.zalvevio.api.server.validation.ClientAlgoValidator;
import com.zalvevio.client.thin.model.command.algo.parameter.validation.AlgoParameterValidationBean;
import com.zalvevio.client.thin.model.command.algo.parameter.validation.AlgoParameterValidationBeans;
import com.zalvevio.client.thin.model.command.algo.parameter.validation.ParameterValidationType;
import com.zalvevio.plugins.workflow.util.WorkflowUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Class to run parameter validation on {@link WorkflowElement}s used in the configure wizard.
 */
public final class ParameterValidationRunner {
    private ValidationStrategy validator;
    private Collection<Key<?>> keys;
    private ConfigurationWizardState context;
    private WorkflowElement element;
    /**
     * Built once at class load; each index serves one fixed purpose below, for example 0 for the
     * busy label and 8 for the error title.
     */
    private static final String[] messages;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        messages = decoded;
    }

    // Reverses the XOR scrambling of the message literals.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        // The guard stops empty input from indexing an empty array, which the do-while would
        // otherwise do once.
        if (chars.length > 0) do {
            // The key repeats every five positions, so index 7 uses the same key as index 2.
            chars[index] = (char) (chars[index] ^ keyAt(index));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 21;
            case 1:
                return 88;
            case 2:
                return 26;
            case 3:
                return 37;
            default:
                return 105;
        }
    }

    public ParameterValidationRunner(
            ValidationStrategy validator,
            ConfigurationWizardState context,
            WorkflowElement element,
            Collection<Key<?>> keys
    ) {
        this.validator = validator;
        this.context = context;
        this.element = element;
        this.keys = keys;
    }

    public boolean validate2(WorkbenchManager manager) {
        // A stored error blocks progress before any algorithm or server work, and only the first
        // one is shown.
        if (context.getErrors().size() > 0) {
            showError(manager, context.getErrors().get(0).message);
            return false;
        }

        // Without a strategy nothing can judge the results, so validation is skipped and the step
        // is accepted.
        if (validator != null) {
            return runValidation(manager);
        } else {
            return true;
        }
    }

    private void showError(WorkbenchManager manager, String message) {
        ClcMessages.showError(
                manager.getCurrentMainFrame(),
                messages[8],
                message,
                ClcMessages.getDimensionForLongMessage()
        );
    }

    private boolean runValidation(final WorkbenchManager manager) {
        final Activity activity = new ProgressMeasurer();
        final AtomicReference<AlgoParameterValidationBeans> result = new AtomicReference<AlgoParameterValidationBeans>();
        // The last argument is the task run while the busy dialog with a cancel option is shown;
        // result is read only after this call returns.
        BusyDialog.showBusyMessageWithLabelAndCancelOption(
                messages[0],
                manager.getCurrentMainFrame(),
                new TextObservable(),
                activity,
                true,
                new ValidationTask(manager, activity, result));
        try {
            // A stopped activity makes checkStop throw InterruptedException, which returns false
            // just like a failed validation.
            activity.checkStop();
        } catch (InterruptedException e) {
            return false;
        }
        // Null means no interpreters existed or the client validator hit a ServerException; the
        // user is informed and the step is still accepted.
        if (result.get() == null) {
            ClcMessages.showInformation(
                    manager.getCurrentMainFrame(),
                    messages[1],
                    messages[2]
            );
            return true;
        }
        // The strategy judges the beans together with the wizard state and this runner's keys.
        if (validator.isValid(result.get(), context, keys)) {
            return true;
        } else {
            showError(manager, describeProblem(result.get()));
        }
        return false;
    }

    private String describeProblem(AlgoParameterValidationBeans validations) {
        // Only the first failed validation is described, even when several failed.
        Iterator<AlgoParameterValidationBean> problems = validator.getFailedValidations(validations, context, keys).iterator();
        if (!problems.hasNext()) {
            // Reached only if getFailedValidations yields nothing after isValid returned false, so
            // the strategy must keep the two methods consistent.
            throw new IllegalStateException(messages[7]);
        }
        AlgoParameterValidationBean validation = problems.next();
        ParameterValidationType validationType = validation.getValidationType();
        // Inconsistency text is returned as is, since it is not tied to one key.
        if (validationType == ParameterValidationType.Inconsistency) {
            return validation.getValidation();
        }
        // The failure's first key ID picks the key whose short description names the parameter.
        Key<?> key = WorkflowBaseTool.filterUniqueKey(keys, validation.getKeyIDs().iterator().next());
        // Invalid joins prefix, key description, separator and validation text; Missing uses the
        // same prefix and description with a fixed ending instead.
        if (validationType == ParameterValidationType.Invalid) {
            return messages[4] + key.getShortDescription() +
                    messages[5] + validation.getValidation();
        }
        if (validationType == ParameterValidationType.Missing) {
            return messages[4] + key.getShortDescription() +
                    messages[6];
        }
        throw new IllegalArgumentException(messages[3] + validationType);
    }

    private final class ValidationTask implements Runnable {
        private final WorkbenchManager manager;
        private final Activity activity;
        private final AtomicReference<AlgoParameterValidationBeans> result;

        ValidationTask(WorkbenchManager manager, Activity activity, AtomicReference<AlgoParameterValidationBeans> result) {
            this.manager = manager;
            this.activity = activity;
            this.result = result;
        }

        @Override
        public void run() {
            // A null value is stored as well, which runValidation treats as nothing to validate.
            result.set(computeValidations());
        }

        private AlgoParameterValidationBeans computeValidations() {
            Algo algo = WorkflowUtil.getAlgo(element, manager);
            AlgoParameters parameters = context.getParameters();
            if (algo != null) {
                // The parameters are set on the algorithm before its interpreters are requested
                // for those same parameters.
                algo.setParameters(parameters);
                Collection<? extends AlgoParametersInterpreter> interpreters = algo.getInterpreters(parameters);
                // An empty interpreter collection yields null rather than an empty result.
                if (interpreters.size() > 0) {
                    return collectValidations(interpreters);
                } else {
                    return null;
                }
            } else {
                // No algorithm available: validate through the client validator
                try {
                    return new ClientAlgoValidator(parameters, element.getCommandId()).validate();
                } catch (ServerException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        private AlgoParameterValidationBeans collectValidations(Collection<? extends AlgoParametersInterpreter> interpreters) {
            CollectingParameterValidationHandler handler = new CollectingParameterValidationHandler();
            // All interpreters report into one collecting handler. An interrupted interpreter is
            // logged and the loop moves to the next one, so that interpreter's findings may be
            // missing from the result.
            for (AlgoParametersInterpreter interpreter : interpreters) {
                try {
                    interpreter.validate(handler, manager, activity);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return handler.validations();
        }
    }
}
