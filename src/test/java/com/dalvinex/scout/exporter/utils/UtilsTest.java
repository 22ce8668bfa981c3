/*
 * Pins the behaviour of the small helpers: cleanup of names and paths, the mapping of Scout type
 * names to the enums, time conversion and the Basic auth header. Each method holds independent
 * example assertions, so a change in one helper fails only its own test.
 */
package com.dalvinex.scout.exporter.utils;

import com.dalvinex.scout.exporter.model.process.LayerType;
import com.dalvinex.scout.exporter.model.process.NodeType;
import com.dalvinex.scout.exporter.model.process.SimpleType;
import com.dalvinex.scout.exporter.model.process.TimeProperty;
import com.dalvinex.scout.exporter.model.process.TimeUnit;
import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The helpers the exporters rest on.
 */
public class UtilsTest {

    @Test
    public void makesValidNamesAndPaths() {
        // A leading digit becomes an underscore and dashes and spaces become underscores, while
        // getNameWithoutInvalidChars drops them instead.
        assertEquals("_fa2_b", JavaNameUtil.getValidName("3fa2-b"));
        assertEquals("a_b_c", JavaNameUtil.getValidName("a-b c"));
        assertEquals("fa2b", JavaNameUtil.getNameWithoutInvalidChars("3fa2-b"));
        // Dots become the platform file separator, so the expected string uses File.separator to
        // pass on any OS.
        assertEquals("com" + File.separator + "mz" + File.separator + "test", new PathUtils().buildFromPackageName("com.mz.test"));
        // Only the text up to and including the first colon is removed.
        assertEquals("a:b", StringUtils.getWithoutNamespace("ns:a:b"));
        assertEquals("first", new StringUtils().getFirstWord("first second"));
    }

    @Test
    public void mapsScoutTypeNames() {
        // An unknown name falls back to ACTIVITY, so an unsupported Scout element is read as an
        // activity rather than failing.
        assertEquals(NodeType.TIMER, NodeType.getByName("intermedCatchTimerEventBoundaryInterrupting"));
        assertEquals(NodeType.GATEWAY_PARALLEL, NodeType.getByName("gatewayJ"));
        assertEquals(NodeType.ACTIVITY, NodeType.getByName("unknown"));
        assertEquals("subprocess", NodeType.getByType(NodeType.LINKED_PROCESS));
        assertEquals(LayerType.SERVICE, LayerType.getByName("Service"));
        assertEquals("Diagram", LayerType.getByType(LayerType.DIAGRAM));
        // Decimal maps to Float, isSimpleClassType is false for the lowercase decimal, and a null
        // name gives null rather than an exception.
        assertEquals(Float.class, SimpleType.getClassBySimpleObjectType("Decimal"));
        assertFalse(SimpleType.isSimpleClassType("decimal"));
        assertNull(SimpleType.getClassBySimpleObjectType(null));
    }

    @Test
    public void convertsTimesAndBuildsTheAuthHeader() {
        // A month counts as 30 days: 2 × 30 × 86400 = 5184000, while 2 hours give 2 × 3600 = 7200;
        // a null property gives 0.
        assertEquals(Integer.valueOf(5184000), TimeUtils.toSeconds(new TimeProperty(2, TimeUnit.Months)));
        assertEquals(Integer.valueOf(7200), TimeUtils.toSeconds(new TimeProperty(2, TimeUnit.Hours)));
        assertEquals(Integer.valueOf(0), TimeUtils.toSeconds(null));
        // The expected value is Basic plus the Base64 of user:pass, as the HTTP Basic scheme
        // defines.
        assertEquals("Basic dXNlcjpwYXNz", new HttpUtils().getBasicAuthHeader("user", "pass"));
    }
}
