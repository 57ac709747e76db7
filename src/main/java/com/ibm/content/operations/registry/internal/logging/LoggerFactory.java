package com.ibm.content.operations.registry.internal.logging;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A factory class that creates a logger backed by the LWP logging factory if
 * that factory class can be loaded, or a standard JDK logger otherwise.
 * The logging classes are only reached through reflection, so this class has
 * no direct link to them.
 */
public class LoggerFactory {
   /** The LWP logger factory class. */
   private static final String LWP_FACTORY_CLASS = "com.ibm.workplace.util.logging.Log";
   /** The java.util.logging logger class. */
   private static final String JDK_FACTORY_CLASS = "java.util.logging.Logger";

   /** The class object for the LWP logger factory. */
   private static Class lwpFactory = null;
   /** The method to create an LWP logger instance. */
   private static Method lwpFactoryMethod = null;
   /** The LWP logger interface class. */
   private static Class lwpLoggerInterface = null;
   /** The class object for the JDK logger factory. */
   private static Class wasFactory = null;
   /** The method to create a JDK logger instance. */
   private static Method wasFactoryMethod = null;

   /**
    * Given a class, create a logger to which rudimentary diagnostic messages can be written.
    *
    * @param  c  The class for which a logger should be created.
    * @return The new logger object.
    */
   public static Logger getLogger(Class c) {
      // Class.forName only checks that the LWP factory can be loaded; any exception it throws
      // selects the JDK logger instead.
      try {
         Class.forName(LWP_FACTORY_CLASS);
         return getLwpLogger(c);
      } catch (Exception e) {
         // The JDK logger is named after the class and given a resource bundle derived from its
         // package.
         return getWasLogger(c.getName(), resourceBundleName(getPackageName(c)));
      }
   }

   /**
    * Falls back to parsing the class name when getPackage() returns null. Example: "a.b.C" gives
    * "a.b"; a name with no dot gives "".
    */
   private static String getPackageName(Class c) {
      String packageName;
      if (c.getPackage() == null) {
         String name = c.getName();
         int lastIndexOf = name.lastIndexOf('.');
         if (lastIndexOf > 0) {
            packageName = name.substring(0, lastIndexOf);
         } else {
            packageName = "";
         }
      } else {
         packageName = c.getPackage().getName();
      }
      return packageName;
   }

   /**
    * Given a package name, return a resource bundle name as a directory within
    * this package and a file of this same name.
    *
    * @param  packageName  The package for which a resource bundle name is needed.
    * @return A resource bundle name.
    */
   private static String resourceBundleName(String packageName) {
      // The bundle is the package plus its own last segment. Example: "x.y.logging" gives
      // "x.y.logging.logging"; a package with no dot, including "", is returned unchanged.
      int lastIndexOf = packageName.lastIndexOf('.');
      String bundleName;
      if (lastIndexOf == -1) {
         bundleName = packageName;
      } else {
         bundleName = packageName + "." + packageName.substring(lastIndexOf + 1);
      }
      return bundleName;
   }

   /**
    * Given a class, create a logger to which rudimentary diagnostic messages can be written.
    * This method is called if the LWP logger factory class is available.
    *
    * @param  c  The class for which a logger should be created.
    * @return A proxy logger wrapping the LWP logger object.
    */
   private static Logger getLwpLogger(Class c) {
      Object lwpLogger = null;

      try {
         // The reflective lookups are cached in static fields, so only the first call pays for
         // them.
         if (lwpFactory == null) {
            lwpFactory = Class.forName(LWP_FACTORY_CLASS);
         }
         if (lwpLoggerInterface == null) {
            lwpLoggerInterface = Class.forName("com.ibm.workplace.util.logging.LogMgr");
         }

         if (lwpFactoryMethod == null) {
            lwpFactoryMethod = lwpFactory.getMethod("get", Class.class);
         }

         // "get" is static, so it is invoked with a null receiver.
         lwpLogger = lwpFactoryMethod.invoke(null, c);

      } catch (Exception e) {
         // On failure lwpLogger stays null, and a proxy around null is still returned.
         e.printStackTrace();
      }

      // The proxy lets Logger calls reach the LWP object without compiling against its types.
      return (Logger)Proxy.newProxyInstance(LoggerFactory.class.getClassLoader(), new Class[]{Logger.class}, new LwpLoggerWrapper(lwpLogger, new Class[] {lwpLoggerInterface}));
   }

   /**
    * Create a logger to which rudimentary diagnostic messages can be written.
    * This method is called if the LWP logger factory class is not available.
    *
    * @param  loggerName  The name of the logger to be created.
    * @param  resourceBundleName  The resource bundle name for the logger.
    * @return A new java.util.logging logger object.
    */
   private static Logger getWasLogger(String loggerName, String resourceBundleName) {
      Object jdkLogger = null;

      try {
         if (wasFactory == null) {
            wasFactory = Class.forName(JDK_FACTORY_CLASS);
         }

         if (wasFactoryMethod == null) {
            // java.util.logging.Logger.getLogger(String, String) takes the logger name and a
            // resource bundle name.
            wasFactoryMethod = wasFactory.getMethod("getLogger", new Class[]{String.class, String.class});
         }

         jdkLogger = wasFactoryMethod.invoke(null, new Object[]{loggerName, resourceBundleName});

      } catch (Exception e) {
         // On failure jdkLogger stays null and is still wrapped.
         e.printStackTrace();
      }

      return new JdkLoggerWrapper(jdkLogger);
   }
}
