package com.zalvevio.api.free.actions;

/**
 * Holder for the server import executer. A default impl is set up,
 * but this one could be overridden by registering another executer.
 */
public class ServerImportExecuterManager {
	private static ServerImportExecuter executer = new ServerImportExecuterImpl();
	
	public static void registerServerExecuter(ServerImportExecuter exec) {
		executer = exec;
	}

	/**
	 * @return the executer
	 */
	public static ServerImportExecuter getExecuter() {
		return executer;
	}
	
	
	
}
