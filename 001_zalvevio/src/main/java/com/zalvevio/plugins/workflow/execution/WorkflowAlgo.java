/*
 * Runs a workflow as one algorithm. calculate takes the first structure from the provider as the
 * save target and builds the shared pieces: messenger, map of collected outputs, input collector,
 * output handler factory and connection dispatcher. It then creates a configured runner for each
 * internal element. A job factory turns each runner whose element has incoming connections into a
 * step, and a scheduler runs these with the given listeners and a cleanup listener. The first
 * error the scheduler reports becomes an AlgoException. Name, class key and version come from the
 * workflow.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.base.workflow.WorkflowConnection;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.base.workflow.WorkflowParametersRetrieval;
import com.zalvevio.api.clc.algorithms.AlgoMessenger;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.clc.workflows.WorkflowElementBeanParameterInternal;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.workflow.util.WorkflowUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The algorithm that runs a workflow: each element runs the algorithm of its action, in the order the
 * connections impose, on the objects that the connections bring; the output of the workflow output elements
 * is saved in the chosen folder or handed to the caller.
 */
public class WorkflowAlgo extends Algo {

    final Workflow workflow;
    private final WorkbenchManager manager;
    private final PersistenceStructureProvider structures;
    private final WorkflowParametersRetrieval parameters;
    private final List<JobListener> hooks;
    /**
     * Assigned in calculate, so it is null before calculate runs and when the provider returns no
     * structures.
     */
    PersistenceStructure structure;

    public WorkflowAlgo(WorkbenchManager manager, Workflow workflow, PersistenceStructureProvider structures,
            WorkflowParametersRetrieval parameters, List<JobListener> hooks) {
        super(manager);
        this.manager = manager;
        this.workflow = workflow;
        this.structures = structures;
        this.parameters = parameters;
        this.hooks = hooks;
    }

    @Override
    public void calculate(final OutputHandler outputHandler, CallableExecutor executor) throws AlgoException, InterruptedException {
        PersistenceStructure[] targets = structures.getStructures();
        // Only the first structure is used; with structures {a, b} this is a, and b is not used
        // here.
        structure = targets.length > 0 ? targets[0] : null;
        // A structure that is not a container gives a null container, so ConnectionPredicates
        // creates named handlers instead of handlers for a target.
        final PersistenceContainer container = structure instanceof PersistenceContainer ? (PersistenceContainer) structure : null;

        final HandlerContext handlerContext = new HandlerContext(this, outputHandler);
        // One map for the whole run, shared by the input collector and by every
        // ConnectionPredicates the context creates.
        final Map<String, CollectedOutputHandler> collected = new HashMap<String, CollectedOutputHandler>();
        final InputCollector collector = new InputCollector(handlerContext.source, workflow, getInputObjectsIteratorProvider(), collected);
        // The input objects are copied into a list once; without an iterator provider the list is
        // empty.
        final Collection<ClcObject> workflowInput = getInputObjectsIteratorProvider() == null
                ? new ArrayList<ClcObject>()
                : new ArrayList<ClcObject>(IteratorTools.getList(getInputObjectsIteratorProvider().iterator()));
        final OutputHandlerFactory factory = new WorkflowOutputHandlerFactory(handlerContext, workflowInput);
        // Each dataset gets its own ConnectionPredicates, but all share the factory, the container
        // and the collected map.
        ConnectionDispatcher flags = new ConnectionDispatcher(workflow, new WorkflowContext() {
            public ConnectionPredicates predicatesFor(Collection<ClcObject> dataset) {
                return new ConnectionPredicates(factory, container, dataset, collected);
            }

            public InputCollector inputCollector() {
                return collector;
            }
        });

        final Map<WorkflowElement, AlgoJobRunner> runners = new HashMap<WorkflowElement, AlgoJobRunner>();
        for (WorkflowElement element : workflow.getWorkflowElements()) {
            // Elements for which isInternal is false get no runner, so createJob returns null for
            // them.
            if (!element.isInternal()) {
                continue;
            }
            Algo algo = WorkflowUtil.getAlgo(element, manager);
            if (algo == null) {
                // A missing algorithm fails the whole run before any job is scheduled.
                throw new AlgoException("" + element.getName() + "");
            }
            // Parameters from the retrieval take precedence; the element's stored parameters are
            // used only when the retrieval returns null.
            Object elementParameters = parameters.getParameters(element);
            if (elementParameters == null) {
                elementParameters = element.getParameters();
            }
            if (elementParameters instanceof WorkflowElementBeanParameterInternal) {
                algo.setParameters(WorkflowUtil.toAlgoParameters((WorkflowElementBeanParameterInternal) elementParameters));
            } else {
                algo.setParameters(algo.createNewDefaultParameterObject()); // an element never configured runs with its defaults
            }
            // All runners share the caller's output handler and the one dispatcher, and each gets
            // this algorithm's executor and activity.
            AlgoJobRunner runner = new AlgoJobRunner(algo, outputHandler, flags);
            runner.setExecutor(executor);
            runner.setActivity(getActivity());
            runners.put(element, runner);
        }

        WorkflowJobFactory jobs = new WorkflowJobFactory() {
            @Override
            protected Job createJob(WorkflowElement element) {
                AlgoJobRunner runner = runners.get(element);
                if (runner == null) {
                    return null;
                }
                List<WorkflowConnection<? extends WorkflowElement>> incoming = WorkflowBaseTool.findConnectionForTarget(workflow, element);
                // An internal element with no incoming connection gets no job, just like an
                // element without a runner.
                if (incoming.isEmpty()) {
                    return null;
                }
                return new WorkflowStep(incoming, runner);
            }
        };

        // The scheduler gets its dependencies from the job factory, so jobs are ordered by the
        // workflow's connections.
        JobScheduler scheduler = new JobScheduler(workflow.getName(), jobs.getDependencies(workflow));
        for (JobListener hook : hooks) {
            scheduler.addListener(hook);
        }
        // Added after the caller's hooks, with a provider built on this algorithm.
        scheduler.addListener(new PersistenceCleanupListener(new TargetStructureProvider(this)));
        scheduler.start();

        // Only the first error is rethrown, with its message and as the cause.
        List<Throwable> errors = new ArrayList<Throwable>(scheduler.getErrors());
        if (!errors.isEmpty()) {
            throw new AlgoException(errors.get(0).getMessage(), errors.get(0));
        }
    }

    @Override
    public String getName() {
        return workflow.getName();
    }

    @Override
    public String getClassKey() {
        return workflow.getClassKey();
    }

    @Override
    public double getVersion() {
        return workflow.getVersion();
    }

    /**
     * What the output handlers of one run share: the messenger to the caller of the workflow and the run.
     */
    static final class HandlerContext {
        final WorkflowAlgo owner;
        final AlgoMessenger source;

        HandlerContext(final WorkflowAlgo owner, final OutputHandler outputHandler) {
            this.owner = owner;
            // Each call goes to the caller's output handler with the owning algorithm as source,
            // so status, messages and objects posted by element handlers appear as coming from the
            // workflow run.
            this.source = new AlgoMessenger() {
                public void postStatus(String message) {
                    outputHandler.postStatus(message, owner);
                }

                public void postMessage(String message) {
                    outputHandler.postMessage(message, owner);
                }

                public void postObjects(List<? extends ClcObject> output) throws AlgoException, InterruptedException {
                    outputHandler.postOutputObjects(output, owner);
                }
            };
        }
    }
}
