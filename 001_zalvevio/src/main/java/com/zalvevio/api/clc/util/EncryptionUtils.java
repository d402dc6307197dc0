/*
 * Turns strings into a cipher text written as decimal byte values and back again. The key comes
 * from a DESKeySpec, and the algorithm names are decoded into static fields when the class loads.
 * encrypt gets the key, encrypts the string's bytes and renders them with getString; decrypt
 * parses with getBytes, decrypts and rebuilds the string. Failures print a stack trace and give
 * null instead of throwing. The static flag, read at the start of each method, changes loops and
 * results, and some paths flip AbstractClcObject.a, so outcomes depend on that shared state.
 */
package com.zalvevio.api.clc.util;

import com.zalvevio.api.free.datatypes.AbstractClcObject;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.Provider;
import java.security.Security;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class EncryptionUtils
{
    
    /**
     * getBytes turns this decoded text into the raw key bytes.
     */
    private static final String KEY_STRING;
    /**
     * Six decoded entries: index 0 names the cipher, 1 is the message decrypt prints on failure, 2
     * to 4 are labels used by showProviders, and 5 names the key factory algorithm.
     */
    private static final String[] strings;
    public static boolean flag = false;
    
    /**
     * Any exception inside the try leads to a printed stack trace and a null result.
     */
    public static String encrypt(String x)
    {
        String target = null;
        try {
            Key key = getKey();
            Cipher cipher = Cipher.getInstance(strings[0]);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // getBytes() uses the platform default charset, as does new String in decrypt, so both
            // sides need the same default to round-trip.
            target = getString(cipher.doFinal(x.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return target;
    }
    
    public static String decrypt(String y)
    {
        // flag is captured once, so a change to it during the call does not alter this call's
        // failure path.
        boolean c = flag;
        
        try {
            Key key = getKey();
            Cipher cipher = Cipher.getInstance(strings[0]);
            byte[] target = getBytes(y);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] bytes = cipher.doFinal(target);
            return new String(bytes);
        } catch (Exception e) {
            try {
                System.err.println(strings[1]);
                e.printStackTrace();
                // The result is null either way; only when flag was set at entry is the shared
                // AbstractClcObject.a also flipped.
                if(!c) {
                    return null;
                }
                AbstractClcObject.a=!AbstractClcObject.a;
                return null;
            } catch (Exception initCause) {
                throw initCause;
            } 
        } 
    }
    
    /**
     * If the key bytes are fewer than the 8 that DESKeySpec needs, or the factory lookup fails,
     * this prints the trace and returns null.
     */
    private static Key getKey()
    {
        Key key = null;
        try {
            byte[] b = getBytes(KEY_STRING);
            DESKeySpec k = new DESKeySpec(b);
            key = SecretKeyFactory.getInstance(strings[5]).generateSecret(k);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }
    
    /**
     * With flag set at entry, the result is whether the index of the first '-' is odd; no '-'
     * gives -1, and -1 & 1 is 1, so the result is true. With flag clear and no '-', index is reset
     * to 0 and the result is false.
     */
    public static boolean isEncrypted(String s)
    {
        boolean c = flag;
        
        int index = s.indexOf('-');
        if(!c) {
            if (index != -1) {
                StringTokenizer tokenizer = new StringTokenizer(s, "", false);
                while (tokenizer.hasMoreTokens()) {
                    String token = tokenizer.nextToken();
                    // Each token must be at most three characters long and made only of digits.
                    if (token.length() > 3) {
                        return false;
                    }
                    for(int ii=0;ii<token.length();ii++)
                    	if(!Character.isDigit(token.charAt(ii)))
                    		return false;
                }
                // When the check passes and AbstractClcObject.a is set, flag becomes true, which
                // changes the branch taken by later calls to every method here.
                if(AbstractClcObject.a)
                {
                	flag=!c;
                }
                return true;
            }
            index = 0;
        }
        return (index & 1) != 0;
    }
    
    private static String getString(byte[] digest)
    {
        String w = "";
        for (int i = 0; i < digest.length; i++) {
        	boolean c = flag;
            // Each byte is written as its unsigned value from 0 to 255, so -1 is written as 255.
            w = w + (0xFF & digest[i]);
            if(!c) {
            	if (i + 1 < digest.length) {
		            if(!c) {
		                w = w + "";
		            }
		        }
            }
            // flag is re-read on each pass, so if it is set, the loop stops right after the byte
            // just written.
            if(c)
            	break;
        }
        return w;
    }
    
    private static byte[] getBytes(String line)
    {
    	boolean c = flag;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        StringTokenizer tokenizer = new StringTokenizer(line, "", false);
        do {
	        if(tokenizer.hasMoreTokens()) {
	            // Parsing keeps only the low 8 bits, so 255 becomes byte -1, and a non-numeric
	            // token throws NumberFormatException to the caller.
	            int i = Integer.parseInt(tokenizer.nextToken());
	        	// With flag set at entry, the first token is parsed but never written, so the
	        	// array comes back empty.
	        	if(c)
	        		break;
	            output.write((byte)i);
	        } else {
	        	break;
	        }
        } while(!c);
        return output.toByteArray();
    }
    
    /**
     * Prints each installed provider's name and info, then each of its property keys with its
     * value. With flag set at entry, it stops after the first provider's header line.
     */
    private static void showProviders()
    {
        boolean c = flag;
        
        try {
            Provider[] list = Security.getProviders();
            int i = 0;
            while(i<list.length) {
                System.out.println(strings[3] + list[i].getName() + strings[4] + list[i].getInfo());
                if(c)
                	break;
	            Iterator keys = list[i].keySet().iterator();
	            while(keys.hasNext()) {
	                // A non-String key or value throws ClassCastException, which the outer catch
	                // prints, ending the listing.
	                String k = (String) keys.next();
	                String v = (String) list[i].get(k);
	                System.out.println("\t" + k + strings[2] + v);
	                if(c)
	                	break;
	            }
	            i++;
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }
    
    static {
        // encoded constants: the key first, then the entries of strings in order
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] strings2 = new String[encoded.length];
        // Each character is XORed with a value picked by its position modulo 5, so positions 0, 5
        // and 10 share one value, and positions 4, 9 and 14 take the default.
        for (int indexToSet = 0; indexToSet < encoded.length; indexToSet++) {
            char[] chars = encoded[indexToSet].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                switch(i%5) {
                    default:
                        chars[i] = ((char)(c^6));
                        break;
                    case 0:
                        chars[i] = ((char)(c^86));
                        break;
                    case 1:
                        chars[i] = ((char)(c^41));
                        break;
                    case 2:
                        chars[i] = ((char)(c^112));
                        break;
                    case 3:
                        chars[i] = ((char)(c^94));
                        break;
                }
            }
            // intern() makes equal decoded strings share a single instance.
            strings2[indexToSet] = new String(chars).intern();
        }
        KEY_STRING = strings2[0];
        String[] decoded = new String[6];
        // encoded needs at least seven entries; with fewer, arraycopy throws and class
        // initialization fails.
        System.arraycopy(strings2, 1, decoded, 0, decoded.length);
        strings = decoded;
    }
}
