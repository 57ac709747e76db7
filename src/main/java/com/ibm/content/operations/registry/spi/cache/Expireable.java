/*
 * Lets an object report through getExpired whether it has expired.
 */
package com.ibm.content.operations.registry.spi.cache;

public abstract interface Expireable
{
  public abstract boolean getExpired();
}
