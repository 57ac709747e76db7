/*
 * Fills a ContentLocationRegistryProviderImpl from the extensions on its extension point. Each
 * configuration element becomes a DefaultContentLocationType. That type is paired with the URI
 * schemes named in the element's 'match.uri.scheme' attribute and passed to the registry's
 * addToRegistry. load reads every extension first and then registers the change listener provided
 * by the base class.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.internal.logging.Logger;
import com.ibm.content.operations.registry.internal.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;

/**
 * This class is responsible for looking at all contributions to the following extension points
 *
 * com.ibm.content.operations.registry.locationTypeContribution
 */
public class ContentLocationRegistryLoader extends AbstractRegistryLoader {
	private static final Logger logger = LoggerFactory.getLogger(ContentLocationRegistryLoader.class);
	
	public ContentLocationRegistryLoader(ContentLocationRegistryProviderImpl registry) {
		super(registry);
	}
	
	/**
	 * The cast matches the type that the constructor requires.
	 */
	public ContentLocationRegistryProviderImpl getRegistry() {
		return (ContentLocationRegistryProviderImpl)this.registry;
	}
	
	public void load() {
		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceEntry(this, "load");
		
		// load the composite content locations data
		loadContentLocations();
		
		// register an extension point registry change listener
		registerRegistryChangeListener();
		
		// AT compliance
		if (logger.isTraceEntryExitEnabled()) logger.traceExit(this, "load");
	}
	
	
	/**
	 * private load handlers
	 */
	
	private void loadContentLocations() {
		IExtensionRegistry extRegistry = getExtensionRegistry();                
		IExtensionPoint p = extRegistry.getExtensionPoint(getRegistry().getExtensionPointId());            
		IExtension[] extensions = p.getExtensions();   
		// Extensions are walked in the order the extension registry returns them, so registry
		// entries follow that order.
		for (int i = 0; i < extensions.length; i++) {            
			IExtension extension = extensions[i];  
			IConfigurationElement[] cfgs = extension.getConfigurationElements();   
			loadContentLocations(cfgs);
		}	
	}
	
	private void loadContentLocations(IConfigurationElement[] configurations) {
		for (int i = 0; i < configurations.length; i++) {
			IConfigurationElement configuration = configurations[i];
			loadContentLocation(configuration);
		}
	}
	
	private void loadContentLocation(IConfigurationElement configuration) {
		// initialize the local vars
		List uriScheme = null;
		
		DefaultContentLocationType contentLocationType = new DefaultContentLocationType(configuration);
		
		// parse uriScheme data
		String nm = configuration.getAttribute("match.uri.scheme");
		if ( nm != null ) {
			uriScheme = new ArrayList();
			// Only commas separate here; each token is trimmed afterwards and loses one trailing
			// ':', so 'http, ftp:' yields http and ftp.
			StringTokenizer tok = new StringTokenizer(nm,","); //$NON-NLS-1$
			while (tok.hasMoreTokens()) {
				String scheme = tok.nextToken().trim();

				// trim off the trailing ':' if present to normalize the scheme names
				if (scheme.endsWith(":")) 
					scheme = scheme.substring(0, scheme.lastIndexOf(':'));
			
				// A token made only of spaces, or a lone ':', becomes an empty string and is still
				// added; duplicate schemes are kept as well.
				uriScheme.add(scheme);
			}
		}		
		
		if ( contentLocationType != null )
			getRegistry().addToRegistry(contentLocationType, uriScheme);
	}
}
