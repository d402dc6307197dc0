/*
 * Runs a one-off computation, given as an AlgoSpec callback, through the algorithm-action
 * framework on behalf of an existing ClcAction. Each public method builds an InstantAlgoAction,
 * calls init with the workbench manager, then execute(null); that action creates an InstantAlgo
 * whose calculate hands the callback an output handler reporting under that algo. The variants
 * differ only in the save-wizard step and open-objects callback they pass. The static
 * useCustomSaveStep flag is shared by all actions and decides whether the stored step and callback
 * are used without falling back to AlgoAction's defaults.
 */
package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.OutputInfo;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class AlgoActionTools {
    /**
     * Callback that replaces AlgoAction's default handling of the objects produced by a run, given
     * the save step model in effect.
     */
    public static interface OpenObject {

        public abstract Collection<ClcObject> openObjects(Collection<ClcObject> collection, AlgoSaveWizardStepModel algosavewizardstepmodel);
    }

    /**
     * The computation itself; it receives the activity of the running InstantAlgo and an output
     * handler that attributes posts to that algo.
     */
    public static interface AlgoSpec {

        public abstract void execute(Activity activity, OutputHandler outputhandler, CallableExecutor callableexecutor)
                throws AlgoException, InterruptedException;
    }

    /**
     * Algo whose name comes from the action and whose calculation is delegated entirely to the
     * AlgoSpec.
     */
    private static class InstantAlgo extends Algo {

        @Override
        public void calculate(OutputHandler outputhandler, CallableExecutor callableexecutor)
                throws AlgoException, InterruptedException {
            // Wrapping the handler makes messages, statuses and plain list posts from the spec
            // name this InstantAlgo as their source, whatever Algo the spec passes.
            algoSpec.execute(getActivity(), new InstantOutputHandler(outputhandler), callableexecutor);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getClassKey() {
            return classKey;
        }

        InstantAlgo(ApplicationContext applicationcontext, String s, AlgoSpec algospec) {
            super(applicationcontext);
            name = s;
            algoSpec = algospec;
        }

        @Override
        public double getVersion() {
            return 1.0D;
        }

        private final String name;
        private final AlgoSpec algoSpec;
        private static final String classKey;
        static {
            // XOR-decodes the stored class key with a repeating five-value key
            char ac[] = "".toCharArray();
            for (int i = 0; ac.length > i; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 99;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 22;
                        break;
                    case 3:
                        key = 106;
                        break;
                    default:
                        key = 88;
                        break;
                }
                ac[i] ^= (char) key;
            }
            classKey = new String(ac).intern();
        }

        /**
         * Decorator over the framework's handler: single objects are wrapped in one-element lists
         * and routed to this handler's list overloads, which replace the Algo argument with the
         * enclosing InstantAlgo.
         */
        private final class InstantOutputHandler implements OutputHandler {

            @Override
            public void postOutputObjects(ClcObject clcobject, Algo algo)
                    throws AlgoException, InterruptedException {
                postOutputObjects(Collections.singletonList(clcobject), algo);
            }

            public void postOutputObjects(ClcObject clcobject, Algo algo, OutputInfo outputinfo)
                    throws AlgoException, InterruptedException {
                postOutputObjects(Collections.singletonList(clcobject), algo, outputinfo);
            }

            @Override
            public void postMessage(String s, Algo algo) {
                inner.postMessage(s, InstantAlgo.this);
            }

            @Override
            public void postOutputObjects(List<? extends ClcObject> list, Algo algo)
                    throws AlgoException, InterruptedException {
                inner.postOutputObjects(list, InstantAlgo.this);
            }

            @Override
            public void postOutputObjects(List<? extends ClcObject> list, Algo algo, OutputInfo outputinfo)
                    throws AlgoException, InterruptedException {
                // Unlike the other list overload, this one forwards the caller's Algo unchanged
                // along with the OutputInfo.
                inner.postOutputObjects(list, algo, outputinfo);
            }

            @Override
            public void postStatus(String s, Algo algo) {
                inner.postStatus(s, InstantAlgo.this);
            }

            private final OutputHandler inner;

            InstantOutputHandler(OutputHandler outputhandler) {
                inner = outputhandler;
            }
        }

    }

    /**
     * AlgoAction that takes its name and icon from the triggering ClcAction and builds a new
     * InstantAlgo around the spec each time the framework asks for its algo.
     */
    private static class InstantAlgoAction extends AlgoAction {

        @Override
        public Algo createAlgo() {
            return new InstantAlgo(manager, getName(), algoSpec);
        }

        protected void addToActionGroup() {
        }

        protected String getHelpPropertyID() {
            return null;
        }

        @Override
        public String getName() {
            return trigger.getName();
        }

        public ClcIcon createIcon() {
            return trigger.getApplicationIcon();
        }

        /**
         * The class key is the trigger's key followed by this instance's serial number, so actions
         * wrapping the same ClcAction still get distinct keys. When
         * AbstractDrawingNode.guardCounter is nonzero, each call also flips the shared
         * useCustomSaveStep flag.
         */
        @Override
        public String getClassKey() {
            boolean flag = useCustomSaveStep;
            String s = (new StringBuilder(String.valueOf(trigger.getClassKey()))).append("").append(serialNumber).toString();
            if (AbstractDrawingNode.guardCounter != 0) {
                useCustomSaveStep = !flag;
            }
            return s;
        }

        /**
         * With the flag clear, a null stored step falls back to AlgoAction's default and a
         * non-null one is returned; with the flag set, the stored step is returned as is, even
         * when null.
         */
        @Override
        protected AlgoSaveWizardStepModel getAlgoSaveWizardStepModel(AlgoParameters algoparameters) {
            AlgoSaveWizardStepModel algosavewizardstepmodel = saveStep;
            if (!useCustomSaveStep) {
                if (saveStep == null) {
                    return super.getAlgoSaveWizardStepModel(algoparameters);
                }
                algosavewizardstepmodel = saveStep;
            }
            return algosavewizardstepmodel;
        }

        /**
         * Same selection as for the save step: the stored callback is used when present or when
         * the flag is set, otherwise AlgoAction's own openObjects runs.
         */
        @Override
        protected Collection<ClcObject> openObjects(Collection<ClcObject> collection, AlgoSaveWizardStepModel algosavewizardstepmodel) {
            OpenObject openobject = openObject;
            if (!useCustomSaveStep) {
                if (openObject == null) {
                    return super.openObjects(collection, algosavewizardstepmodel);
                }
                openobject = openObject;
            }
            return openobject.openObjects(collection, algosavewizardstepmodel);
        }

        @Override
        public MultiSelectRestrictor createRestrictor(AlgoAction.WarningReceptor warningreceptor) {
            return null;
        }

        /**
         * instanceCount is static, so serial numbers run 0, 1, 2 across all instances in
         * construction order; guardCounter is raised only if the shared flag was set when
         * construction began.
         */
        InstantAlgoAction(ClcAction clcaction, AlgoSpec algospec, AlgoSaveWizardStepModel algosavewizardstepmodel, OpenObject openobject) {
            super();
            boolean flag = useCustomSaveStep;
            serialNumber = instanceCount++;
            trigger = clcaction;
            algoSpec = algospec;
            saveStep = algosavewizardstepmodel;
            openObject = openobject;
            if (flag) {
                AbstractDrawingNode.guardCounter++;
            }
        }

        private static int instanceCount = 0;
        private final int serialNumber;
        private final ClcAction trigger;
        private final AlgoSpec algoSpec;
        private final AlgoSaveWizardStepModel saveStep;
        private final OpenObject openObject;
        private static final long serialVersionUID = 1L;

    }


    /**
     * Runs without a save-wizard step: the anonymous subclass returns null from
     * getAlgoSaveWizardStepModel regardless of the shared flag.
     */
    public static void execute(WorkbenchManager workbenchmanager, ClcAction clcaction, AlgoSpec algospec) {
        AlgoAction algoaction = new InstantAlgoAction(clcaction, algospec, null, null) {

            @Override
            protected AlgoSaveWizardStepModel getAlgoSaveWizardStepModel(AlgoParameters algoparameters) {
                return null;
            }

            private static final long serialVersionUID = 1L;

        };
        algoaction.init(workbenchmanager);
        try {
            algoaction.execute(null);
        }
        catch (Exception exception) {
            // The exception goes to the handler registered for its runtime class and is not
            // rethrown, so the caller sees no failure.
            workbenchmanager.getExceptionHandlerRegister().getHandler(exception.getClass()).handleException(exception);
        }
    }

    /**
     * Passes no custom step and no callback, so with the flag clear the AlgoAction defaults supply
     * both.
     */
    public static void executeWithSaveStep(WorkbenchManager workbenchmanager, ClcAction clcaction, AlgoSpec algospec) {
        AlgoAction algoaction = new InstantAlgoAction(clcaction, algospec, null, null);
        algoaction.init(workbenchmanager);
        try {
            algoaction.execute(null);
        }
        catch (Exception exception) {
            workbenchmanager.getExceptionHandlerRegister().getHandler(exception.getClass()).handleException(exception);
        }
    }

    /**
     * Uses the default save step, but the given callback receives the produced objects.
     */
    public static void executeWithSaveStep(WorkbenchManager workbenchmanager, ClcAction clcaction, AlgoSpec algospec, OpenObject openobject) {
        AlgoAction algoaction = new InstantAlgoAction(clcaction, algospec, null, openobject);
        algoaction.init(workbenchmanager);
        try {
            algoaction.execute(null);
        }
        catch (Exception exception) {
            workbenchmanager.getExceptionHandlerRegister().getHandler(exception.getClass()).handleException(exception);
        }
    }

    /**
     * User state is set after init and before execute, then read back after execute even when
     * execution failed and was handled, so the caller gets whatever state the action held at that
     * point.
     */
    public static Serializable executeWithSaveStepWithUserState(WorkbenchManager workbenchmanager, ClcAction clcaction, AlgoSpec algospec, OpenObject openobject, Serializable serializable) {
        AlgoAction algoaction = new InstantAlgoAction(clcaction, algospec, null, openobject);
        algoaction.init(workbenchmanager);
        algoaction.setUserState(serializable);
        try {
            algoaction.execute(null);
        }
        catch (Exception exception) {
            workbenchmanager.getExceptionHandlerRegister().getHandler(exception.getClass()).handleException(exception);
        }
        return algoaction.getUserState();
    }

    /**
     * Uses the supplied step model; with the flag clear and no callback, AlgoAction's default
     * openObjects handles the results.
     */
    public static void executeWithCustomSaveStep(WorkbenchManager workbenchmanager, ClcAction clcaction, AlgoSpec algospec, AlgoSaveWizardStepModel algosavewizardstepmodel) {
        AlgoAction algoaction = new InstantAlgoAction(clcaction, algospec, algosavewizardstepmodel, null);
        algoaction.init(workbenchmanager);
        try {
            algoaction.execute(null);
        }
        catch (Exception exception) {
            workbenchmanager.getExceptionHandlerRegister().getHandler(exception.getClass()).handleException(exception);
        }
    }

    public static void executeWithCustomSaveStep(WorkbenchManager workbenchmanager, ClcAction clcaction, AlgoSpec algospec, AlgoSaveWizardStepModel algosavewizardstepmodel, OpenObject openobject) {
        AlgoAction algoaction = new InstantAlgoAction(clcaction, algospec, algosavewizardstepmodel, openobject);
        algoaction.init(workbenchmanager);
        try {
            algoaction.execute(null);
        }
        catch (Exception exception) {
            workbenchmanager.getExceptionHandlerRegister().getHandler(exception.getClass()).handleException(exception);
        }
    }

    private AlgoActionTools() {
    }

    /**
     * Shared by every InstantAlgoAction: read in the constructor and in the save-step and
     * open-objects overrides, and flipped by getClassKey while guardCounter is nonzero.
     */
    public static boolean useCustomSaveStep;

}
