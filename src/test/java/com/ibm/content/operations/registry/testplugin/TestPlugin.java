/*
 * These are the implementation classes that plugin.xml and the dynamic contributions in
 * RegistryChangeTest name. The location factories share the logic of StoreFactory and differ only
 * in the type and schemes they override. Each location they return is a Location whose
 * introspector is ItemIntrospector, so the type, name, metadata and times of an item all come from
 * the scheme-specific part of its URI. The decorators prefix the labels of the handlers they wrap,
 * and HiddenFilter removes handlers by id.
 */
package com.ibm.content.operations.registry.testplugin;

import com.ibm.content.operations.registry.api.ContentType;
import com.ibm.content.operations.registry.api.Context;
import com.ibm.content.operations.registry.api.OperationFilter;
import com.ibm.content.operations.registry.api.OperationHandler;
import com.ibm.content.operations.registry.spi.ContentLocation;
import com.ibm.content.operations.registry.spi.ContentLocationFactory;
import com.ibm.content.operations.registry.spi.Introspector;
import com.ibm.content.operations.registry.spi.LocationActionHandlerDecorator;
import com.ibm.content.operations.registry.spi.LocationServiceHandlerDecorator;
import com.ibm.content.operations.registry.spi.StatefulOperation;
import com.ibm.content.operations.registry.spi.URISchemeLocationTypeAssociator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * The classes a caller plug-in contributes through src/test/resources/plugin.xml. Items are
 * named by the scheme-specific part of their URI: one starting "report" is a test.report, any
 * other a test.document.
 */
public class TestPlugin {

    /** Claims URIs of its schemes; its location reports the location type it stands for. */
    public static class StoreFactory implements ContentLocationFactory {
        /**
         * Subclasses override these two hooks; findByURI and getContentLocation read them.
         */
        protected String type() { return "test.store"; }
        protected List schemes() { return Arrays.asList("tstore", "urn"); }

        public URI findByURI(URI uri) {
            // The scheme is lowercased first, so TSTORE:x is claimed as well. A claimed URI is
            // returned unchanged, and null means the URI is not claimed.
            return schemes().contains(uri.getScheme().toLowerCase()) ? uri : null;
        }
        /**
         * Both lookups ignore their argument; the location they return carries only the type.
         */
        public ContentLocation getContentLocation(URI uri) { return new Location(type()); }
        public ContentLocation getContentLocation(String id) { return new Location(type()); }
    }

    public static class ArchiveFactory extends StoreFactory {
        protected String type() { return "test.archive"; }
        /**
         * assoc is claimed here, and Associator also routes every assoc: URI to this type.
         */
        protected List schemes() { return Arrays.asList("tarch", "assoc"); }
    }

    public static class DefaultFactory extends StoreFactory {
        protected String type() { return "test.default"; }
        protected List schemes() { return Arrays.asList("misc"); }
    }

    /** Answers fwd:x with tstore:x, and nothing else. */
    public static class ForwardFactory extends StoreFactory {
        protected String type() { return "test.forward"; }
        /**
         * Only findByURI is overridden, and it compares the scheme case-sensitively, unlike
         * StoreFactory. For example, fwd:a1 is answered with tstore:a1.
         */
        public URI findByURI(URI uri) {
            return "fwd".equals(uri.getScheme()) ? URI.create("tstore:" + uri.getSchemeSpecificPart()) : null;
        }
    }

    /** Sends every assoc: URI to test.archive. */
    public static class Associator implements URISchemeLocationTypeAssociator {
        /**
         * The URI and the context are ignored.
         */
        public String getContentLocationType(URI uri, Context context) { return "test.archive"; }
    }

    public static class Location implements ContentLocation {
        private String type;
        Location(String type) { this.type = type; }
        public String getType() { return type; }
        /**
         * The id is the same string as the type.
         */
        public String getId() { return type; }
        public Introspector getIntrospector(URI uri) { return new ItemIntrospector(); }
        public Introspector[] getIntrospectors(URI[] uris) { return null; }
        public Properties getAttributes() { return null; }
    }

