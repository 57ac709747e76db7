/*
 * Checks COR's content introspector against the locations and types of the test plugin.xml and
 * against virtual references: one URI at a time, in batches, and through contexts whose location
 * registry is swapped for a proxy. The location type is found by scheme, by associator, by URN
 * sub-scheme, by forwarding to another URI, or from the default type named by a system property. A
 * URI nobody claims answers null everywhere, and a batch answer holds null at that URI's place.
 */
package com.ibm.content.operations.registry.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.content.operations.registry.internal.VirtualObjectDataProxy;
import com.ibm.content.operations.registry.spi.ContentLocation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.Date;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * COR's content introspector on the locations of the test plugin.xml and on virtual references.
 */
public class IntrospectorTest {
    private static final URI ICON = URI.create("icons/document.png");

    private final ContentIntrospector introspector = COR.getContentIntrospector();

    /**
     * Gives the location type id for the URI, or null when no location claims it.
     */
    private String locationType(String uri) {
        ContentLocation location = introspector.getContentLocation(URI.create(uri), null);
        return location == null ? null : location.getType();
    }

    @Test
    public void introspectsOneUri() throws Exception {
        URI uri = URI.create("tstore:report1");

        // Each value below is one the test store gives for report1, asked for through the
        // introspector.
        assertEquals("test.store", locationType("tstore:report1"));
        assertEquals("test.report", introspector.getContentType(uri, null).getType());
        assertEquals("Item report1", introspector.getDisplayName(uri, null));
        assertEquals("tstore:report1", introspector.getMetaData(uri, null).getProperty("uri"));
        Properties given = new Properties();
        given.setProperty("owner", "ann");
        // The given properties are combined with the location's own: "owner" comes from the caller
        // and "uri" from the location.
        Properties merged = introspector.getMetaData(uri, given, null);
        assertEquals("ann", merged.getProperty("owner"));
        assertEquals("tstore:report1", merged.getProperty("uri"));
        assertEquals("report1", new String(introspector.getInputStream(uri, null).readAllBytes()));
        assertNotNull(introspector.getOutputStream(uri, null));
        assertEquals(ICON, introspector.getIcon(uri, null));
        assertEquals("creator of report1", introspector.getCreatedBy(uri, null));
        assertEquals(new Date(7), introspector.getCreationTime(uri, null));
        assertEquals("modifier of report1", introspector.getModifiedBy(uri, null));
        assertEquals(new Date(14), introspector.getModificationTime(uri, null));
        assertEquals("reader of report1", introspector.getAccessedBy(uri, null));
        assertEquals(new Date(21), introspector.getAccessTime(uri, null));
    }

    @Test
    public void findsTheLocationTypeBySchemeAssociatorUrnAndForwarding() {
        // Scheme matching ignores case, so "TARCH" finds test.archive.
        assertEquals("test.archive", locationType("TARCH:a"));
        // test.forward names assoc and urn too but claims neither.
        assertEquals("test.archive", locationType("assoc:a"));
        // A URN is matched by its sub-scheme "urn:isbn", which test.store registers.
        assertEquals("test.store", locationType("urn:isbn:0451"));
        // A fwd URI is resolved through its forwarded URI, so it lands in test.store and gets the
        // forwarded URI's content type too.
        assertEquals("test.store", locationType("fwd:report9"));
        assertEquals("test.report", introspector.getContentType(URI.create("fwd:report9"), null).getType());

        // A context whose location registry answers every scheme with test.default alone.
        Context otherSchemes = new DefaultContext() {
            public ContentLocationRegistry getContentLocationRegistry() {
                return (ContentLocationRegistry) HandlerTest.replacing(COR.getContentLocationRegistry(),
                        ContentLocationRegistry.class, "getContentLocationTypeIdsByScheme", args -> Set.of("test.default"));
            }
        };
        // With only test.default offered, the store URI is not claimed, so getContentLocation asks
        // the context's registry for the candidate ids.
        assertNull(introspector.getContentLocation(URI.create("tstore:report1"), otherSchemes));
    }

