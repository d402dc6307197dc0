/*
 * Runnable whose run prints one string to standard output; the string is unmasked once, when the
 * class loads, by XORing each char with a cycle of five keys.
 */
package com.zalvevio.plugins;

/**
  * Prints a fixed message to standard output.
  */
class PrintMessage implements Runnable {
	final DialogTaskRunner outer;
	private static final String strings;
	/* 
    * Decodes the XOR-masked message.
	*/ 

	static {
			 	char[]  arr = "".toCharArray();
				final int sz = arr.length;
				int i = 0;
		 	 if (arr.length > 0) do {
				int p = i % 5;
				// Key is chosen by index modulo 5, so index 7 gives p == 2 and uses 0x47.
				int key = p == 0 ? 0x0e : p == 1 ? 0x6f : p == 2 ? 0x47 : p == 3 ? 0x12 : 0x0c;
				arr[i] = (char)(arr[i] ^ key);
				i++;
			 } while (i < sz);
			strings = new String(arr).intern();
	}
	
	PrintMessage(DialogTaskRunner outer){
		this.outer = outer;
	}
	public void run() {
		System.out.println(strings);
	}
}
