/*
 * There are two logging paths here. LoggerFactory and CorLoggerFactory both end, for CorUtils, in
 * the JDK logger of that class's name and turn message keys into text from the package bundle.
 * LwpLoggerWrapper is the invocation handler behind a Logger proxy, passing calls on to a host
 * object through the methods of the interfaces it is given.
 */
package com.ibm.content.operations.registry.internal.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.content.operations.registry.internal.CorUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import org.junit.jupiter.api.Test;

public class LoggerFactoryTest {

    /** A host logger interface in the shape LwpLoggerWrapper forwards to. */
    public interface HostLog {
        boolean isErrorEnabled();
        void error(String text, String methodName);
    }

    @Test
    public void jdkLoggersFormatTheirPackageBundleKeys() {
        // Records for CorUtils are expected on the JDK logger named after that class, so the
        // handler is attached there.
        java.util.logging.Logger jdk = java.util.logging.Logger.getLogger(CorUtils.class.getName());
        List<LogRecord> records = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) { records.add(record); }
            public void flush() { }
            public void close() { }
        };
        jdk.addHandler(handler);
        // Parent handlers are switched off so that only this handler sees the records; finally
        // restores both settings.
        jdk.setUseParentHandlers(false);
        try {
            LoggerFactory.getLogger(CorUtils.class).error("err.createObject_failed_1", "test", new Object[] { "a.B" }, null);
            CorLoggerFactory.getLogger(CorUtils.class).warn("err.method_invoke_exception_2", "test", new Object[] { "m", "boom" });
        } finally {
            jdk.removeHandler(handler);
            jdk.setUseParentHandlers(true);
        }
        // error puts the parameters in while building the record, so getMessage already holds the
        // final text.
        assertEquals("No object could be created from class a.B.", records.get(0).getMessage());
        // warn leaves the parameters in the record, so they only appear once a formatter applies
        // them.
        assertEquals("The method m failed: boom", new SimpleFormatter().formatMessage(records.get(1)));
    }

    @Test
    public void lwpWrapperForwardsToTheHostLoggerAndAnswersFalseWithoutOne() {
        List calls = new ArrayList();
        HostLog host = new HostLog() {
            public boolean isErrorEnabled() { return true; }
            public void error(String text, String methodName) { calls.add(text + "@" + methodName); }
        };
        Logger logger = proxy(host);
        assertTrue(logger.isErrorEnabled());
        logger.error("failed", "run");
        assertEquals(List.of("failed@run"), calls);
        // HostLog has no isInfoEnabled, so the wrapper answers false.
        assertFalse(logger.isInfoEnabled());

        // Without a host, every check answers false and every call does nothing, which is why
        // calls still holds one entry.
        Logger none = proxy(null);
        assertFalse(none.isErrorEnabled());
        none.error("failed", "run");
        assertEquals(1, calls.size());
    }

    /**
     * The proxy sends every Logger call to LwpLoggerWrapper, which looks for a matching method on
     * the host through HostLog.
     */
    private static Logger proxy(Object host) {
        return (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(), new Class[] { Logger.class },
                new LwpLoggerWrapper(host, new Class[] { HostLog.class }));
    }
}
