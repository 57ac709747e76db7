package com.ibm.content.operations.registry.internal;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RegistryUtils {
    private static final String LOG_CLASS = RegistryUtils.class.getName();

    private static final Level LOG_LEVEL = Level.FINEST;

    private static final Logger LOGGER = Logger.getLogger(LOG_CLASS);

    /**
     * Needs an accessible no-argument constructor. Class.newInstance also passes on any exception
     * the constructor throws, even checked ones not declared here.
     */
    public static Object createObject(Class clazz) throws InstantiationException, IllegalAccessException {
        return clazz.newInstance();
    }

    /**
     * Creates an instance of the class named by the given key in the given properties bundle, or of the default
     * class if the key is not found.
     */
    public static Object createObject(String bundleKey, String bundleName, Class defaultClass)
            throws InstantiationException, IllegalAccessException, IOException, ClassNotFoundException {
        // Checked once so the argument arrays below are built only when FINEST logging is on.
        boolean fineLog = LOGGER.isLoggable(LOG_LEVEL);
        if (fineLog) {
            LOGGER.entering(LOG_CLASS, "createObject", new Object[] { bundleKey, bundleName, defaultClass });
        }

        String className = getResourceBundleString(bundleKey, bundleName);
        if (fineLog) {
            LOGGER.logp(LOG_LEVEL, LOG_CLASS, "createObject", "Classname = [{0}].", new Object[] { className });
        }

        Class classObj = null;
        // A key found in the bundle overrides defaultClass. loadClass reports a missing class as
        // RuntimeException, not the declared ClassNotFoundException.
        if (className != null) {
            classObj = loadClass(className);
        } else {
            classObj = defaultClass;
        }
        if (fineLog) {
            LOGGER.logp(LOG_LEVEL, LOG_CLASS, "createObject", "Class Object = [{0}].", new Object[] { classObj });
        }

        Object obj = null;
        // If the key is absent and defaultClass is null, the method returns null rather than
        // throwing.
        if (classObj != null) {
            obj = createObject(classObj);
        }

        if (fineLog) {
            LOGGER.exiting(LOG_CLASS, "createObject", obj);
        }
        return obj;
    }

    /**
     * Looks up the key in every "bundleName.properties" resource visible to the context classloader and returns
     * the first value found, or null.
     */
    public static String getResourceBundleString(String bundleKey, String bundleName) throws IOException {
        boolean fineLog = LOGGER.isLoggable(LOG_LEVEL);
        if (fineLog) {
            LOGGER.entering(LOG_CLASS, "getResourceBundleString", new Object[] { bundleKey, bundleName });
        }

        String result = null;
        ClassLoader l = Thread.currentThread().getContextClassLoader();
        // Matching resources are read in the loader's enumeration order, and the first file that
        // defines the key wins. If there are no such resources, the result is null.
        Enumeration urls = l.getResources(bundleName + ".properties");
        while (urls.hasMoreElements()) {
            URL url = (URL) urls.nextElement();
            Properties prop = new Properties();
            if (fineLog) {
                LOGGER.logp(LOG_LEVEL, LOG_CLASS, "getResourceBundleString", "Loading properties from [{0}].", new Object[] { url } );
            }
            InputStream in = url.openStream();
            // Closed in finally so a failed load does not leak the stream. The IOException then
            // ends the whole search.
            try {
                prop.load(in);
            } finally {
                in.close();
            }
            String r = prop.getProperty(bundleKey);
            if (r != null) {
                if (fineLog) {
                    LOGGER.logp(LOG_LEVEL, LOG_CLASS, "getResourceBundleString", "Property [{0}]=[{1}] found in [{2}].", new Object[] { bundleKey, r, url } );
                }
                result = r;
                break;
            }
        }

        if (fineLog) {
            LOGGER.exiting(LOG_CLASS, "getResourceBundleString", result);
        }
        return result;
    }

    /**
     * Same as {@link #getResourceBundleString(String, String)}, returning the default string if the key is not found.
     */
    public static String getResourceBundleString(String bundleKey, String bundleName, String defaultString)
            throws IOException {
        String bundleString = getResourceBundleString(bundleKey, bundleName);
        if (bundleString != null) {
            return bundleString;
        } else {
            return defaultString;
        }
    }

    /**
     * Determine if one classloader is the parent of another classloader.
     *
     * @param parent The assumed parent classloader
     * @param test The assumed child classloader
     * @return True if test is a child (direct or indirect) of parent. False if test is the same as the parent, or if
     *         test isn't a child of the parent.
     */
    private static boolean isChildLoader(ClassLoader parent, ClassLoader test) {
        boolean result = false;

        // if either parent or test is null then return false immediately
        if ((test == null) || (parent == null))
            return result;

        // check if test is a child of the parent.
        ClassLoader currentParent = test.getParent();
        // Starts from test's parent, so a loader is never its own child and equal loaders give
        // false.
        while (!result && (currentParent != null)) {
            if (currentParent == parent)
                result = true;
            else
                currentParent = currentParent.getParent();
        }

        return result;
    }

    /**
     * Load a given class, choosing between the context classloader of the calling thread and the classloader of
     * this class. The more specific (child) loader is preferred; if the two are unrelated, the context classloader
     * is tried first and this class's classloader is used as a fallback.
     *
     * @param name the full name of the class to be loaded.
     * @return the loaded class
     * @throws RuntimeException if the class cannot be found.
     */
    public static Class loadClass(String name) {

        // find all the relevant classloaders for loading based on potential parent-child relationships
        ClassLoader ctxLoader;
        ClassLoader ownLoader;

        ClassLoader loaderUsed = null;
        boolean doFallbackRetry = false;

        ctxLoader = Thread.currentThread().getContextClassLoader();
        ownLoader = RegistryUtils.class.getClassLoader();

        // Equal non-null loaders match neither test and fall to the unrelated branch, which tries
        // the context loader and then retries.
        if (isChildLoader(ctxLoader, ownLoader)) {
            // This class's classloader is a child of the context classloader, so use that one
            loaderUsed = ownLoader;
        } else if (isChildLoader(ownLoader, ctxLoader)) {
            loaderUsed = ctxLoader;
        } else if ((ctxLoader != null) && (ownLoader != null)) {
            // The two loaders aren't parent and child. We'll use the ctxLoader for the loading,
            // and do an ownLoader retry if forName fails.
            loaderUsed = ctxLoader;
            doFallbackRetry = true;
        } else if (ctxLoader != null) {
            loaderUsed = ctxLoader;
        } else {
            // Reached when the context loader is null. If this class's loader is also null,
            // forName uses the bootstrap loader.
            loaderUsed = ownLoader;
        }

        Class result = null;

        try {
            // Initializes the class, so static initializer errors propagate and are not retried.
            result = Class.forName(name, true, loaderUsed);

        } catch (ClassNotFoundException ncf) {

            if (doFallbackRetry) {
                // retry throwing a Runtime Exception if it fails second time
                try {
                    // The one-argument forName uses this class's defining loader, the same one
                    // held in ownLoader.
                    result = Class.forName(name);
                } catch (ClassNotFoundException ncf2) {
                    // Only the second failure is wrapped; the first exception is dropped.
                    throw new RuntimeException(ncf2);
                }
            } else
                throw new RuntimeException(ncf);
        }

        return result;
    }

}
