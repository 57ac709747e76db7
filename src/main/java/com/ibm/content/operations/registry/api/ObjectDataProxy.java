package com.ibm.content.operations.registry.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownServiceException;
import java.util.Date;
import java.util.Properties;

/**
 * A class that represents arbitrary object data without prejudice of source
 * Often, the data may not have been persisted and all the info is available to
 * create it now via a proxy URI
 * 
 */
public interface ObjectDataProxy {


    /**
     * @param co
     *            The Content Operations settings
     * @return the contentTypeId
     */
    public String getContentTypeId(Context co);


    /**
     * @param co
     *            The Content Operations settings
     * @return the displayName
     */
    public String getDisplayName(Context co);


    /**
     * @param co
     *            The Content Operations settings
     * @return the metaData
     */
    public Properties getMetaData(Context co);


    /**
     * @param co
     *            The Content Operations settings
     * @return the input stream of the object data
     */

    public InputStream getInputStream(Context co) throws IOException,
            UnknownServiceException;


    /**
     * @param co
     *            The Content Operations settings
     * @return the output stream to write the object data
     */
    public OutputStream getOutputStream(Context co) throws IOException,
            UnknownServiceException;


    /**
     * @param co
     *            The Content Operations settings
     * @return the createdBy
     */
    public String getCreatedBy(Context co);


    /**
     * @param co
     *            The Content Operations settings
     * @return the creationTime
     */
    public Date getCreationTime(Context co);


    /**
     * @param co
     *            The Content Operations settings
     * @return the modifiedBy
     */
    public String getModifiedBy(Context co);


    /**
     * @param co
     *            The Content Operations settings
     * @return the modificationTime
     */
    public Date getModificationTime(Context co);


    /**
     * @param co
     *            The Content Operations settings
     * @return the accessedBy
     */
    public String getAccessedBy(Context co);


    /**
     * @param co
     *            The Content Operations settings
     * @return the accessTime
     */
    public Date getAccessTime(Context co);

}
