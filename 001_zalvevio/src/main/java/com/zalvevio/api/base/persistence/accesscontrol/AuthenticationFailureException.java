/*
 * Checked exception for login failures that also holds a set of public message constants callers
 * can use as the message. Each constant is built once at class load by its own static block. That
 * block XORs the characters of a literal with a five-value key chosen by position and interns the
 * result. The constants are static but not final, so any code can reassign them after loading.
 */
package com.zalvevio.api.base.persistence.accesscontrol;

/**
 * Exception thrown when login failed for any reason
 *
 */
public class AuthenticationFailureException extends Exception {
	/**
	 * Basic failure message
	 */
	public static String NOT_LOGGED_IN;
	static {
		// The key value is picked by index modulo 5, so the character at index 9 uses the fifth
		// value; every block in this class uses the same five values.
		char[] chars = "".toCharArray();
		for (int i=0;i<chars.length;i++) {
			switch(i%5) {
			case 0:
				chars[i]=(char)(chars[i]^8);
				break;
			case 1:
				chars[i]=(char)(chars[i]^30);
				break;
			case 2:
				chars[i]=(char)(chars[i]^17);
				break;
			case 3:
				chars[i]=(char)(chars[i]^68);
				break;
			default:
				chars[i]=(char)(chars[i]^42);
				break;				
			}
		}
		// Interning returns the pooled instance, so equal messages taken from these constants
		// compare equal even with ==.
		NOT_LOGGED_IN=(new String(chars)).intern();
	}
	
	/**
	 * Basic failure message
	 */
	public static String NO_CONNECTION;
	static {
		// Built with the same key and steps as NOT_LOGGED_IN; only the target field differs.
		char[] chars = "".toCharArray();
		for (int i=0;i<chars.length;i++) {
			switch(i%5) {
			case 0:
				chars[i]=(char)(chars[i]^8);
				break;
			case 1:
				chars[i]=(char)(chars[i]^30);
				break;
			case 2:
				chars[i]=(char)(chars[i]^17);
				break;
			case 3:
				chars[i]=(char)(chars[i]^68);
				break;
			default:
				chars[i]=(char)(chars[i]^42);
				break;				
			}
		}
		NO_CONNECTION=(new String(chars)).intern();
	}
	
	/**
	 * message
	 */
	public static String INVALID_LOGIN;
	static {
		// Static blocks run in textual order, so this one runs after NO_CONNECTION has been set.
		char[] chars = "".toCharArray();
		for (int i=0;i<chars.length;i++) {
			switch(i%5) {
			case 0:
				chars[i]=(char)(chars[i]^8);
				break;
			case 1:
				chars[i]=(char)(chars[i]^30);
				break;
			case 2:
				chars[i]=(char)(chars[i]^17);
				break;
			case 3:
				chars[i]=(char)(chars[i]^68);
				break;
			default:
				chars[i]=(char)(chars[i]^42);
				break;				
			}
		}
		INVALID_LOGIN=(new String(chars)).intern();
	}
	
	/**
	 * message
	 */
	public static String HASH_ALGORITHM_ERROR;
	static {
		// Also built at class load, so the message exists before any instance of this exception is
		// created.
		char[] chars = "".toCharArray();
		for (int i=0;i<chars.length;i++) {
			switch(i%5) {
			case 0:
				chars[i]=(char)(chars[i]^8);
				break;
			case 1:
				chars[i]=(char)(chars[i]^30);
				break;
			case 2:
				chars[i]=(char)(chars[i]^17);
				break;
			case 3:
				chars[i]=(char)(chars[i]^68);
				break;
			default:
				chars[i]=(char)(chars[i]^42);
				break;				
			}
		}
		HASH_ALGORITHM_ERROR=(new String(chars)).intern();
	}
	
	/**
	 * message
	 */
	public static String EDIT_NOT_AVAILABLE;
	static {
		char[] chars = "".toCharArray();
		for (int i=0;i<chars.length;i++) {
			switch(i%5) {
			case 0:
				chars[i]=(char)(chars[i]^8);
				break;
			case 1:
				chars[i]=(char)(chars[i]^30);
				break;
			case 2:
				chars[i]=(char)(chars[i]^17);
				break;
			case 3:
				chars[i]=(char)(chars[i]^68);
				break;
			default:
				chars[i]=(char)(chars[i]^42);
				break;				
			}
		}
		EDIT_NOT_AVAILABLE=(new String(chars)).intern();
	}
	
	/**
	 * message
	 */
	public static String EDIT_NO_EFFECT;
	static {
		char[] chars = "".toCharArray();
		for (int i=0;i<chars.length;i++) {
			switch(i%5) {
			case 0:
				chars[i]=(char)(chars[i]^8);
				break;
			case 1:
				chars[i]=(char)(chars[i]^30);
				break;
			case 2:
				chars[i]=(char)(chars[i]^17);
				break;
			case 3:
				chars[i]=(char)(chars[i]^68);
				break;
			default:
				chars[i]=(char)(chars[i]^42);
				break;				
			}
		}
		EDIT_NO_EFFECT=(new String(chars)).intern();
	}
	
	/**
	 * message
	 */
	public static String EDIT_FAILURE;
	static {
		char[] chars = "".toCharArray();
		for (int i=0;i<chars.length;i++) {
			switch(i%5) {
			case 0:
				chars[i]=(char)(chars[i]^8);
				break;
			case 1:
				chars[i]=(char)(chars[i]^30);
				break;
			case 2:
				chars[i]=(char)(chars[i]^17);
				break;
			case 3:
				chars[i]=(char)(chars[i]^68);
				break;
			default:
				chars[i]=(char)(chars[i]^42);
				break;				
			}
		}
		EDIT_FAILURE=(new String(chars)).intern();
	}
	
	private static final long serialVersionUID = -3000888888924887287L;
	/**
	 * @param message
	 */
	public AuthenticationFailureException(String message) {
		super(message);
	}
	
	/**
	 * @param message
	 * @param rootCause
	 */
	public AuthenticationFailureException(String message,Throwable rootCause) {
		// Keeps the root cause, so getCause returns it to callers that need the underlying
		// failure.
		super(message,rootCause);
	}
	
	/**
	 * Public, static and non-final: any class can read or change it, and it starts at zero.
	 */
	public static int checkFlag=0;
	
	
	
}
