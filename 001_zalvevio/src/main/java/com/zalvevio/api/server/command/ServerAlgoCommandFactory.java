/*
 * Builds a server command reference for an algorithm by looking up a command template by id,
 * attaching references to the source objects to its first input channel, copying caller-supplied
 * parameter values into the command's parameter beans, and optionally adding an output
 * destination. The two shorter overloads both funnel into the five-argument builder, one
 * converting AlgoParameters to a map and the other passing no sources and no output location.
 * Parameter values of URL bean type are converted through UrlParameterHelper before being stored;
 * other values are copied over as they are. Message text for exceptions and log lines comes from a
 * string table filled once when the class loads.
 */
package com.zalvevio.api.server.command;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.api.base.algorithm.parameter.Parameter;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.FolderObject;
import com.zalvevio.api.server.UrlParameterHelper;
import com.zalvevio.api.server.facade.model.exception.ServerException;
import com.zalvevio.client.thin.model.clcurl.ClcUrlParameter;
import com.zalvevio.client.thin.model.command.ServerCommandReference;
import com.zalvevio.client.thin.model.command.algo.ServerAlgoChannelInput;
import com.zalvevio.client.thin.model.command.algo.ServerAlgoDestination;
import com.zalvevio.client.thin.model.command.algo.ServerCommandAlgoParameters;
import com.zalvevio.client.thin.model.command.algo.parameter.AlgoParameterBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServerAlgoCommandFactory {

    /**
     * Convert AlgoParameters into Server command and Server Command.
     *
     * @param sources    List of references to objects to be processed. containing Persistence folders and documents
     * @param parameters to apply
     * @param commandId  of server command
     * @param outDir     location to store the result
     * @param appContext application context (not used)
     * @throws ServerException
     */
    public static ServerCommandReference createServerAlgoFrom(List<? extends ClcObject> sources,
                                                              AlgoParameters parameters,
                                                              String commandId,
                                                              PersistenceStructure outDir,
                                                              ApplicationContext appContext,
                                                              boolean useGroupedOutput) throws ServerException {
        // The application context is not forwarded; only the map returned by asMap reaches the
        // builder.
        return ServerAlgoCommandFactory.createServerAlgoFrom(sources, parameters.asMap(), commandId, outDir, useGroupedOutput);
    }

    /**
     * Convert AlgoParameters into Server command and Server Command.
     *
     * @param algoParameter map of parameter objects
     * @param commandId     of server command
     * @throws ServerException
     */

    public static ServerCommandReference createServerAlgoFrom(
            Map<String, Parameter<?>> algoParameter,
            String commandId,
            boolean useGroupedOutput) throws ServerException {
        // With null sources, createSourceFrom yields an empty list, and a null outDir means no
        // destination is added.
        return ServerAlgoCommandFactory.createServerAlgoFrom(null, algoParameter, commandId, null,useGroupedOutput);
    }

    /**
     * Builds the server command for the given sources, parameters and output location.
     *
     * @return a reference to a server command
     * @throws ServerException if a mandatory parameter is missing
     */
    @SuppressWarnings("rawtypes")
    public static ServerCommandReference createServerAlgoFrom(
            List<? extends ClcObject> sources,
            Map<String, Parameter<?>> algoParameter,
            String commandId,
            PersistenceStructure outDir,
            boolean useGroupedOutput) throws ServerException {
        // The parameters of this reference are modified in place below, and this same reference is
        // what the method returns.
        ServerCommandReference commandRef = CommandHelper.getInstance().getServerCommandReference(commandId);
        // The cast assumes the id names an algorithm command; any other parameter type raises a
        // ClassCastException here.
        ServerCommandAlgoParameters command = (ServerCommandAlgoParameters) commandRef.getCommandParameters();
        ServerAlgoChannelInput channelInput = null;

        List<ServerAlgoChannelInput> channels = command.getServerAlgoInputChannels();

        // Only the first channel receives the sources; any further channels are left as they are.
        if (channels != null && channels.size() > 0) {
            channelInput = channels.get(0);

        } else {
            // With an empty channel list, a new named channel is created and appended so the
            // source references have a channel to go into.
            channelInput = new ServerAlgoChannelInput();
            channelInput.setName(FROM_ALGO_MESSAGES[2]);
            channels.add(channelInput);

        }

        Map<String, AlgoParameterBean> algoParameterBeans = command.getAlgoBeanParameters();

        List<ClcUrlParameter> sourceRefs = createSourceFrom(sources);
        // References are appended, so entries the channel already holds are kept.
        channelInput.getChannelInputObjectReferences().addAll(sourceRefs);

        // Iterates over the parameters the command declares, not over the caller's map, so caller
        // entries with undeclared ids are ignored.
        for (Map.Entry<String, AlgoParameterBean> entry : algoParameterBeans.entrySet()) {
            String paramId = entry.getKey();
            // A declared parameter missing from the map keeps its existing bean values unless it
            // is mandatory, in which case building stops with a ServerException naming both the
            // command id and the parameter id.
            if (algoParameter.containsKey(paramId)) {
                Object o = algoParameter.get(paramId);
                // A key mapped to null fails this check, so its bean is left untouched.
                if (o instanceof Parameter) {
                    applyTo(paramId, (Parameter) o, algoParameterBeans);
                }
            } else if (entry.getValue().isMandatory()) {
                throw new ServerException(FROM_ALGO_MESSAGES[1] + commandId + FROM_ALGO_MESSAGES[3] + paramId + FROM_ALGO_MESSAGES[4]);
            }
        }

        if (outDir != null) {
            ServerAlgoDestination dest = new ServerAlgoDestination();
            // The destination is the folder level of outDir as chosen by getFolderLevel, not
            // necessarily outDir itself.
            ClcUrlParameter destination = createDestinationFrom(outDir);
            dest.setDestination(destination);
            List<ServerAlgoDestination> dests = command.getServerAlgoDestinations();

            // Added alongside any destinations the template already holds.
            dests.add(dest);
        }

        // Set on every call, overwriting whatever value the template carried.
        command.setUseGroupedOutput(useGroupedOutput);

        return commandRef;
    }

    /**
     * Determine the structure of the output folder and produce a reference.
     *
     * @param outDir the output location; its parent is used unless it is a folder or a container
     * @return a {@link ClcUrlParameter} reference to the resulting output location
     */
    public static ClcUrlParameter createDestinationFrom(PersistenceStructure outDir) {
        PersistenceStructure level = getFolderLevel(outDir);
        ClcUrlParameter destParam = CommandHelper.createRef(level);
        return destParam;
    }


    /**
     * Applies value in {@link Parameter} p to an {@link AlgoParameterBean} in key paramId
     */
    private static void applyTo(String paramId, Parameter<?> p, Map<String, AlgoParameterBean> algoParameterBeans) {
        // Scans every entry instead of looking the key up; since map keys are unique, at most one
        // bean is updated.
        for (Map.Entry<String, AlgoParameterBean> entry : algoParameterBeans.entrySet()) {
            if (paramId.equals(entry.getKey())) {
                applyToExternal(p, entry.getValue());
            }
        }
    }

    /**
     * Returns a new list with one reference per source, in source order; null input gives an empty
     * list rather than null, which lets the builder add the result without a null check.
     */
    public static List<ClcUrlParameter> createSourceFrom(List<? extends ClcObject> sources) {
        List<ClcUrlParameter> refs = new ArrayList<ClcUrlParameter>();
        if (sources == null) {
            return refs;
        }
        for (ClcObject el : sources) {
            refs.add(CommandHelper.createRef(el));
        }

        return refs;
    }

    /**
     * Replaces the bean's values with those held by p rather than merging them.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void applyToExternal(Parameter<?> p, AlgoParameterBean value) {
        try {
            p.getValues();
            // Clearing happens before the type check, so if URL conversion fails below, the bean
            // is left with no values and only a warning is logged.
            value.getValues().clear();
            // Chosen by the parameter's declared type: ClcUrlBean or any subtype goes through URL
            // conversion, everything else is copied directly.
            if (ClcUrlBean.class.isAssignableFrom(p.getType())) {

                try {
                    List values = UrlParameterHelper.createFrom((List<ClcUrlBean>) p.getValues());
                    value.getValues().addAll(values);
                } catch (Exception ex) {
                    // A conversion failure is logged with the parameter's long description and not
                    // rethrown, so building the command continues.
                    Logger.getLogger(ServerAlgoCommandFactory.class.getPackage().getName()).log(Level.WARNING, FROM_ALGO_MESSAGES[0] + p.getLongDescription(), ex);
                }

            } else {
                value.getValues().addAll(p.getValues());
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * A FolderObject or a PersistenceContainer is itself the folder level; anything else, such as
     * a single document, is replaced by its parent, so the destination is the structure that holds
     * it.
     */
    private static PersistenceStructure getFolderLevel(PersistenceStructure outDir) {
        PersistenceStructure ref2 = outDir;
        if (ref2 instanceof FolderObject) {
            return outDir;
        }
        PersistenceStructure ref = outDir;
        if (ref instanceof PersistenceContainer) {
            return outDir;
        }
        return outDir.getParent();
    }

    /**
     * Index 0 prefixes the URL conversion warning, index 2 names a newly created channel, and
     * indexes 1, 3 and 4 frame the missing mandatory parameter message.
     */
    private static final String[] FROM_ALGO_MESSAGES;


    // Messages are stored XOR-encoded and decoded once when the class is loaded.
    static {
        String[] encoded = {"", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key cycles through five values by position modulo 5; for example the
                // character at position 7 gets 7 % 5 = 2 and is XORed with 93.
                switch (pos % 5) {
                    case 0:
                        key = 17;
                        break;
                    case 1:
                        key = 57;
                        break;
                    case 2:
                        key = 93;
                        break;
                    case 3:
                        key = 104;
                        break;
                    default:
                        key = 31;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interning returns the pooled canonical instance of each decoded string.
            decoded[index] = new String(chars).intern();
        }
        FROM_ALGO_MESSAGES = decoded;
    }
}
