package com.zalvevio.api.base.test;

/**
 * TPResultType for a test that has gone wrong.
 */
public class TPResultTypeBad implements TPResultType
{
       
    private String msg;
    private static final String typeDesc = "";
    
    /**
     * Constructor for TPResultTypeBad
     * @param msg a message
     */
    public TPResultTypeBad (String msg)
    {
        this.msg = msg;
    }
    
    /**
     * Static constructor.
     * 
     * @param msg
     *            a message
     * @return an instance of TPResultTypeBad, containing msg.
     */
    public static TPResultTypeBad instance(String msg)
    {
        return new TPResultTypeBad(msg);
    }

    /**
     * @return the message
     */
    public String getMessage()
    {
        return msg;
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
