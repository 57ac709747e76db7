/*
 * Each test hands its change to changeAndWait, which returns only after the registry's own thread
 * has delivered the event, so the assertions that follow see the updated COR registries.
 * contribute wraps extension fragments in a plugin element and adds them, not persisted, under the
 * contributor test.dynamic. The class attributes join TESTPLUGIN with a nested class name, so the
 * registry loads the classes of TestPlugin.
 */
package com.ibm.content.operations.registry.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.content.operations.registry.api.COR;
import com.ibm.content.operations.registry.api.ContentType;
import com.ibm.content.operations.registry.api.ContentTypeRegistry;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IRegistryChangeListener;
import org.junit.jupiter.api.Test;

/**
 * Contributions added to and removed from the running extension registry, as plug-ins installed
 * into a running host. The registry delivers its change events on its own thread.
 */
public class RegistryChangeTest {
    private static final String POINT = "com.ibm.content.operations.registry.";
    /**
     * The trailing "$" gives the binary name of a nested class, for example
     * TestPlugin$StoreFactory, which is the form a class loader needs.
     */
    private static final String TESTPLUGIN = "com.ibm.content.operations.registry.testplugin.TestPlugin$";

    private final IExtensionRegistry registry = CorUtils.getExtensionRegistry();

    /**
     * Makes the change and waits, ten seconds at most, for a listener added just before it: the
     * listeners registered earlier have had the event by then.
     */
    private void changeAndWait(Runnable change) throws InterruptedException {
        CountDownLatch delivered = new CountDownLatch(1);
        IRegistryChangeListener last = event -> delivered.countDown();
        registry.addRegistryChangeListener(last);
        change.run();
        // await returns false when ten seconds pass without an event, and that fails the test.
        assertTrue(delivered.await(10, TimeUnit.SECONDS));
        registry.removeRegistryChangeListener(last);
    }

    /**
     * The false argument keeps the contribution non-persisted and the null token is the one the
     * registry was created with; together they are what allow removeExtension to take it out again
     * later. addContribution answers false when the contribution is rejected, which fails the
     * test.
     */
    private void contribute(String extensions) {
        assertTrue(registry.addContribution(new ByteArrayInputStream(("<plugin>" + extensions + "</plugin>").getBytes()),
                ContributorFactorySimple.createContributor("test.dynamic"), false, "test.dynamic", null, null));
    }

    @Test
    public void registriesAnswerWithAddedAndWithoutRemovedContributions() throws Exception {
        // One contribution adds a content type, a location type claimed for the scheme dyn and an
        // action handler whose extension has the simple id dynamicActions.
        changeAndWait(() -> contribute(
                "<extension point='" + POINT + "typeContribution'><contentType id='Test.Dynamic' title='Dynamic'/></extension>"
                + "<extension point='" + POINT + "locationTypeContribution'><locationType id='test.dynamicLocation'"
                + " match.uri.scheme='dyn' class='" + TESTPLUGIN + "StoreFactory'/></extension>"
                + "<extension id='dynamicActions' point='" + POINT + "typeActionHandler'><actionHandler id='refresh'"
                + " contentTypeId='Test.Dynamic' label='Refresh' class='" + TESTPLUGIN + "Action'/></extension>"));

        ContentTypeRegistry types = COR.getContentTypeRegistry();
        ContentType dynamic = types.getContentType("Test.Dynamic");
        assertEquals("Dynamic", dynamic.getTitle());
        assertEquals(Set.of("test.dynamicLocation"), COR.getContentLocationRegistry().getContentLocationTypeIdsByScheme("dyn"));
        assertEquals("Refresh", types.getTypeAction(dynamic, "refresh").getLabel(null));
        assertEquals(1, types.getTypeActions(dynamic).length);

        // The unique id of an extension is its contributor name, a dot and its simple id, which
        // gives test.dynamic.dynamicActions.
        changeAndWait(() -> registry.removeExtension(registry.getExtension("test.dynamic.dynamicActions"), null));
        // The dynamic handle read before the removal still answers; only its removed action has
        // gone.
        assertNull(types.getTypeAction(dynamic, "refresh"));
        // The open action on test.document, contributed through plugin.xml, survives the removal.
        assertNotNull(types.getTypeAction(types.getContentType("test.document"), "open"));
    }

    @Test
    public void clearingListenerEmptiesOnlyOnAWatchedPoint() throws Exception {
        // The map is a mutable copy because Map.of is immutable and the listener clears it.
        Map held = new HashMap(Map.of("key", "value"));
        // No reference is kept, so the map can only empty if the constructor registers the
        // listener with the registry itself.
        new CollectionClearingRegistryChangeListener(held, Constants.EXTPOINT_NAMESPACE,
                new String[] { Constants.EXTPOINT_CONTENT_TYPE_CONTRIB });

        // operationFilter is not among the watched points, so the map keeps its single entry.
        changeAndWait(() -> contribute("<extension point='" + POINT + "operationFilter'><filter locationTypeId='test.none'"
                + " class='" + TESTPLUGIN + "HiddenFilter'/></extension>"));
        assertEquals(1, held.size());

        // typeContribution is watched, so this change clears the map.
        changeAndWait(() -> contribute("<extension point='" + POINT + "typeContribution'><contentType id='test.cleared'/></extension>"));
        assertTrue(held.isEmpty());
    }
}
