/*
 * Checks through COR's content introspector how action and service handlers are gathered for a
 * URI. The handlers are gathered from the content type and its parents and from the location,
 * given labels that depend on the location, removed by declared or passed-in filters, and
 * overridden by a location's own services. Two helpers support the checks: labels turns handlers
 * into an id-to-label map, and replacing builds a dynamic proxy that swaps one method of a
 * registry or type.
 */
package com.ibm.content.operations.registry.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.content.operations.registry.internal.OperationFilterRegistry;
import com.ibm.content.operations.registry.testplugin.TestPlugin;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

/**
 * Action and service handlers that COR's content introspector gathers for a URI.
 */
public class HandlerTest {
    private final ContentIntrospector introspector = COR.getContentIntrospector();

    /** Labels by handler id; fails on a repeated id. */
    private static Map labels(ActionHandler[] handlers) {
        // Map.put returns the label already stored under the id, so a second handler with the same
        // id, and a non-null label, fails assertNull.
        Map labels = new HashMap();
        for (int i = 0; i < handlers.length; i++)
            assertNull(labels.put(handlers[i].getId(), handlers[i].getLabel(null)));
        return labels;
    }

    /** An object of type that answers method through answer and passes every other call to target. */
    static Object replacing(Object target, Class type, String method, Function<Object[], Object> answer) {
        // Calls to the named method go to answer with the call's arguments; every other method is
        // invoked on target, so with a null target only the replaced method may be called.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type },
                (proxy, m, args) -> m.getName().equals(method) ? answer.apply(args) : m.invoke(target, args));
    }

    @Test
    public void actionHandlersAreInheritedDecoratedAndFiltered() throws Exception {
        URI inStore = URI.create("tstore:report1");
        // For a URI in the test store, "open" keeps its location label, the type actions carry the
        // "doc:" label, and "hidden" is filtered out.
        Map store = labels(introspector.getActionHandlers(inStore, null, null));
        assertEquals("Open from store", store.get("open"));
        assertEquals("doc:Summarize", store.get("summarize"));
        assertEquals("doc:Print report", store.get("print"));
        assertFalse(store.containsKey("hidden"));

        // The archive location labels the same action "any:Summarize", but "open" keeps the
        // store's label and "hidden" is still filtered out.
        Map archive = labels(introspector.getActionHandlers(URI.create("tarch:report2"), null, null));
        assertEquals("any:Summarize", archive.get("summarize"));
        assertEquals("Open from store", archive.get("open"));
        assertFalse(archive.containsKey("hidden"));

        // A virtual reference of the same type has plain labels, and "hidden" is present because
        // no location filter removes it.
        URI virtual = introspector.createVirtualContentReference("test.report", "v", null, null, null);
        Map plain = labels(introspector.getActionHandlers(virtual, null, null));
        assertEquals("Hidden", plain.get("hidden"));
        assertEquals("Open", plain.get("open"));

        // A caller filter that removes handlers by id; getActionHandlers and getActionHandler both
        // apply it.
        OperationFilter noSummaries = (uri, handlers, context) -> Arrays.stream(handlers)
                .filter(h -> !h.getId().equals("summarize")).toArray(OperationHandler[]::new);
        assertFalse(labels(introspector.getActionHandlers(inStore, noSummaries, null)).containsKey("summarize"));
        assertNull(introspector.getActionHandler(inStore, "summarize", noSummaries, null));
        // With no caller filter, "hidden" is still absent for the store URI, so the location's
        // declared filter also applies to a single lookup.
        assertNull(introspector.getActionHandler(inStore, "hidden", null, null));
        assertNull(introspector.getActionHandler(inStore, "nothing", null, null));

        ActionHandler open = introspector.getActionHandler(virtual, "open", null, null);
        assertEquals("Open it", open.getToolTip(null));
        assertEquals("text", open.getAttributes().getProperty("editor"));
        assertInstanceOf(TestPlugin.Action.class, open.getAction(virtual, null));
        // The same action object comes back on each call for this handler.
        assertSame(open.getAction(virtual, null), open.getAction(virtual, null));

        ActionHandler summarize = introspector.getActionHandler(inStore, "summarize", null, null);
        Object first = summarize.getAction(inStore, null);
        Object second = summarize.getAction(virtual, null);
        // The stateful action is a new object on each call, and each one keeps the URI it was
        // created for.
        assertNotSame(first, second);
        assertEquals(inStore, ((TestPlugin.StatefulAction) first).uri);
        assertEquals(virtual, ((TestPlugin.StatefulAction) second).uri);
    }

    @Test
    public void serviceHandlersAreDecoratedAndOverriddenByLocation() throws Exception {
        URI inStore = URI.create("tstore:doc1");
        ServiceHandler[] services = introspector.getServiceHandlers(inStore, null, null);
        // The store URI gets exactly two service handlers.
        assertEquals(2, services.length);

        ServiceHandler convert = introspector.getServiceHandler(inStore, "convert", null, null);
        assertInstanceOf(TestPlugin.ServiceDecorator.class, convert);
        assertInstanceOf(TestPlugin.Service.class, convert.getService(inStore, null));
        // The archive's own "index" service wins over the one it would get from the store.
        assertEquals("archive", introspector.getServiceHandler(URI.create("tarch:doc2"), "index", null, null)
                .getAttributes().getProperty("origin"));
        assertNull(introspector.getServiceHandler(inStore, "nothing", null, null));

        // A context whose type registry answers getRawTypeServices with an empty map; every other
        // call goes to COR's own registry.
        Context noTypeServices = new DefaultContext() {
            public ContentTypeRegistry getContentTypeRegistry() {
                return (ContentTypeRegistry) replacing(COR.getContentTypeRegistry(), ContentTypeRegistry.class,
                        "getRawTypeServices", args -> new HashMap());
            }
        };
        // With no type services in that context, "convert" is not found, so getServiceHandler
        // reads type services through the context's registry.
        assertNull(introspector.getServiceHandler(inStore, "convert", null, noTypeServices));
    }

    @Test
    public void declaredFilterIsFoundThroughTheCallersLocationRegistry() {
        // The test's parent chain: ctx.child has parent ctx.middle, whose parent is test.store.
        Map parents = Map.of("ctx.child", "ctx.middle", "ctx.middle", "test.store");
        Context chain = new DefaultContext() {
            public ContentLocationRegistry getContentLocationRegistry() {
                // Every location type this context returns is a proxy with a null target that
                // answers only getParentLocationType, from the parents map.
                return (ContentLocationRegistry) replacing(COR.getContentLocationRegistry(), ContentLocationRegistry.class,
                        "getContentLocationType", id -> replacing(null, ContentLocationType.class,
                                "getParentLocationType", none -> parents.get(id[0])));
            }
        };
        OperationFilterRegistry filters = new OperationFilterRegistry();
        // The filter is found for ctx.child by walking up to test.store through the context's
        // registry, so neither ctx type needs to be registered.
        assertInstanceOf(TestPlugin.HiddenFilter.class, filters.getDeclaredOperationFilter("ctx.child", chain));
        // A type that no registry knows, with a null context, gives no declared filter.
        assertNull(filters.getDeclaredOperationFilter("no.such.type", null));
    }
}
