/*
 * Holds whether a command is available, the reason when it is not, and the command's name, id and
 * version. The fields are set only in the constructor because no setters exist. toString joins
 * each value after a label that is decoded once, when the class is loaded.
 */
package com.zalvevio.api.server.command.direct;

/**
 * Holds the meta information
 */
public class MetaInformation {

	// Texts are stored XOR-encoded and decoded when the class is loaded
	private static final String VERSION_LABEL = decode("");
	private static final String NAME_LABEL = decode("");
	private static final String REASON_LABEL = decode("");
	private static final String AVAILABLE_LABEL = decode("");
	private static final String ID_LABEL = decode("");

	private boolean isAvailable;
	private String unAvailableReason;
	
	private String commandName;
	private String commandId;
	
	private double commandVersion;

	
	public MetaInformation(boolean isAvailable, String unAvailableReason, String commandName, String commandId,
			double commandVersion) {
		this.isAvailable = isAvailable;
		this.unAvailableReason = unAvailableReason;
		this.commandName = commandName;
		this.commandId = commandId;
		this.commandVersion = commandVersion;
	}

	public boolean isAvailable() {
		return isAvailable;
	}

	public String getUnAvailableReason() {
		return unAvailableReason;
	}

	public String getCommandName() {
		return commandName;
	}

	public String getCommandId() {
		return commandId;
	}

	public double getCommandVersion() {
		return commandVersion;
	}
	
	@Override
	public String toString() {
		// String concatenation prints any null field as "null", and the version in double form,
		// such as "1.0".
		return AVAILABLE_LABEL + this.isAvailable + REASON_LABEL + this.unAvailableReason + NAME_LABEL + this.commandName + ID_LABEL + this.commandId + VERSION_LABEL + this.commandVersion + "";
	}

	private static String decode( String text ) {
		char[] chars = text.toCharArray();
		int index = 0;
		// The guard matters because a do-while runs its body once, which would index chars[0] of a
		// zero-length array.
		if (chars.length > 0) do {
			chars[index] ^= keyAt( index );
			index++;
		} while( index < chars.length );
		return new String( chars ).intern();
	}

	/**
	 * The key repeats every five positions, so index 7 gives 7 % 5 = 2 and returns 98.
	 */
	private static int keyAt( int index ) {
		switch( index % 5 ) {
			case 0:
				return 63;
			case 1:
				return 1;
			case 2:
				return 98;
			case 3:
				return 39;
			default:
				return 126;
		}
	}

}
