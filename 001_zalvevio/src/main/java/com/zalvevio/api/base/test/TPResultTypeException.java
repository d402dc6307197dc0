package com.zalvevio.api.base.test;

/**
 * TPResultType for a test that threw an error.
 */
public class TPResultTypeException implements TPResultType
{
    
    private static final String[] strings = new String[]
    {
        "",
        ""        
    };
    
    private static final String typeDesc = strings[0];
    private String msg;
    private Throwable exp;

    /**
     * Constructor for TPResultTypeException
     * @param e a Throwable
     */
    public TPResultTypeException (Throwable e)
    {
        setException(e);
    }

    
    /**
     * Static constructor for TPResultTypeException
     * 
     * @param e
     *            a Throwable
     * @return an instance of TPResultTypeException, containing e.
     */
    public static TPResultTypeException instance(Throwable e)
    {
        return new TPResultTypeException(e);
    }

    /**
     * Gets the message, which is the exception's class name followed by the
     * exception's message.
     * 
     * @return The message
     */
    public String getMessage()
    {
        return msg;
    }

    /**
     * 
     * @return the Exception.
     */
    public Throwable getException()
    {
        return exp;
    }

    /**
     * Sets the exception.
     * 
     * @param e
     *            a Throwable
     */
    public void setException(Throwable e)
    {
        this.exp = e;
        StringBuffer sb = new StringBuffer(e.getClass().getSimpleName());
        sb.append(strings[1]).append(e.getMessage());
        this.msg = sb.toString();
        if (this.msg == null)
        {
            this.msg = "";
        }
    }

    /**
     * 
     * @return the type description.
     */
    public String getTypeDesc()
    {
        return typeDesc;
    }    

}
