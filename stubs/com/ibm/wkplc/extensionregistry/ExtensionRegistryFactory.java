/*
 * STAND-IN for the portal's extension registry factory, the host's part that COR reaches through
 * CorUtils.getExtensionRegistry(). It is on the test and example class path only. The real work is
 * handed to Equinox's extension registry, which runs without OSGi.
 */
package com.ibm.wkplc.extensionregistry;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;

/**
 * Creates the registry on the first call and returns it on every call. Each plugin.xml that the
 * context class loader sees is added, not persisted, under a contributor named after the id
 * attribute of its plugin element (its URL when it has none), as a host names a contribution
 * after its bundle. The user token is null, so callers may add and remove non-persisted
 * contributions at run time with a null token.
 */
public class ExtensionRegistryFactory {
    private static IExtensionRegistry registry = null;

    public static synchronized IExtensionRegistry getExtensionRegistry() throws Exception {
        if (registry == null) {
            IExtensionRegistry created = RegistryFactory.createRegistry(new RegistryStrategy(null, null), new Object(), null);
            Enumeration urls = Thread.currentThread().getContextClassLoader().getResources("plugin.xml");
            while (urls.hasMoreElements()) {
                URL url = (URL) urls.nextElement();
                String id;
                try (InputStream in = url.openStream()) {
                    id = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement().getAttribute("id");
                }
                try (InputStream in = url.openStream()) {
                    created.addContribution(in, ContributorFactorySimple.createContributor(id.equals("") ? url.toString() : id),
                            false, url.toString(), null, null);
                }
            }
            registry = created;
        }
        return registry;
    }
}
