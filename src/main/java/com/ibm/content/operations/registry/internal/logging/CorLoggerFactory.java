package com.ibm.content.operations.registry.internal.logging;

public class CorLoggerFactory {

    /**
     * Gets the logger for the given class.
     *
     * @param cls the class
     * @return the logger
     */
    public static Logger getLogger(Class cls) {
        // Creation is delegated entirely to LoggerFactory, with no caching or checks here.
        return LoggerFactory.getLogger(cls);

    }

}
