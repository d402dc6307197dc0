package com.zalvevio.client.thin.model.command;

/**
 * The output of a server command once its process has finished; each kind of command has its own subclass.
 */
public abstract class ServerCommandOutput {
}