    /** A plain, non-batch introspector whose answers are computed from the URI. */
    public static class ItemIntrospector implements Introspector {
        private static String name(URI uri) { return uri.getSchemeSpecificPart(); }

        public ContentType getContentType(URI uri, Context context) {
            // For example, tstore:report7 resolves to test.report and tstore:memo resolves to
            // test.document.
            return context.getContentTypeRegistry().getContentType(name(uri).startsWith("report") ? "test.report" : "test.document");
        }
        public ContentLocation getContentLocation() { return null; }
        public String getDisplayName(URI uri, Context context) { return "Item " + name(uri); }
        public Properties getMetaData(URI uri, Context context) {
            Properties p = new Properties();
            p.setProperty("uri", uri.toString());
            return p;
        }
        /**
         * The attributes go in first, so a "uri" attribute is overwritten by the value computed
         * from the URI.
         */
        public Properties getMetaData(URI uri, Properties attributes, Context context) {
            Properties p = new Properties();
            p.putAll(attributes);
            p.putAll(getMetaData(uri, context));
            return p;
        }
        /**
         * The content is the bytes of the name; tstore:abc reads as "abc".
         */
        public InputStream getInputStream(URI uri, Context context) { return new ByteArrayInputStream(name(uri).getBytes()); }
        public OutputStream getOutputStream(URI uri, Context context) { return new ByteArrayOutputStream(); }
        public String getCreatedBy(URI uri, Context context) { return "creator of " + name(uri); }
        /**
         * Each time is a multiple of the name's length in milliseconds: for tstore:abc the
         * created, modified and accessed times are 3, 6 and 9, so the three always differ.
         */
        public Date getCreationTime(URI uri, Context context) { return new Date(name(uri).length()); }
        public String getModifiedBy(URI uri, Context context) { return "modifier of " + name(uri); }
        public Date getModificationTime(URI uri, Context context) { return new Date(2L * name(uri).length()); }
        public String getAccessedBy(URI uri, Context context) { return "reader of " + name(uri); }
        public Date getAccessTime(URI uri, Context context) { return new Date(3L * name(uri).length()); }
        /**
         * The icon comes from the content type that the URI resolves to.
         */
        public URI getIcon(URI uri, Context context) { return getContentType(uri, context).getIcon(); }
    }

    /**
     * The class has no members; it only needs to be loadable under the name that a contribution
     * gives.
     */
    public static class Action {
    }

    /** Remembers the URI it was initialised with. */
    public static class StatefulAction implements StatefulOperation {
        /**
         * The field is public so that tests can read which URI init received.
         */
        public URI uri;
        public void init(URI uri, Context context) { this.uri = uri; }
    }

    public static class Service {
    }

    public static class ActionDecorator extends LocationActionHandlerDecorator {
        /**
         * This is the hook that AnyActionDecorator overrides; getLabel prepends it to the wrapped
         * label, so Open becomes "doc:Open".
         */
        protected String prefix() { return "doc:"; }
        public String getLabel(Context context) { return prefix() + super.getLabel(context); }
    }

    public static class AnyActionDecorator extends ActionDecorator {
        protected String prefix() { return "any:"; }
    }

    public static class ServiceDecorator extends LocationServiceHandlerDecorator {
    }

    /** Drops the handlers whose id is "hidden". */
    public static class HiddenFilter implements OperationFilter {
        public OperationHandler[] accept(URI uri, OperationHandler[] oh, Context co) {
            List kept = new ArrayList();
            for (int i = 0; i < oh.length; i++) {
                // Calling equals on the literal also handles a null id. Kept handlers stay in
                // their original order.
                if (!"hidden".equals(oh[i].getId()))
                    kept.add(oh[i]);
            }
            // Passing an empty typed array makes toArray return a new OperationHandler array sized
            // to the kept handlers.
            return (OperationHandler[]) kept.toArray(new OperationHandler[0]);
        }
    }
}
