package com.zalvevio.api.base.test;

import com.zalvevio.api.base.session.TestManager;

/**
 * Base class for testable objects.
 */
public abstract class Testable
{

    public static int flag = 0;
    
    protected static TestManager tm;
    
    static
    {
        try
        {
            tm = TestManager.getInstance();
        } 
        catch (Exception e)
        {
            // no test manager available
        }
    }
    /**
     * 
     * @return If the test has an deviating name, this is the name. If not, an
     *         empty string is returned.
     */
    public String alternativeName()
    {
        return "";
    }
    
    public void setUp()
    {
    }
    
    public void tearDown()
    {
    }
    
    /**
     * 
     * @return A short description of the test.
     */
    public String getDescription()
    {
        return null;
    }
    
    /**
     * 
     * @return True if alternativeName should be used. False if the name of the
     *         actual class is to be used.
     */
    public boolean useAlternativeName()
    {
        return false;
    }

    public boolean noDescriptionInLog()
    {
        return false;
    }

    public boolean isSlow()
    {
        return false;
    }

    public boolean isGUI()
    {
        return false;
    }

    /**
     * 
     * @return the component under test.
     */

    public abstract Object getTestedComponent();

    /**
     * 
     * @return a TPResultTypeOK
     */
    protected TPResultTypeOK ok()
    {
        return TPResultTypeOK.instance();
    }

    /**
     * 
     * @param s
     *            a String
     * @return a TPResultTypeBad with s.
     */
    protected TPResultTypeBad error(String s)
    {
        return TPResultTypeBad.instance(s);
    }

    /**
     * 
     * @param e
     *            an Exception
     * @return a TPResultTypeException with e.
     */
    protected TPResultTypeException error(Exception e)
    {
        return TPResultTypeException.instance(e);
    }
    
    public static int UNOBFUSCATED = 0;



}
