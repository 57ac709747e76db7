/*
 * Adapts a java.util.logging.Logger to the package's Logger interface by passing each call to the
 * wrapped JDK logger at a fixed level. Trace events go to FINE, while debug text and entry/exit
 * records go to FINER. Info and warn go to INFO and WARNING, and both error and fatal go to
 * SEVERE. Overloads that take an Object source use its toString() as the source class name. The
 * four-argument info, warn, error and fatal methods call getString to resolve and format text from
 * the JDK logger's resource bundle before they log.
 */
package com.ibm.content.operations.registry.internal.logging;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;

public class JdkLoggerWrapper
  implements Logger {
    /**
     * The JDK logger that every call is passed to; it is assigned only in the constructor, after
     * the null and type checks, so no other method checks it for null.
     */
    private java.util.logging.Logger _impl;

    /**
     * Sole constructor
     * 
     * @param impl the logger implementation
     * @throws NullPointerException in case the provided parameter is null
     * @throws IllegalArgumentException in case the provided parameter is not
     *           supported
     */
    public JdkLoggerWrapper(Object impl) {
        if (impl == null)
            throw new NullPointerException("impl");

        // The parameter is typed Object, so the type is checked here at run time; anything other
        // than a java.util.logging.Logger is rejected with IllegalArgumentException and no wrapper
        // is built.
        if (impl instanceof java.util.logging.Logger)
            _impl = (java.util.logging.Logger)impl;
        else
            throw new IllegalArgumentException("impl");

        // Once the wrapper is set up, it logs the wrapped logger's name and level at FINER;
        // getLevel() returns null when the level is inherited from a parent, so the text can read
        // "(null)".
        if (isTraceDebugEnabled())
            traceDebug("JdkLoggerWrapper: " + _impl.getName() + " (" +
                       _impl.getLevel() + ")");
    }

    /**
     * Returns null when the bundle is null or has no entry for key; otherwise it returns the entry
     * formatted with MessageFormat. For example, an entry "Failed {0} of {1}" with args {3, 5}
     * yields "Failed 3 of 5". Only MissingResourceException is caught, so a null key still throws
     * NullPointerException from ResourceBundle.getString.
     */
    public static String getString(ResourceBundle bundle, String key,
                                   Object[] args) {
        if (bundle == null)
            return null;
        String value;
        try {
            value = bundle.getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
        return value != null ? MessageFormat.format(value, args) : null;
    }

    public void traceEvent(String className, String methodName, String text,
                           Throwable t) {
        _impl.logp(Level.FINE, className, methodName, text, t);
    }

    public void traceEvent(Object source, String methodName, String text,
                           Throwable t) {
        // source.toString() becomes the source class name on the record, so a null source throws
        // NullPointerException before anything is logged; the same holds for every Object-source
        // overload.
        _impl.logp(Level.FINE, source.toString(), methodName, text, t);
    }

    public void traceEvent(String className, String methodName, String text) {
        _impl.logp(Level.FINE, className, methodName, text);
    }

    public void traceEvent(Object source, String methodName, String text) {
        _impl.logp(Level.FINE, source.toString(), methodName, text);
    }

    public void traceEvent(String className, String methodName, String fmt,
                           Object[] args) {
        // args are attached to the record unformatted; the handler's formatter substitutes them
        // into fmt only when the record is published.
        _impl.logp(Level.FINE, className, methodName, fmt, args);
    }

    public void traceEvent(Object source, String methodName, String fmt,
                           Object[] args) {
        _impl.logp(Level.FINE, source.toString(), methodName, fmt, args);
    }

    public void traceEntry(String className, String methodName) {
        // The JDK logger's entering and exiting write at FINER, which is why
        // isTraceEntryExitEnabled tests FINER rather than FINE.
        _impl.entering(className, methodName);
    }

    public void traceEntry(Object source, String methodName) {
        _impl.entering(source.toString(), methodName);
    }

    public void traceEntry(String className, String methodName, Object[] params) {
        _impl.entering(className, methodName, params);
    }

    public void traceEntry(Object source, String methodName, Object[] params) {
        _impl.entering(source.toString(), methodName, params);
    }

    public void traceEntry(String className, String methodName, String param) {
        _impl.entering(className, methodName, param);
    }

    public void traceEntry(String className, String methodName, int param) {
        // entering accepts an Object parameter, so primitives are turned into text first; an int
        // 42 is recorded as "42".
        _impl.entering(className, methodName, Integer.toString(param));
    }

    public void traceEntry(String className, String methodName, boolean param) {
        _impl.entering(className, methodName, Boolean.toString(param));
    }

    public void traceEntry(String className, String methodName, long param) {
        _impl.entering(className, methodName, Long.toString(param));
    }

    public void traceExit(String className, String methodName) {
        _impl.exiting(className, methodName);
    }

    public void traceExit(String className, String methodName, Object result) {
        _impl.exiting(className, methodName, result);
    }

    public void traceExit(String className, String methodName, short result) {
        // Each primitive traceExit overload turns its result into text with the matching toString
        // before calling exiting, so 2.5d is recorded as "2.5" and true as "true".
        _impl.exiting(className, methodName, Short.toString(result));
    }

    public void traceExit(String className, String methodName, byte result) {
        _impl.exiting(className, methodName, Byte.toString(result));
    }

    public void traceExit(String className, String methodName, char result) {
        _impl.exiting(className, methodName, Character.toString(result));
    }

    public void traceExit(String className, String methodName, int result) {
        _impl.exiting(className, methodName, Integer.toString(result));
    }

    public void traceExit(String className, String methodName, long result) {
        _impl.exiting(className, methodName, Long.toString(result));
    }

    public void traceExit(String className, String methodName, float result) {
        _impl.exiting(className, methodName, Float.toString(result));
    }

    public void traceExit(String className, String methodName, double result) {
        _impl.exiting(className, methodName, Double.toString(result));
    }

    public void traceExit(String className, String methodName, boolean result) {
        _impl.exiting(className, methodName, Boolean.toString(result));
    }

    public void traceExit(Object source, String methodName) {
        _impl.exiting(source.toString(), methodName);
    }

    public void traceExit(Object source, String methodName, Object result) {
        _impl.exiting(source.toString(), methodName, result);
    }

    public void traceExit(Object source, String methodName, byte result) {
        _impl.exiting(source.toString(), methodName, Byte.toString(result));
    }

    public void traceExit(Object source, String methodName, short result) {
        _impl.exiting(source.toString(), methodName, Short.toString(result));
    }

    public void traceExit(Object source, String methodName, int result) {
        _impl.exiting(source.toString(), methodName, Integer.toString(result));
    }

    public void traceExit(Object source, String methodName, long result) {
        _impl.exiting(source.toString(), methodName, Long.toString(result));
    }

    public void traceExit(Object source, String methodName, float result) {
        _impl.exiting(source.toString(), methodName, Float.toString(result));
    }

    public void traceExit(Object source, String methodName, double result) {
        _impl.exiting(source.toString(), methodName, Double.toString(result));
    }

    public void traceExit(Object source, String methodName, char result) {
        _impl.exiting(source.toString(), methodName, Character.toString(result));
    }

    public void traceExit(Object source, String methodName, boolean result) {
        _impl.exiting(source.toString(), methodName, Boolean.toString(result));
    }

    public void traceDebug(String text) {
        // This uses log rather than logp, so no source class or method is supplied and the JDK log
        // record infers them from the call stack.
        _impl.log(java.util.logging.Level.FINER, text);
    }

    public void traceDebug(String className, String methodName, String text) {
        _impl.logp(Level.FINER, className, methodName, text);
    }

    public void traceDebug(Object source, String methodName, String text) {
        _impl.logp(Level.FINER, source.toString(), methodName, text);
    }

    public void traceDebug(String className, String methodName, String text,
                           Throwable t) {
        _impl.logp(Level.FINER, className, methodName, text, t);
    }

    public void traceDebug(Object source, String methodName, String text,
                           Throwable t) {
        _impl.logp(Level.FINER, source.toString(), methodName, text, t);
    }

    public void info(String text, String methodName) {
        // methodName is not passed on here or in the other level methods; the message goes to INFO
        // through the JDK convenience method.
        _impl.info(text);
    }

    public void info(String fmt, String methodName, Object[] args) {
        _impl.log(java.util.logging.Level.INFO, fmt, args);
    }

    public void info(String fmt, String methodName, Object[] args, Throwable t) {
        // The JDK log overload that takes a Throwable has no parameter array, so the text is
        // formatted eagerly here. fmt is treated as a resource-bundle key; if the logger has no
        // bundle or the key is missing, fmt itself is logged as is and args are dropped.
        String text = getString(_impl.getResourceBundle(), fmt, args);
        _impl.log(java.util.logging.Level.INFO, text != null ? text : fmt, t);
    }

    public void warn(String text, String methodName) {
        _impl.warning(text);
    }

    public void warn(String fmt, String methodName, Object[] args) {
        _impl.log(java.util.logging.Level.WARNING, fmt, args);
    }

    public void warn(String fmt, String methodName, Object[] args, Throwable t) {
        // Same lookup and fallback as the throwable form of info, logged at WARNING.
        String text = getString(_impl.getResourceBundle(), fmt, args);
        _impl.log(java.util.logging.Level.WARNING, text != null ? text : fmt, t);
    }

    public void error(String text, String methodName) {
        _impl.severe(text);
    }

    public void error(String fmt, String methodName, Object[] args) {
        _impl.log(java.util.logging.Level.SEVERE, fmt, args);
    }

    public void error(String fmt, String methodName, Object[] args, Throwable t) {
        String text = getString(_impl.getResourceBundle(), fmt, args);
        // Same lookup and fallback as the throwable form of info, logged at SEVERE.
        _impl.log(java.util.logging.Level.SEVERE, text != null ? text : fmt, t);
    }

    public void fatal(String text, String methodName) {
        // The JDK has no level above SEVERE, so fatal shares it with error and the two cannot be
        // told apart by level in the output.
        _impl.log(java.util.logging.Level.SEVERE, text);
    }

    public void fatal(String fmt, String methodName, Object[] args) {
        _impl.log(java.util.logging.Level.SEVERE, fmt, args);
    }

    public void fatal(String fmt, String methodName, Object[] args, Throwable t) {
        String text = getString(_impl.getResourceBundle(), fmt, args);
        _impl.log(java.util.logging.Level.SEVERE, text != null ? text : fmt, t);
    }

    public boolean isTraceEnabled() {
        // FINE is the level every traceEvent overload writes at.
        return _impl.isLoggable(java.util.logging.Level.FINE);
    }

    public boolean isTraceDebugEnabled() {
        // FINER is the level both traceDebug and the constructor's startup message use.
        return _impl.isLoggable(java.util.logging.Level.FINER);
    }

    public boolean isTraceEntryExitEnabled() {
        // This matches isTraceDebugEnabled because entry and exit records are also written at
        // FINER.
        return _impl.isLoggable(java.util.logging.Level.FINER);
    }

    public boolean isTraceEventEnabled() {
        return false;
    }

    public boolean isInfoEnabled() {
        return _impl.isLoggable(java.util.logging.Level.INFO);
    }

    public boolean isWarnEnabled() {
        return _impl.isLoggable(java.util.logging.Level.WARNING);
    }

    public boolean isErrorEnabled() {
        return _impl.isLoggable(java.util.logging.Level.SEVERE);
    }

    public boolean isFatalEnabled() {
        // This is identical to isErrorEnabled, since fatal logs at SEVERE.
        return _impl.isLoggable(java.util.logging.Level.SEVERE);
    }
}
