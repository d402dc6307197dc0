/*
 * Produces SafeFileBrowser instances by loading an implementation class, whose name is set once in
 * the static initializer, through the current thread's context class loader and calling its
 * no-argument constructor. getInstance only delegates to createSafeFileBrowser, so each call
 * builds a new object rather than returning a shared one. The three checked reflection failures
 * are printed and reported to the caller as a null result.
 */
package com.zalvevio.api.clc.safefiles;

/**
 * Factory for creating the Safe File Browser. The implementation of the browser used is
 * loaded at runtime.
 */
public final class SafeFileBrowserFactory {
    private static final String SAFE_FILE_BROWSER_IMPL_FULL_NAME;


    private SafeFileBrowserFactory() {
    }




    /**
     * Creates a new instance of the browser implementation, or returns null if it cannot be loaded.
     */
    public static SafeFileBrowser createSafeFileBrowser(){
        try {
            // Using the context class loader lets the implementation be found when it is visible
            // to the running thread's loader but not to the loader of this factory.
            ClassLoader loader = getContextClassLoader();
            // Passing true runs the implementation's static initializers before the instance is
            // constructed.
            Class clazz = Class.forName(SAFE_FILE_BROWSER_IMPL_FULL_NAME, true,loader);
            SafeFileBrowser safeFileBrowser = (SafeFileBrowser) clazz.newInstance();

            return safeFileBrowser;
        }
        catch (InstantiationException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught failures, so callers must be ready for a null
        // browser.
        return null;
    }

    static {
        String s ="";
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 5) {
                case 0:
                    cs[i] ^= 0x38;
                    continue;
                case 1:
                    cs[i] ^= 0x6a;
                    continue;
                case 2:
                    cs[i] ^= 0x7c;
                    continue;
                case 3:
                    cs[i] ^= 0x6;
                    continue;
                default:
                    cs[i] ^= 0x2C;
            }
        }
        SAFE_FILE_BROWSER_IMPL_FULL_NAME = new String(cs).intern(); //byte-coded
    }

    public static SafeFileBrowser getInstance(){return createSafeFileBrowser();}

    private static ClassLoader getContextClassLoader(){return Thread.currentThread().getContextClassLoader();}
}
