/*
 * Builds a ClassLoaderObjectInputStream over the given stream, passing
 * ApplicationContext.PLUGIN_CLASS_LOADER when it is set and the loader that loaded this class when
 * it is null.
 */
package com.zalvevio.api.base.io;

import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.data.streams.ClassLoaderObjectInputStream;

import java.io.IOException;
import java.io.InputStream;

public class ObjectInputStream_Clc extends ClassLoaderObjectInputStream {

    public ObjectInputStream_Clc(InputStream inputStream) throws IOException {
        super(inputStream, ApplicationContext.PLUGIN_CLASS_LOADER != null ?
                             ApplicationContext.PLUGIN_CLASS_LOADER :
                             ObjectInputStream_Clc.class.getClassLoader());
    }
    
}
