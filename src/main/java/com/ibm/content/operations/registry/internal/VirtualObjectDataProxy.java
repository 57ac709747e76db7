/*
 * Holds fixed values for one virtual content item, set once in the constructor, and returns them
 * from the ObjectDataProxy getters. No getter reads its context argument, so the results are the
 * same in every context. No field is checked, so a null passed in comes back as null.
 */
package com.ibm.content.operations.registry.internal;

import com.ibm.content.operations.registry.api.Context;
import com.ibm.content.operations.registry.api.ObjectDataProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownServiceException;
import java.util.Date;
import java.util.Properties;

public class VirtualObjectDataProxy implements ObjectDataProxy {

	/**
	 * VirtualIntrospector turns this id into a ContentType through the context's type registry.
	 */
	private String contentTypeId;
	private String displayName;
	private String creator;
	private Date creationTime;
	private String modifier;
	private Date modificationTime;
	private String accessor;
	private Date accessTime;
	/**
	 * Kept as given and never opened, wrapped or closed here; every call returns the same object,
	 * so data read once is gone for later callers.
	 */
	private InputStream input;
	private OutputStream output;
	private Properties metaData;

	/**
	 * Arguments are stored as passed, not copied, so the Date and Properties objects stay shared
	 * with the caller and later changes to them show through.
	 */
	public VirtualObjectDataProxy(String contentTypeId, String displayName, String creator, Date creationTime,
			String modifier, Date modificationTime, String accessor, Date accessTime, 
			InputStream input, OutputStream output, Properties metaData) {
		
		this.contentTypeId = contentTypeId;
		this.displayName = displayName;
		this.creator = creator;
		this.creationTime = creationTime;
		this.modifier = modifier;
		this.modificationTime = modificationTime;
		this.accessor = accessor;
		this.accessTime = accessTime;
		this.input = input;
		this.output = output;
		this.metaData = metaData;
	}
	
	public String getContentTypeId(Context context) {

		return contentTypeId; 
	}

	
	public String getDisplayName(Context context) {
	
		return displayName;
	}
	
	public Properties getMetaData(Context context) {
		
		return metaData;
	}
	
	/**
	 * Nothing here throws the declared exceptions; the stored stream is simply returned.
	 */
	public InputStream getInputStream(Context context) throws IOException, UnknownServiceException {
	
		return input;
	}
	
	public OutputStream getOutputStream(Context context) throws IOException, UnknownServiceException {
	
		return output;
	}

	public String getCreatedBy(Context context) {
	
		return creator;
	}
	
	public Date getCreationTime(Context context) {

		return creationTime;
	}
	
	public String getModifiedBy(Context context) {
	
		return modifier;
	}
	
	public Date getModificationTime(Context context) {

		return modificationTime;
	}
	
	public String getAccessedBy(Context context) {
	
		return accessor;
	}
	
	public Date getAccessTime(Context context) {

		return accessTime;
	}
}
