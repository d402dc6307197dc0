/*
 * Checked wizard exception whose message is always the description of one of three
 * ClcWizardExceptionType constants. The private constructor of the type class means these
 * constants are the only instances, and their descriptions are decoded in the static initializer.
 */
package com.zalvevio.api.free.wizard.dynamic;

public class ClcWizardException extends Exception {

	private static final long serialVersionUID = 4021935494444736840L;

	
	/**
	 * The message is taken from the type's toString, which returns its description.
	 */
	public ClcWizardException(ClcWizardExceptionType clcWizardExceptionType) {
		super(clcWizardExceptionType.toString());
	}

	public static final class ClcWizardExceptionType{
		private ClcWizardExceptionType(String description) {
			this.description = description;
		}
		private String description;

		@Override
		public String toString() {
			return description;
		}
	}

	public static final ClcWizardExceptionType CANTMOVEPREVIOUS;
	public static final ClcWizardExceptionType CANTMOVENEXT; 
	public static final ClcWizardExceptionType CANTFINISH;
	static{
		// Descriptions are stored XOR-encoded and decoded once when the class is loaded
		String[] encoded = { "", "", "" };
		String[] tmp = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			tmp[index] = decode(encoded[index]);
		}
		CANTMOVEPREVIOUS = new ClcWizardExceptionType(tmp[0]);
		CANTMOVENEXT = new ClcWizardExceptionType(tmp[1]);
		CANTFINISH = new ClcWizardExceptionType(tmp[2]);
	}

	/**
	 * Same scheme as the other decoder in this code, but with its own five-key cycle.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i%5) {
			case 0: key=0x2A; break;
			case 1: key=0x73; break;
			case 2: key=0x71; break;
			case 3: key=0x61; break;
			default: key=0x08;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
