/*
 * Declares protected hooks that build key bytes for a general key, a named plugin or a product;
 * each returns null here unless a subclass overrides it.
 */
package com.zalvevio.baseimplementation.license;

public class KeyGenerator {
    
    
    protected byte[] generateKey(long issued,int major,int minor,String c) throws Exception
    {
        return null;
    }
    
    protected byte[] generateKeyFor(String pluginName,long issued,int major,int minor,String c) throws Exception
    {
        return null;
    }
    
    protected byte[] generateKeyForProduct(String productId,long issued,int major,int minor,String c,String version) throws Exception
    {
        return null;
    }
    
}
