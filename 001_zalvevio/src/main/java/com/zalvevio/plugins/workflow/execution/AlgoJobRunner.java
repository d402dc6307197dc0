/*
 * Runs one workflow step by executing a single Algo. It first binds the step element's input data
 * and output handlers to the algo's channels through the ConnectionDispatcher and a
 * WorkflowChannelBinder, then runs the algo through AlgoExecutor, using the executor and activity
 * given beforehand through the setters. Errors from the run are logged, and all but validation
 * errors are added to the job, which is then paused and cancelled. WorkflowChannelBinder uses the
 * sole channel when there is one, otherwise the channel whose type name and class key match the
 * handler.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.AlgoExecutionValidationException;
import com.zalvevio.api.base.algorithm.AlgoExecutor;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.Channel;
import com.zalvevio.api.base.algorithm.InputChannel;
import com.zalvevio.api.base.algorithm.InputChannels;
import com.zalvevio.api.base.algorithm.OutputChannel;
import com.zalvevio.api.base.algorithm.OutputDataHandler;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.logging.ClcLogger;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class AlgoJobRunner implements JobRunner<WorkflowStep> {

    private final Algo algo;
    private final OutputHandler outputHandler;
    private final ConnectionDispatcher binder;
    /**
     * Optional, and passed unchanged to AlgoExecutor.execute, so it only takes effect if set
     * before accept.
     */
    private CallableExecutor executor;
    /**
     * When non-null, accept wraps it in a NamedActivity carrying the element name and installs it
     * on the algo; when null the algo keeps its current activity.
     */
    private Activity setActivity;

    AlgoJobRunner(Algo algo, OutputHandler outputHandler, ConnectionDispatcher binder) {
        this.algo = algo;
        this.outputHandler = outputHandler;
        this.binder = binder;
    }

    void setActivity(Activity act) {
        setActivity = act;
    }

    void setExecutor(CallableExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void accept(WorkflowStep job) {
        WorkflowElement element = job.getTarget();
        // The dispatcher returns false when binding fails; the step is then unpaused and cancelled
        // without running the algo.
        boolean bound = binder.dispatch(element, new WorkflowChannelBinder(algo));
        if (!bound) {
            job.setPaused(false);
            job.cancel();
            return;
        }
        String elementName = element.getName();
        if (setActivity != null) {
            algo.setActivity(new NamedActivity(setActivity, elementName));
        }
        outputHandler.postStatus(lookupStrings[1] + elementName, algo);
        // Gathers exceptions reported by the executor together with any AlgoException it throws,
        // so the loop below handles both the same way.
        List<Exception> List = new ArrayList<Exception>();
        try {
            AlgoExecutor.execute(algo, new PrefixingOutputHandler(outputHandler), null, List, executor);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        } catch (AlgoException ex) {
            List.add(ex);
        }
        // Progress is set to complete even after errors, on whichever activity the algo holds at
        // this point.
        algo.getActivity().setProgress(1.0);
        if (List.size() > 0) {
            for (Exception e : List) {
                ClcLogger.Workflow.error(lookupStrings[0] + element, e);
                //Validation errors are logged but not reported to the job
                if (!(e instanceof AlgoExecutionValidationException)) {
                    job.addError(e);
                }
            }
        }
        outputHandler.postStatus(lookupStrings[3] + elementName + lookupStrings[2], algo);
        // Unlike the unbound path above, a step that has run is left paused before it is
        // cancelled.
        job.setPaused(true);
        job.cancel();
    }

    static final class WorkflowChannelBinder implements ChannelBinding {

        private final Algo algo;

        WorkflowChannelBinder(Algo algo) {
            this.algo = algo;
        }

        /**
         * With two or more outputs, each handler's class key is folded into the key, so every
         * output of one element gets its own key; with a single output the element's unique id
         * alone is the key.
         */
        @Override
        public String formatKey(WorkflowElement element, final WorkflowHandler handler) {
            //If algo has more than one output, the element id is combined with the handler's class key.
            if (algo.getOutputChannels().size() > 1) {
                return WorkflowBaseTool.formatElement(element.getUniqueId(), handler.getClassKey());
            }
            return element.getUniqueId();
        }

        @Override
        public void bindInputs(final WorkflowHandler handler, Collection<ClcObject> data) {
            // The cast is unchecked; the selected channel is assumed to accept ClcObject values.
            InputChannel<ClcObject> channel = (InputChannel<ClcObject>) selectChannel(handler, algo.getInputChannels());
            InputChannels.putCollection(channel, data);
        }

        @Override
        public void bindOutputHandler(WorkflowHandler handler, OutputDataHandler<ClcObject> out) {
            OutputChannel<ClcObject> channel = (OutputChannel<ClcObject>) selectChannel(handler, algo.getOutputChannels());
            channel.addHandler(out);
        }

        private Channel<?> selectChannel(final WorkflowHandler handler, Collection<? extends Channel<?>> channels) {
            // A lone channel is returned without looking at the handler, so a null handler still
            // gets it here.
            if (channels.size() == 1) {
                return channels.iterator().next();
            }
            // With several channels, a channel passes only if its type name equals
            // handler.getType() and its class key equals the handler's; a null handler matches
            // none.
            return IterableTools.filter(channels, new Filter<Channel<?>>() {
                @Override
                public boolean doesInclude(Channel<?> t) {
                    return handler != null ? t.getType().getName().equals(handler.getType())
                            && t.getClassKey().equals(handler.getClassKey())
                            : false;
                }
            });
        }

    }

    // Message strings, stored encoded and decoded when the class is loaded.
    private static final String[] lookupStrings = decode(new String[] {"", "", "", ""});

    /**
     * XORs every character with the five-entry key in turn, position k using key[k % 5] (position
     * 7 uses key[2]), and interns each result; output order and length follow the input.
     */
    private static String[] decode(String[] encoded) {
        char[] key = {23, 77, 51, 30, 87};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ key[k % 5]);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }
}
