/*
 * Checks the content type registry and content location registry that COR hands out, as filled
 * from the test plugin.xml. Types and location types take titles, descriptions, icons and
 * attributes from their parent where they have none of their own, and handlers are gathered along
 * the parent chain. The gathered lists keep one handler per id, the closest one, while the raw
 * maps hold every candidate in a Stack.
 */
package com.ibm.content.operations.registry.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.Stack;

import org.junit.jupiter.api.Test;

/**
 * The two registries that COR hands out, filled from the test plugin.xml.
 */
public class RegistryTest {

    /**
     * A set of handler ids, so duplicates collapse; checks pair it with the array length to see
     * that each id appears once.
     */
    private static Set ids(OperationHandler[] handlers) {
        Set ids = new HashSet();
        for (int i = 0; i < handlers.length; i++)
            ids.add(handlers[i].getId());
        return ids;
    }

    @Test
    public void contentTypesInheritFromTheirParent() {
        ContentTypeRegistry registry = COR.getContentTypeRegistry();
        ContentType document = registry.getContentType("test.document");
        ContentType report = registry.getContentType("test.report");

        Set all = new HashSet();
        // Other contributions may also be registered, so the check is containsAll rather than
        // equality.
        for (int i = 0; i < registry.getContentTypes().length; i++)
            all.add(registry.getContentTypes()[i].getType());
        assertTrue(all.containsAll(Set.of("test.document", "test.report")));
        // The parent is resolved to the registered instance itself, not to a copy.
        assertSame(document, report.getParentType());
        assertNull(document.getParentType());
        assertTrue(report.isKindOf(document));
        assertFalse(document.isKindOf(report));

        assertEquals("Report", report.getTitle());
        // The title is the report's own, while the description and icon come from its parent
        // document.
        assertEquals("Any document", report.getDescription());
        assertEquals(URI.create("icons/document.png"), report.getIcon());
        Properties attributes = report.getAttributes();
        // The attribute sets are combined, and the report's own "kind" wins over the document's.
        assertEquals("blue", attributes.getProperty("color"));
        assertEquals("report", attributes.getProperty("kind"));
        assertEquals("document", document.getAttributes().getProperty("kind"));
    }

    @Test
    public void locationTypesAreFoundByIdAndScheme() {
        ContentLocationRegistry registry = COR.getContentLocationRegistry();

        // Besides the test locations, the built-in "virtual" location type is registered.
        assertTrue(registry.getContentLocationTypeIds().containsAll(Set.of("test.store", "test.archive", "virtual")));
        // Ids and types are one-to-one.
        assertEquals(registry.getContentLocationTypeIds().size(), registry.getContentLocationTypes().length);
        // Upper-case schemes are found because lookups are lower-cased.
        assertEquals(Set.of("test.store"), registry.getContentLocationTypeIdsByScheme("TSTORE"));
        assertEquals(Set.of("test.store"), registry.getContentLocationTypeIdsByScheme("urn:isbn"));
        assertEquals(Set.of("test.archive"), registry.getContentLocationTypeIdsByScheme("tarch"));
        assertEquals(Set.of(registry.getContentLocationType("test.archive")), registry.getContentLocationTypesByScheme("tarch"));
        // An unknown scheme gives an empty set, never null.
        assertTrue(registry.getContentLocationTypeIdsByScheme("nothing").isEmpty());

        ContentLocationType archive = registry.getContentLocationType("test.archive");
        // The parent of a location type is given as its id, not as an object.
        assertEquals("test.store", archive.getParentLocationType());
        // The display name and description are inherited from test.store, while the archive's
        // attributes add "tier" to the inherited "region".
        assertEquals("Store", archive.getDisplayName(null));
        assertEquals("Test store", archive.getDescription(null));
        assertEquals("eu", archive.getAttributes(null).getProperty("region"));
        assertEquals("cold", archive.getAttributes(null).getProperty("tier"));

        // A location is made both from a URI and from a plain string.
        assertEquals("test.archive", archive.getContentLocation(URI.create("tarch:a")).getType());
        assertEquals("test.archive", archive.getContentLocation("any").getType());
        // test.forward maps fwd:a to tstore:a; the archive forwards nothing and answers null.
        assertEquals(URI.create("tstore:a"), registry.getContentLocationType("test.forward").findByURI(URI.create("fwd:a")));
        assertNull(archive.findByURI(URI.create("fwd:a")));
    }

    @Test
    public void typeHandlersAreGatheredAlongTheParentChain() {
        ContentTypeRegistry registry = COR.getContentTypeRegistry();
        ContentType report = registry.getContentType("test.report");

        // Two "print" actions exist along the chain, and getTypeAction returns the report's own,
        // labelled "Print report", while "open" comes from the document.
        assertEquals(2, registry.getAllTypeAction(report, "print").length);
        assertEquals("Print report", registry.getTypeAction(report, "print").getLabel(null));
        assertEquals("Open", registry.getTypeAction(report, "open").getLabel(null));
        ActionHandler[] actions = registry.getTypeActions(report);
        // Four ids and four handlers: the overridden "print" appears only once.
        assertEquals(Set.of("open", "print", "hidden", "summarize"), ids(actions));
        assertEquals(4, actions.length);
        // The raw map keeps both "print" handlers in one Stack.
        assertEquals(2, ((Stack) registry.getRawTypeActions(report).get("print")).size());

        // One "convert" service, found once along the chain.
        assertEquals(Set.of("convert"), ids(registry.getTypeServices(report)));
        assertEquals(1, registry.getAllTypeService(report, "convert").length);
        assertEquals("convert", registry.getTypeService(report, "convert").getId());
        assertEquals(1, ((Stack) registry.getRawTypeServices(report).get("convert")).size());
    }

    @Test
    public void locationHandlersAreGatheredAlongTheParentChain() {
        ContentLocationRegistry registry = COR.getContentLocationRegistry();

        // The archive and the store both declare "index"; each location gets its own, as the
        // "origin" attribute shows.
        assertEquals(2, registry.getAllLocationService("test.archive", "index").length);
        assertEquals("archive", registry.getLocationService("test.archive", "index").getAttributes().getProperty("origin"));
        assertEquals("store", registry.getLocationService("test.store", "index").getAttributes().getProperty("origin"));
        // The gathered list keeps one "index" while the raw Stack holds both.
        assertEquals(1, registry.getLocationServices("test.archive").length);
        assertEquals(2, ((Stack) registry.getRawLocationServices("test.archive").get("index")).size());

        assertEquals("Open from store", registry.getLocationAction("test.archive", "open").getLabel(null));
        // "open" is declared only on the store, so the archive inherits just that one handler.
        assertEquals(1, registry.getAllLocationAction("test.archive", "open").length);
        assertEquals(Set.of("open"), ids(registry.getLocationActions("test.archive")));
        assertTrue(registry.getRawLocationActions("test.archive").containsKey("open"));
    }
}
