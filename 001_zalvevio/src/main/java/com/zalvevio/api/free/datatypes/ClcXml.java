package com.zalvevio.api.free.datatypes;

/**
 * The contents of a file in the program's XML format, as the import of such a file gives it
 * before its objects are read.
 */
public class ClcXml extends AbstractClcObject {

    private static final long serialVersionUID = -1529403542716367209L;

    private final String xml;

    /**
     * The name goes to the object holder. The XML text is kept as given and is never changed
     * afterwards.
     */
    public ClcXml(String name, String xml) {
        super();
        getObjectHolder().setName(name);
        this.xml = xml;
    }

    /**
     * The XML text.
     */
    public String getXml() {
        return xml;
    }

    @Override
    public String getClassKey() {
        return "clc_xml";
    }

}
