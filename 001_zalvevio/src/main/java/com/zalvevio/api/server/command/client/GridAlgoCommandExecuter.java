/*
 * Grid variant of the algorithm executor: it builds the same algorithm command through the
 * factory, attaches a grid execution environment to the command parameters, and then reuses the
 * inherited executeCommand to choose between a background upload process and direct facade
 * execution.
 */
package com.zalvevio.api.server.command.client;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.server.command.ServerAlgoCommandFactory;
import com.zalvevio.client.thin.model.command.ServerCommandReference;
import com.zalvevio.client.thin.model.executionenvironment.ServerGridExecutionEnvironment;

import java.util.List;

/**
 * Execute algorithms on the server in a grid execution environment.
 */
public class GridAlgoCommandExecuter extends AlgoCommandExecuter {

    public static void executeGridAlgoCommand(ApplicationContext appContext,
                                              final AlgoParameters parameters,
                                              List<? extends ClcObject> sources,
                                              ClcObject targetProject,
                                              final String commanId,
                                              final String algorithmClassName,
                                              ServerGridExecutionEnvironment gridEnvironmentSettings,
                                              final boolean useGroupedOutput) throws Exception {

        // Built exactly as in executeAlgoCommand, with the class name as command id and a null
        // target leading to no destination.
        ServerCommandReference serverCommand = ServerAlgoCommandFactory.createServerAlgoFrom(
                sources,
                parameters,
                algorithmClassName,
                targetProject != null ? targetProject : null,
                appContext,
                useGroupedOutput);
        // Set after the factory has built the command and before execution, so either execution
        // path carries the grid settings; a null settings object is passed through unchanged.
        serverCommand.getCommandParameters().setExecutionEnvironment(gridEnvironmentSettings);
        // commanId again only names the background process when uploads are needed.
        executeCommand(serverCommand, appContext, parameters, commanId);

    }
}
