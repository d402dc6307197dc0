/*
 * Wraps an input stream so that bytes read through it are decrypted with a DESede (Triple DES) key
 * built from stored strings. getCipherInputStream restores the key text, the charset name and the
 * algorithm name, then builds the key spec, the key factory and the cipher from them. It returns a
 * CipherInputStream that decrypts as the caller reads. Setup failures inside the try are rewrapped
 * in a plain Exception.
 */
package com.zalvevio.baseimplementation.license;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class Encrypter
{

    /**
     * Index 0 is the key text, index 1 the charset used to turn it into bytes, and index 2 the
     * algorithm name passed to both the factory and the cipher.
     */
    private static final String strings[] = {
            decode(""), decode(""), decode("")
    };



    public Encrypter()
    {
    }

    // Restores a stored string by XOR-ing each character with a five-value key.
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 75;
                break;

            case 1:
                key = 96;
                break;

            case 2:
                key = 95;
                break;

            case 3:
                key = 24;
                break;

            default:
                key = 5;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
        }
        return (new String(ac)).intern();
    }

    /**
     * No data is read here; decryption happens as the caller reads. Closing the returned stream
     * also closes the given one.
     */
    public static InputStream getCipherInputStream(InputStream inputstream)
        throws Exception
    {
        DESedeKeySpec desedekeyspec;
        SecretKeyFactory secretkeyfactory;
        Cipher cipher;
        try
        {
            byte abyte0[] = strings[0].getBytes(strings[1]);
            String s = strings[2];
            // DESedeKeySpec needs at least 24 key bytes; with fewer it throws InvalidKeyException,
            // which is rewrapped below.
            desedekeyspec = new DESedeKeySpec(abyte0);
            secretkeyfactory = SecretKeyFactory.getInstance(s);
            cipher = Cipher.getInstance(s);
        }
        catch(InvalidKeyException invalidkeyexception)
        {
            throw new Exception(invalidkeyexception);
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            throw new Exception(unsupportedencodingexception);
        }
        catch(NoSuchAlgorithmException nosuchalgorithmexception)
        {
            throw new Exception(nosuchalgorithmexception);
        }
        catch(NoSuchPaddingException nosuchpaddingexception)
        {
            throw new Exception(nosuchpaddingexception);
        }
        // Mode 2 is Cipher.DECRYPT_MODE. This call sits outside the try, so a key-spec or key
        // failure here propagates unwrapped through the throws clause.
        cipher.init(2, secretkeyfactory.generateSecret(desedekeyspec));
        return new CipherInputStream(inputstream, cipher);
    }

}
