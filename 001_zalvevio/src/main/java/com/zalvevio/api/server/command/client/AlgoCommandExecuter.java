/*
 * Builds an algorithm server command from parameters, sources and an optional target, then runs it
 * either as a tracked background process or directly through the server facade. executeAlgoCommand
 * hands algorithmClassName to the factory as the command id and passes commanId on to
 * executeCommand as the algorithm name for a background process. executeCommand chooses the path
 * by asking CommandHelper whether any parameter needs a binary upload.
 */
package com.zalvevio.api.server.command.client;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.server.command.CommandHelper;
import com.zalvevio.api.server.command.ServerAlgoCommandFactory;
import com.zalvevio.api.server.facade.impl.ServerFacadeImpl;
import com.zalvevio.api.server.facade.model.exception.ServerException;
import com.zalvevio.client.thin.model.command.ServerCommandReference;

import java.util.List;

/**
 * Execute algorithms on the server as server commands.
 */
public class AlgoCommandExecuter {

    public static void executeAlgoCommand(
            ApplicationContext appContext,
            final AlgoParameters parameters,
            List<? extends ClcObject> sources,
            ClcObject targetProject,
            final String commanId,
            final String algorithmClassName,
            final boolean useGroupedOutput) throws Exception {

        // The algorithm class name serves as the command id here; commanId is used only when a
        // background process is created.
        ServerCommandReference serverCommand = ServerAlgoCommandFactory.createServerAlgoFrom(
                sources,
                parameters,
                algorithmClassName,
                targetProject != null ? targetProject : null,
                appContext,
                useGroupedOutput);

        executeCommand(serverCommand, appContext, parameters, commanId);

    }

    /**
     * Commands that upload binary data are run as a background process; all others are executed directly
     * through the server facade.
     *
     * @throws ServerException
     */
    @SuppressWarnings("rawtypes")
    protected static void executeCommand(ServerCommandReference serverCommand, ApplicationContext appContext, final AlgoParameters parameters, final String actualAlgorithmName) throws ServerException {
        // A non-empty result means some parameters carry binary data to upload, which selects the
        // background path.
        List clcUrlObjectsList = CommandHelper.doesAnyBinaryUpload(parameters);
        if (clcUrlObjectsList.size() > 0) {
            TimeConsumingServerInvocationProcess serverProcess = new TimeConsumingServerInvocationProcess(appContext, actualAlgorithmName, serverCommand, clcUrlObjectsList);
            // Registered with the process manager before it starts, so the process is tracked from
            // the beginning.
            appContext.getProcessManager().addProcess(serverProcess);
            serverProcess.start();
        } else {
            // No uploads are needed, so the command goes straight to the facade.
            ServerFacadeImpl.getFacade().execute(serverCommand);
        }
    }

}
