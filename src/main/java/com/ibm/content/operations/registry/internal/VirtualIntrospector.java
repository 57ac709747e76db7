/*
 * Answers content questions for one virtual content item by passing each to the ObjectDataProxy it
 * was built with. The URI argument is never read, so an instance answers the same for any URI. The
 * context is forwarded to the proxy and, for the content type, is also used to turn the proxy's
 * type id into a ContentType through the context's type registry.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.api.ContentType;
import com.ibm.content.operations.registry.api.Context;
import com.ibm.content.operations.registry.api.ObjectDataProxy;
import com.ibm.content.operations.registry.spi.AbstractBatchIntrospector;
import com.ibm.content.operations.registry.spi.ContentLocation;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.UnknownServiceException;
import java.util.Date;
import java.util.Properties;

public class VirtualIntrospector extends AbstractBatchIntrospector {

	/**
	 * Set only in the constructor; if it is null, every getter here throws NullPointerException.
	 */
	private ObjectDataProxy objectData = null;
	/**
	 * Package-private and not set by the constructor, so it stays null until setContentLocation is
	 * called.
	 */
	ContentLocation contentLocation = null;
	
	public VirtualIntrospector(ObjectDataProxy objectData) {
		this.objectData = objectData;
	}
	
	/**
	 * The context must not be null here, since its type registry is consulted; what an unknown id
	 * yields is up to that registry.
	 */
	public ContentType getContentType(URI contentURI, Context context) {

		String contentTypeId = objectData.getContentTypeId(context);
		return context.getContentTypeRegistry().getContentType(contentTypeId);
	}
	
	public String getDisplayName(URI contentURI, Context context) {

		return objectData.getDisplayName(context);
	}
	
	public String getCreatedBy(URI contentURI, Context context) {

		return objectData.getCreatedBy(context);
	}
	
	public Date getCreationTime(URI contentURI, Context context) {

		return objectData.getCreationTime(context);
	}
	
	public String getModifiedBy(URI contentURI, Context context) {

		return objectData.getModifiedBy(context);
	}
	
	public Date getModificationTime(URI contentURI, Context context) {

		return objectData.getModificationTime(context);
	}
	
	public String getAccessedBy(URI contentURI, Context context) {

		return objectData.getAccessedBy(context);
	}
	
	public Date getAccessTime(URI contentURI, Context context) {

		return objectData.getAccessTime(context);
	}
	
	/**
	 * Whatever the proxy returns is passed back unchanged; with VirtualObjectDataProxy that is the
	 * single stream given at creation, so repeated calls share it.
	 */
	public InputStream getInputStream(URI contentURI, Context context) throws IOException, UnknownServiceException {
		
		return objectData.getInputStream(context);
	}
	
	public OutputStream getOutputStream(URI contentURI, Context context) throws IOException, UnknownServiceException {

		return objectData.getOutputStream(context);
	}

	public Properties getMetaData(URI contentURI, Context context) {

		return objectData.getMetaData(context);
	}

	/**
	 * Only stores the reference; nothing else in this class reads it.
	 */
	public void setContentLocation(ContentLocation contentLocation) {
		this.contentLocation = contentLocation;
	}

	public ContentLocation getContentLocation() {
		return contentLocation;
	}
}
