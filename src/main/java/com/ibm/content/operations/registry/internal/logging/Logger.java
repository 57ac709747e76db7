/*
 * Declares the logging calls the registry code makes: trace events, method entry and exit, debug
 * text, and the four message levels info, warn, error and fatal, with an enabled check for each
 * group. Most trace calls come in pairs that name the source either by a class-name String or by
 * an Object, whose toString() JdkLoggerWrapper uses as that name. A caller can test the matching
 * enabled check before building costly arguments, as the wrapper's constructor does with
 * isTraceDebugEnabled before calling traceDebug.
 */
package com.ibm.content.operations.registry.internal.logging;

public interface Logger {
    // issue a traceEvent
    void traceEvent(String className, String methodName, String text,
                    Throwable t);

    void traceEvent(Object source, String methodName, String text, Throwable t);

    void traceEvent(String className, String methodName, String text);

    void traceEvent(Object source, String methodName, String text);

    /**
     * fmt holds a pattern with placeholders such as {0} that are filled from args, so a string
     * need not be concatenated when tracing is off.
     */
    void traceEvent(String className, String methodName, String fmt,
                    Object[] args);

    void traceEvent(Object source, String methodName, String fmt, Object[] args);

    // issue a traceEntry
    void traceEntry(String className, String methodName);

    void traceEntry(Object source, String methodName);

    /**
     * params lists the traced method's arguments; the single String, int, boolean and long
     * overloads cover the one-argument case without building an array.
     */
    void traceEntry(String className, String methodName, Object[] params);

    void traceEntry(Object source, String methodName, Object[] params);

    void traceEntry(String className, String methodName, String param);

    void traceEntry(String className, String methodName, int param);

    void traceEntry(String className, String methodName, boolean param);

    void traceEntry(String className, String methodName, long param);

    // issue a traceExit
    void traceExit(String className, String methodName);

    /**
     * The primitive overloads let a caller trace a result without turning it into an object first;
     * the Object overload takes any other result.
     */
    void traceExit(String className, String methodName, Object result);

    void traceExit(String className, String methodName, short result);

    void traceExit(String className, String methodName, byte result);

    void traceExit(String className, String methodName, char result);

    void traceExit(String className, String methodName, int result);

    void traceExit(String className, String methodName, long result);

    void traceExit(String className, String methodName, float result);

    void traceExit(String className, String methodName, double result);

    void traceExit(String className, String methodName, boolean result);

    void traceExit(Object source, String methodName);

    void traceExit(Object source, String methodName, Object result);

    void traceExit(Object source, String methodName, byte result);

    void traceExit(Object source, String methodName, short result);

    void traceExit(Object source, String methodName, int result);

    void traceExit(Object source, String methodName, long result);

    void traceExit(Object source, String methodName, float result);

    void traceExit(Object source, String methodName, double result);

    void traceExit(Object source, String methodName, char result);

    void traceExit(Object source, String methodName, boolean result);

    // issue a traceDebug
    void traceDebug(String text);

    void traceDebug(String className, String methodName, String text);

    void traceDebug(Object source, String methodName, String text);

    void traceDebug(String className, String methodName, String text,
                    Throwable t);

    void traceDebug(Object source, String methodName, String text, Throwable t);

    // INFO, WARN, ERROR, FATAL
    void info(String text, String methodName);

    /**
     * methodName names the calling method, although JdkLoggerWrapper does not pass it on for these
     * four levels.
     */
    void info(String fmt, String methodName, Object[] args);

    /**
     * The Throwable forms attach an exception to the record; in JdkLoggerWrapper, fmt is first
     * looked up as a key in the logger's resource bundle and formatted with args.
     */
    void info(String fmt, String methodName, Object[] args, Throwable t);

    void warn(String text, String methodName);

    void warn(String fmt, String methodName, Object[] args);

    void warn(String fmt, String methodName, Object[] args, Throwable t);

    void error(String text, String methodName);

    void error(String fmt, String methodName, Object[] args);

    void error(String fmt, String methodName, Object[] args, Throwable t);

    void fatal(String text, String methodName);

    void fatal(String fmt, String methodName, Object[] args);

    void fatal(String fmt, String methodName, Object[] args, Throwable t);

    boolean isTraceEnabled();

    boolean isTraceDebugEnabled();

    boolean isTraceEntryExitEnabled();

    boolean isTraceEventEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();

    /**
     * In JdkLoggerWrapper this answers the same as isErrorEnabled, because error and fatal share
     * one level.
     */
    boolean isFatalEnabled();
}
