/*
 * Both lookups build an object from a class name: CorUtils takes the name from a setting, here a
 * system property, and falls back to a default name; RegistryUtils takes it from a resource bundle
 * and falls back to a default class.
 */
package com.ibm.content.operations.registry.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

/**
 * Objects named by a setting (CorUtils) and by a properties bundle on the class path
 * (RegistryUtils, reading src/test/resources/test-objects.properties).
 */
public class SettingsTest {

    @Test
    public void aSetClassWinsOverTheDefaultAndAnUnknownClassGivesNull() {
        String key = CorUtils.COR_PLUGIN_ID + ".test.provider";
        try {
            // With no property set, the default name java.util.HashMap is the one instantiated.
            assertInstanceOf(HashMap.class, CorUtils.createObjectFromSetting(key, CorUtils.COR_PLUGIN_ID, "java.util.HashMap", null));
            System.setProperty(key, "java.util.ArrayList");
            assertEquals("java.util.ArrayList", CorUtils.findSetting(key, CorUtils.COR_PLUGIN_ID));
            assertInstanceOf(ArrayList.class, CorUtils.createObjectFromSetting(key, CorUtils.COR_PLUGIN_ID, "java.util.HashMap", null));
            System.setProperty(key, "no.such.Provider");
            // A class that cannot be loaded gives null; it does not fall back to the default.
            assertNull(CorUtils.createObjectFromSetting(key, CorUtils.COR_PLUGIN_ID, "java.util.HashMap", null));
        } finally {
            // The property is cleared in finally so that it cannot leak into other tests running
            // in the same JVM.
            System.clearProperty(key);
        }
    }

    @Test
    public void aClassNamedInTheBundleWinsOverTheDefault() throws Exception {
        assertInstanceOf(ArrayList.class, RegistryUtils.createObject("list.class", "test-objects", HashMap.class));
        assertInstanceOf(HashMap.class, RegistryUtils.createObject("absent.class", "test-objects", HashMap.class));
        // An absent key with a null default gives null.
        assertNull(RegistryUtils.createObject("absent.class", "test-objects", null));
        assertEquals("fallback", RegistryUtils.getResourceBundleString("absent.class", "test-objects", "fallback"));
        assertSame(String.class, RegistryUtils.loadClass("java.lang.String"));
        // A missing class surfaces as an unchecked exception, not as ClassNotFoundException.
        assertThrows(RuntimeException.class, () -> RegistryUtils.loadClass("no.such.Class"));
    }
}
