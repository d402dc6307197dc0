package com.zalvevio.client.thin.model.executionenvironment;

/**
 * Settings to run a server command on a grid of machines that the server commands.
 */
public class ServerGridExecutionEnvironment {
}