    @Test
    public void unclaimedUrisAnswerNullAndTheDefaultTypeIsTriedLast() {
        URI unclaimed = URI.create("zzz:1");
        // No location claims the zzz scheme, so the location, the display name and the content
        // type are all null.
        assertNull(introspector.getContentLocation(unclaimed, null));
        assertNull(introspector.getDisplayName(unclaimed, null));
        assertNull(introspector.getContentType(unclaimed, null));

        // The system property names a default location type, tried after the scheme's own types.
        // It claims misc:1 but still not zzz:1.
        System.setProperty("com.ibm.content.operations.registry.location.factory.default", "test.default");
        assertEquals("test.default", locationType("misc:1"));
        assertNull(locationType("zzz:1"));
    }

    @Test
    public void batchAnswersLineUpWithTheirUris() {
        Properties virtualData = new Properties();
        virtualData.setProperty("pages", "3");
        // The twelve-argument form with only the type, the display name and the metadata given.
        URI virtual = introspector.createVirtualContentReference("test.report", "Virtual report", null, null, null, null,
                null, null, null, null, virtualData, null);
        // A mix of a store URI, a virtual reference, an unclaimed URI and an archive URI, so each
        // batch answer can be checked slot by slot.
        URI[] uris = { URI.create("tstore:doc1"), virtual, URI.create("zzz:1"), URI.create("tarch:report2") };

        // The unclaimed URI's answer is null at index 2; the other slots still get their values.
        assertArrayEquals(new String[] { "Item doc1", "Virtual report", null, "Item report2" },
                introspector.getDisplayName(uris, null));
        Properties[] metaData = introspector.getMetaData(uris, null);
        assertEquals("tstore:doc1", metaData[0].getProperty("uri"));
        // The virtual reference returns the very Properties object it was created with, not a
        // copy.
        assertSame(virtualData, metaData[1]);
        assertNull(metaData[2]);
        assertEquals("tarch:report2", metaData[3].getProperty("uri"));
        // The virtual reference gets its icon from its type; only the unclaimed URI has none.
        assertArrayEquals(new URI[] { ICON, ICON, null, ICON }, introspector.getIcon(uris, null));
        ContentType[] types = introspector.getContentType(uris, null);
        assertEquals("test.document", types[0].getType());
        assertEquals("test.report", types[1].getType());
        // The virtual reference was given no creator, so its slot is null just as the unclaimed
        // one's is.
        assertArrayEquals(new String[] { "creator of doc1", null, null, "creator of report2" },
                introspector.getCreatedBy(uris, null));
    }

    @Test
    public void virtualReferencesAnswerFromTheirData() throws Exception {
        // One stream is shared by two references below.
        InputStream in = new ByteArrayInputStream(new byte[] { 1 });
        Date created = new Date(1000);
        // In order: the type, the name, the creator and creation time, the modifier and
        // modification time, the accessor and access time, the input and output streams, the
        // metadata and a final null.
        URI full = introspector.createVirtualContentReference("test.report", "Q3", "ann", created, "bob", new Date(2000),
                "cy", new Date(3000), in, new ByteArrayOutputStream(), new Properties(), null);
        // The five-argument form: a type, a name, an input stream and two nulls.
        URI plain = introspector.createVirtualContentReference("test.document", "Note", in, null, null);
        // A reference built from a VirtualObjectDataProxy answers with the proxy's fields.
        URI proxied = introspector.createVirtualContentReference(new VirtualObjectDataProxy("test.document", "Proxied",
                null, null, null, null, null, null, null, null, null), null);

        assertEquals("virtual", full.getScheme());
        assertEquals("Q3", introspector.getDisplayName(full, null));
        assertEquals("test.report", introspector.getContentType(full, null).getType());
        assertEquals("ann", introspector.getCreatedBy(full, null));
        assertEquals(created, introspector.getCreationTime(full, null));
        // The input stream handed over at creation is returned as the same object.
        assertSame(in, introspector.getInputStream(full, null));
        assertEquals(ICON, introspector.getIcon(full, null));
        // The batch forms answer a virtual reference from its data and give null for fields never
        // set.
        assertArrayEquals(new String[] { "bob", null }, introspector.getModifiedBy(new URI[] { full, plain }, null));
        assertArrayEquals(new Date[] { new Date(3000), null }, introspector.getAccessTime(new URI[] { full, plain }, null));
        assertEquals("Note", introspector.getDisplayName(plain, null));
        assertEquals("Proxied", introspector.getDisplayName(proxied, null));

        // An unknown content type gives no reference.
        assertNull(introspector.createVirtualContentReference("no.such.type", "x", null, null, null));
    }
}
