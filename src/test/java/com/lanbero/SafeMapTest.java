/*
 * Checks SafeMap.transformTo: a Long 600 comes back as the Integer 600 for an int default, a
 * string that is no number or a missing key gives the default, and a null default returns the
 * stored value unchanged.
 */
package com.lanbero;

import com.lanbero.gamesdk.common.utils.SafeMap;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class SafeMapTest {
    @Test
    public void valuesFitTheDefaultsType() {
        Map<String, Object> map = new HashMap<>();
        map.put("money", 600L);
        map.put("type", "two");
        map.put("path", "pages/index");
        assertEquals(Integer.valueOf(600), SafeMap.transformTo(map, "money", 0));
        assertEquals(Integer.valueOf(0), SafeMap.transformTo(map, "type", 0));
        assertEquals("", SafeMap.transformTo(map, "missing", ""));
        assertEquals("pages/index", SafeMap.transformTo(map, "path", null));
    }
}
