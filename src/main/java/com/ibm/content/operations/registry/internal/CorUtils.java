/*
 * Reads configuration for the registry plugin and reaches Eclipse and OSGi services through
 * reflection, tolerating the absence of any looked-up class. The static initializer resolves each
 * optional class once, leaving its field null when loading fails, and then runs initCOR, which
 * copies three settings into JVM system properties. findSetting is the shared lookup: command-line
 * arguments, then plugin preferences, then system properties, then the plugin's resource strings.
 * createObjectFromSetting turns a setting into an instance of the named class, and
 * getExtensionRegistry finds and caches the registry through JNDI or a reflective static factory
 * method.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;

import java.lang.reflect.Method;

import javax.naming.InitialContext;

import org.eclipse.core.runtime.IExtensionRegistry;

public class CorUtils {

    private static final Logger logger = LoggerFactory.getLogger(CorUtils.class);

    public static final String COR_PLUGIN_ID = "com.ibm.content.operations.registry"; //$NON-NLS-1$

    public static final String DEFAULT_CONTENTLOCATIONFACTORY_KEY = 
    	COR_PLUGIN_ID + ".location.factory.default";

	public static final String CONTENT_STATELOCATION_KEY =
    	COR_PLUGIN_ID + ".statelocation";

	protected static final String COR_URIMAPCACHE = "cor.urimap.cache"; //$NON-NLS-1$
	
    /**
     * The default maximum size of the URI map cache.
     */
    protected static final int DEFAULT_CACHE_MAXSIZE = 2048;

    /**
     * The default increment for the cache flush function.
     */
    protected static final int DEFAULT_CACHE_FLUSHINCREMENT = 512;

    /**
     * Maximum URI map cache size specified.
     */
    public static final String CACHE_MAXSIZE_KEY = 
    	COR_PLUGIN_ID + ".cache.maxsize";

    /**
     * Increment by which URI map cache size will be grow to.
     */
    public static final String CACHE_FLUSHINCREMENT_KEY = 
    	COR_PLUGIN_ID + ".cache.flushincrement";

    // Extension Registry Interface
    private static Class registryFactoryClass = null;
    /**
     * Cached by getExtensionRegistry once a lookup succeeds; while it is null, each call repeats
     * the whole lookup.
     */
    private static IExtensionRegistry extReg = null;
    
    // Platform and Plugin class
    private static Class platformClass = null;
    private static Class pluginClass = null;
    /**
     * Holds the value of the static field Plugin.PLUGIN_PREFERENCE_SCOPE, which getPluginPrefRoot
     * uses as a node name under the preference root; null when Plugin or that field cannot be
     * loaded.
     */
    private static Object PLUGIN_PREF_SCOPE = null;
    
    // Eclipse Preference classes and values
    private static Class prefServiceClass = null;
    private static Class eclipsePrefClass = null;
    private static Class prefClass = null;
    /**
     * This and the next two fields are filled lazily by getPrefService, getPrefRoot and
     * getPluginPrefRoot; null means not yet obtained or the last attempt failed, and the getter
     * tries again on its next call.
     */
    private static Object prefService = null;
    private static Object prefRoot = null;
    private static Object pluginPrefRoot = null;
    
    // CORE classes
    private static Class ipathClass = null;
    private static Class bundleClass = null;

	// Initialized for application (Eclipse setting) values
	private static boolean initialized = false;
	
    static {
        // Each lookup catches Throwable, so a missing class or a linkage error leaves only that
        // field null; later uses either test the field for null or run inside a try block that
        // absorbs the resulting failure.
        try {
            registryFactoryClass = Class.forName("com.ibm.wkplc.extensionregistry.ExtensionRegistryFactory"); //$NON-NLS-1$
        }
        catch (Throwable ntfe) {
            registryFactoryClass = null;
        }

        try {
            platformClass = Class.forName("org.eclipse.core.runtime.Platform"); //$NON-NLS-1$
        }
        catch (Throwable ntfe) {
            platformClass = null;
        }

        try {
            pluginClass = Class.forName("org.eclipse.core.runtime.Plugin"); //$NON-NLS-1$
            // If Plugin loads but reading the field fails, pluginClass is set back to null and
            // PLUGIN_PREF_SCOPE stays null.
            PLUGIN_PREF_SCOPE = pluginClass.getField("PLUGIN_PREFERENCE_SCOPE").get(null); //$NON-NLS-1$
        }
        catch (Throwable ntfe) {
            pluginClass = null;
        }
        
        try {
        	prefServiceClass = Class.forName("org.eclipse.core.runtime.preferences.IPreferencesService"); //$NON-NLS-1$
        }
        catch(Throwable ntfe) {
        	prefServiceClass = null;
        }

        try {
        	eclipsePrefClass = Class.forName("org.eclipse.core.runtime.preferences.IEclipsePreferences"); //$NON-NLS-1$
        }
        catch(Throwable ntfe) {
        	eclipsePrefClass = null;
        }

        try {
        	prefClass = Class.forName("org.osgi.service.prefs.Preferences"); //$NON-NLS-1$
        }
        catch(Throwable ntfe) {
        	prefClass = null;
        }
        
        try {
        	ipathClass = Class.forName("org.eclipse.core.runtime.IPath"); //$NON-NLS-1$
        }
        catch(Throwable ntfe) {
        	ipathClass = null;
        }

        try {
        	bundleClass = Class.forName("org.osgi.framework.Bundle"); //$NON-NLS-1$
        }
        catch(Throwable ntfe) {
        	bundleClass = null;
        }

        initCOR();
        // initCOR has just set the flag to true; clearing it here means the first explicit initCOR
        // call after class loading repeats all three settings steps.
        initialized = false;
    }
    
    public CorUtils() {
        super();
    }

	/**
	 * Runs the three settings steps only while initialized is false, then sets it, so later calls
	 * do nothing until the flag is cleared.
	 */
	public final static void initCOR() {
        if (!initialized ) {
           assertSpecifiedDefaultCLFType();
           assertContentStateLocation();
           assertCacheMaxSizeSetting();
        }
        initialized = true;
    }

    /**
     * Locate and assert the specified location factory.
     */
    private static void assertSpecifiedDefaultCLFType() {
    	
        // Publishing the found value as a system property lets code that reads only
        // System.getProperty see a value that came from the command line, preferences or resource
        // strings; a missing or empty setting leaves any existing property as it was.
        String key = DEFAULT_CONTENTLOCATIONFACTORY_KEY;
        String val = findSetting(key);
        if ((val != null) && !val.equals("")) 
        	System.getProperties().setProperty(key, val);
    }

    /**
     * Locate and assert the uri map cache max size setting.
     */
    private static void assertCacheMaxSizeSetting() {
    	
        // Same handling as the location factory setting, applied to the cache max size key.
        String key = CACHE_MAXSIZE_KEY;
        String val = findSetting(key);
        if ((val != null) && !val.equals("")) 
        	System.getProperties().setProperty(key, val);
    }

    /**
     * Locate and assert the content state location setting, falling back
     * to the plugin's bundle state location.
     */
    private static void assertContentStateLocation() {
    	
        String key = CONTENT_STATELOCATION_KEY;
        String val = findSetting(key);
        if ((val != null) && !val.equals("")) {
        	System.getProperties().setProperty(key, val);
        }
        else {
            // Without an explicit setting, the value is Platform.getStateLocation for this
            // plugin's bundle, converted with IPath.toOSString; any exception on the way is only
            // traced at debug level and leaves the property unset.
            try {
            	// Get the CORE plugin state configuration location.
                Object bundle = getBundle(COR_PLUGIN_ID);
                Class[] clazzes = {bundleClass};
                Object iPath = platformClass.getMethod("getStateLocation", clazzes).invoke(null, bundle); //$NON-NLS-1$
                // A null parameter-type array and a null argument array both mean no parameters,
                // so this finds and calls the no-argument toOSString.
                val = (String)ipathClass.getMethod("toOSString", null).invoke(iPath, null); //$NON-NLS-1$
            	System.getProperties().setProperty(key, val);
            }
            catch(Throwable t) {
              	if (logger.isTraceDebugEnabled()) 
              		logger.traceDebug(CorUtils.class.getName(), "assertContentStateLocation", "Unable get bundle state location.", t); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }
  
    /**
     * Locate the configuration setting by key for the registry plugin.
     * 
     * @param key
     * @return
     */
    private static String findSetting(String key) {
    	return findSetting(key,COR_PLUGIN_ID);
    }
    
    /**
     * Locate the configuration setting by key and plug identifier.
     * 
     * @param key
     * @param pluginId
     * @return
     */
    public static String findSetting(String key, String pluginId) {
        // Tries the sources in a fixed order; each later source is consulted only while the value
        // is still null or empty, and null is returned when the last source, the resource string,
        // is missing or only echoes the key.
        if (logger.isTraceEntryExitEnabled()) logger.traceEntry(CorUtils.class.getName(), "findSetting"); //$NON-NLS-1$

        String val = null;

        /*
         * Check command line arguments for the system initialization
         * parameters.
         */
        String[] cliArgs = getCommandLineArgs();
        // Any argument that contains key anywhere matches, and its value is everything after the
        // first '=': for "-Dcom.ibm.content.operations.registry.cache.maxsize=4096" the cache max
        // size key yields "4096". An argument with nothing after '=' is skipped and the loop goes
        // on; the first match with a value ends it.
        for (int i = 0; ( ( val == null) && ( i < cliArgs.length) ); i++) {
        	if (cliArgs[i].indexOf(key) >= 0) {
	        	int eqindx = cliArgs[i].indexOf("=");  //$NON-NLS-1$
	        	if (eqindx > -1 && (cliArgs[i].length() > (eqindx + 1))) {
	        		val = cliArgs[i].substring(eqindx + 1);
	        	}
        	}
        }

        // A null pluginId skips the preference lookup but not the later steps.
        if ((val == null || val.equals(""))  && (pluginId != null))  //$NON-NLS-1$
        	val = getPluginPreference(key,pluginId);
        
        if ((val == null) || val.equals(""))  //$NON-NLS-1$
            val = System.getProperty(key);

        // treat the property value as MessageBundle key.
        if ( (val == null) || val.equals("")) { //$NON-NLS-1$
        	// For key "a.b" the bundle is asked for "%a.b"; a reply equal to "%a.b" or to "a.b" is
        	// treated as no translation and gives null.
        	String strKey = new StringBuilder("%").append(key).toString(); //$NON-NLS-1$
        	String strBundle = getResourceString(strKey,pluginId);
            if ( (strBundle == null) || strBundle == "" || strBundle.equals(strKey) || strBundle.equals(key)) //$NON-NLS-1$
                val = null;
            else val = strBundle;
        }
        if (logger.isTraceEntryExitEnabled()) logger.traceExit(CorUtils.class.getName(), "findSetting"); //$NON-NLS-1$
        return (val);
    }

    public static Object createObjectFromSetting(String key, String plugin, String defaultClass, ClassLoader classLoader) {
        // Locate the type handler.
        if (logger.isTraceEntryExitEnabled()) logger.traceEntry(CorUtils.class.getName(), "createObjectFromSetting"); //$NON-NLS-1$

        Object iRet = null;
        boolean doFallbackRetry = false;
        
        // Check to see if the property is set
        String className = findSetting(key, plugin);
        // The setting overrides defaultClass; with neither set, nothing is loaded and null is
        // returned without an error being logged.
        if ( (className == null) || className.equals("") ) //$NON-NLS-1$
            className = defaultClass;

        if ( (className != null) && ( !className.equals("") ) ) { //$NON-NLS-1$
            Class clazz = null;
          
            // With no loader given, the choice is between the thread context loader and the loader
            // of this class: if one descends from the other, the descendant is used. Unrelated
            // loaders, which includes both being the same loader, use the context loader with one
            // retry through this class's loader; if only one is non-null, that one is used.
            if ( classLoader == null ) {
            	ClassLoader tccl = Thread.currentThread().getContextClassLoader();
            	ClassLoader mccl = CorUtils.class.getClassLoader();
            	if ( isChildLoader(tccl, mccl) )
            		classLoader = mccl;
            	else
            		if ( isChildLoader(mccl, tccl) )
            			classLoader = tccl;
            		else
                		if (( tccl != null ) && ( mccl != null )) {
                			classLoader = tccl;
                			doFallbackRetry = true;
                    	}
                		else
                			if ( tccl != null )
                				classLoader = tccl;
                			else
                				classLoader = mccl;
            }

            try {
                // If both candidate loaders were null, classLoader is still null here and
                // Class.forName loads through the bootstrap loader.
                clazz = Class.forName( className, true, classLoader );
            }
            catch (ClassNotFoundException notFound) {
           		if ( doFallbackRetry )
					try {
						// The one-argument Class.forName uses the loader that defined CorUtils,
						// the other candidate from the selection above.
						clazz = Class.forName(className);
					} 
           			catch (ClassNotFoundException cnf) {
           		        if (logger.isErrorEnabled()) { 
           		       		ClassLoader mccl = CorUtils.class.getClassLoader();
           		        	logger.error("err.createObject_classnotfound_3", "Start", new Object[] {className, mccl, cnf}); //$NON-NLS-1$ //$NON-NLS-2$
           		        }
           			}
           		else
   		        	if (logger.isErrorEnabled()) {
   		        		logger.error("err.createObject_classnotfound_3", "Start", new Object[] {className, classLoader, notFound}); //$NON-NLS-1$ //$NON-NLS-2$
   		        	}
            }

            // newInstance needs an accessible no-argument constructor; only InstantiationException
            // and IllegalAccessException are caught, so an exception thrown by the constructor
            // itself reaches the caller.
            if (clazz != null) {
                try {
                    iRet = clazz.newInstance();
                }
                catch (InstantiationException ie) {
                	if (logger.isErrorEnabled()) logger.error("err.createObject_instantiationException_2", "Start", new Object[] {className, ie}); //$NON-NLS-1$ //$NON-NLS-2$
                }
                catch (IllegalAccessException iae) {
                	if (logger.isErrorEnabled()) logger.error("err.createObject_illegalAccess_2", "Start", new Object[] {className, iae}); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
            // Null here follows a missing class, a failed retry or a failed instantiation, each
            // already logged above; the caller gets null.
            if (iRet == null) {
            	if (logger.isErrorEnabled()) logger.error("err.createObject_failed_1", "Start", new Object[] {className});  //$NON-NLS-1$ //$NON-NLS-2$
            }
        
            if (logger.isTraceEntryExitEnabled()) logger.traceExit(CorUtils.class.getName(), "createObjectFromSetting"); //$NON-NLS-1$
        }
        
        return iRet;
    }
    
    /**
     * True only when parent appears on child's parent chain, starting at child's own parent, so a
     * loader is not its own child and null on either side gives false. With a loader S as parent
     * of a loader A, isChildLoader(S, A) is true and isChildLoader(A, S) is false.
     */
    private static boolean isChildLoader( ClassLoader parent, ClassLoader child ) {
    	boolean status = false;
    	if (( child != null)  && (parent != null )) {
     		ClassLoader currentParent = child.getParent();
    		while( !status && currentParent != null ) {
    			status = ( currentParent == parent ) == true;
    			currentParent = currentParent.getParent();
    		}
        }
		return status;
    }
    
    /**
     * Finds an Eclipse API to get access to the Command Line arguments.
     * 
     * @return String[]
     */
    private static String[] getCommandLineArgs() {
        
    	// Starts empty and stays empty when Platform is absent or the reflective call throws.
    	String[] args = new String[0];
        if (platformClass != null) {
            try {
            	args = (String[])platformClass.getMethod("getCommandLineArgs", null).invoke(null, null); //$NON-NLS-1$
            }
            catch(Throwable t) {
            	args = new String[0];
            }
        }
        return args;
    }

    /**
     * getPreferencesService is static, hence the null target; when platformClass is null the
     * NullPointerException is absorbed and the lookup is tried again on the next call.
     */
    private static Object getPrefService() {
    	if (prefService == null) {
            try {
            	prefService = platformClass.getMethod("getPreferencesService", null).invoke(null, null); //$NON-NLS-1$
            }
            catch(Throwable t) {
            	prefService = null;
            }
    	}
    	return prefService;
    }
    
    /**
     * Root of the preference tree, taken from the service; a null service makes invoke throw,
     * which leaves prefRoot null.
     */
    private static Object getPrefRoot() {
    	if (prefRoot == null) {
            try {
            	prefRoot = prefServiceClass.getMethod("getRootNode", null).invoke(getPrefService(), null); //$NON-NLS-1$
            }
            catch(Throwable t) {
            	prefRoot = null;
            }
    	}
    	return prefRoot;
    }
    
    /**
     * Child of the root named by PLUGIN_PREF_SCOPE; getPluginPreferences then takes the child
     * named by the plugin id from this node.
     */
    private static Object getPluginPrefRoot() {
    	if (pluginPrefRoot == null) {
            try {
            	Class[] clazzes = {String.class};
            	Method m = eclipsePrefClass.getMethod("node", clazzes); //$NON-NLS-1$
            	Object[] args = {PLUGIN_PREF_SCOPE};
            	pluginPrefRoot = m.invoke(getPrefRoot(), args);
            }
            catch(Throwable t) {
            	pluginPrefRoot = null;
            }
    	}
    	return pluginPrefRoot;
    }
    
    /**
     * Not cached: each call asks the plugin scope node for the child named pluginId, and any
     * failure, including a null scope node, gives null.
     */
    private static Object getPluginPreferences(String pluginId) {
      	Object o = null;
        try {
        	Class[] clazzes = {String.class};
        	Method m = eclipsePrefClass.getMethod("node", clazzes); //$NON-NLS-1$
        	Object[] args = {pluginId};
        	o = m.invoke(getPluginPrefRoot(), args);
        }
        catch(Throwable t) {
        	o = null;
        }
        return o;
    }

    /**
     * Reads key from the plugin's node with null as the default, so an absent key, an absent node
     * or any reflective failure all give null.
     */
    private static String getPluginPreference(String key, String pluginId) {
      	String pref = null;
        try {
        	Class[] clazzes = {String.class, String.class};
        	Method m = prefClass.getMethod("get", clazzes); //$NON-NLS-1$
        	Object o = getPluginPreferences(pluginId);
        	Object[] args = new Object[]{key, null};
        	pref = (String)m.invoke(o, args);
        }
        catch(Throwable t) {
        	pref = null;
        }
        return pref;
    }
    
    /**
     * Looks the bundle up by its symbolic id through Platform.getBundle; failures are traced at
     * debug level and give null.
     */
    private static Object getBundle(String pluginId) {
      	Object bundle = null;
        try {
        	Class[] clazzes = {String.class};
            bundle = platformClass.getMethod("getBundle", clazzes).invoke(null, pluginId); //$NON-NLS-1$
        }
        catch(Throwable t) {
        	bundle = null;
        	if (logger.isTraceDebugEnabled()) {
        		logger.traceDebug(CorUtils.class.getName(), "getBundle", "Unable to get Bundle for id=" + pluginId, t); //$NON-NLS-1$ //$NON-NLS-2$
        	}
        }
        return bundle;
    }

    /**
     * The method is looked up by its declared Bundle and String parameters. Any failure, including
     * a null bundle, gives null.
     */
    private static String getResourceString(String key, String pluginId) {
      	String strBundle = null;
        try {
        	Object bundle = getBundle(pluginId);
            Class[] clazzes = {bundleClass, String.class};
            strBundle = 
                (String)platformClass.getMethod("getResourceString", clazzes). //$NON-NLS-1$
                    invoke(null, bundle, key);
        }
        catch(Throwable t) {
        	strBundle = null;
        }
        return strBundle;
    }
    
    /**
     * Tries a JNDI lookup of the global extension registry name first, then a static
     * getExtensionRegistry method; the first non-null result is cached in extReg and returned on
     * every later call without further lookups.
     */
    public static IExtensionRegistry getExtensionRegistry() {

        if (logger.isTraceEntryExitEnabled()) logger.traceEntry(CorUtils.class.getName(), "getExtensionRegistry"); //$NON-NLS-1$

    	Throwable exc = null;
    	if (extReg == null) {
	    	try {
	    		InitialContext ic = new InitialContext();
	    		extReg = (IExtensionRegistry) ic.lookup("services/extensionregistry/global"); //$NON-NLS-1$
	    	}
	    	catch(Throwable t) {
	    		exc = t;
	    		extReg = null;
	    	}
    	}
    	
        if (extReg == null) {
	    	Method m = null;
	        // The factory class wins when present: Platform is consulted only if the factory class
	        // or its method cannot be found, so a factory method that throws when invoked ends the
	        // search with null.
	        if (registryFactoryClass != null) {
		        try {
		        	m = registryFactoryClass.getMethod("getExtensionRegistry", null); //$NON-NLS-1$
		        } 
		        catch (Exception e) {
		        	if (logger.isInfoEnabled()) logger.info("err.class_access_exception_2", "Start", new Object[] { registryFactoryClass.getName(), e.toString()}, e); //$NON-NLS-1$ //$NON-NLS-2$
		        	m = null;
		        }
	        }
	        if (m == null && (platformClass != null)) {
		        try {
		        	m = platformClass.getMethod("getExtensionRegistry", null); //$NON-NLS-1$
		        } 
		        catch (Throwable t) {
		        	if (logger.isInfoEnabled()) logger.info("err.class_access_exception_2", "Start", new Object[] { platformClass.getName(), t.toString()}, t); //$NON-NLS-1$ //$NON-NLS-2$
		        	m = null;
		        }
	        }
	        if (m != null) {
		        try {
		        	extReg = (IExtensionRegistry)m.invoke(null, null);
		        } 
		        catch (Throwable t) {
		        	if (logger.isErrorEnabled()) logger.error("err.method_invoke_exception_2", "Start", new Object[] { m.getName(), t.toString()}, t); //$NON-NLS-1$ //$NON-NLS-2$
		        	extReg = null;
		        }
	        }
        }

    	if (extReg == null) {
    		// The JNDI failure is logged at info level only when every other route also failed, so
    		// a working fallback hides it.
    		if (exc != null ) { 
    			if (logger.isInfoEnabled())
    				logger.info("info.extensionregistry_initialcontext_exception_1", "Start", new Object[] { exc.toString()}, exc); //$NON-NLS-1$ //$NON-NLS-2$
    		}
    	}
    	
        if (extReg == null) {
        	if (logger.isErrorEnabled()) logger.error("err.unable_to_access_extensionregistry_0", "Start"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        if (logger.isTraceEntryExitEnabled()) logger.traceExit(CorUtils.class.getName(), "getExtensionRegistry", extReg); //$NON-NLS-1$

        return(extReg);
    }
}
