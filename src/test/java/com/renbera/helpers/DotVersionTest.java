/*
 * Checks DotVersion's parsing, ordering and equality. A six-digit build number splits into three
 * two-digit parts with leading zeros dropped, so "180312" reads 18.3.12, while dotted input keeps
 * its parts. Parts compare as numbers, with absent parts counting as zero. Equal versions must
 * also hash alike to be one HashSet key.
 */
package com.renbera.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DotVersionTest {
    @Test
    public void sixDigitBuildNumbersBecomeDottedVersions() {
        assertEquals("18.3.12", new DotVersion("180312").getVersion());
        assertEquals("1.2.3", new DotVersion("010203").getVersion());
        assertEquals("1.8.3", new DotVersion("1.8.3").getVersion());
    }

    @Test
    public void partsCompareNumericallyWithMissingPartsAsZero() {
        // Numeric comparison: 10 > 9 in the second part, although "10" sorts before "9" as text.
        assertTrue(new DotVersion("1.10.0").compareTo(new DotVersion("1.9.9")) > 0);
        assertEquals(0, new DotVersion("1.2").compareTo(new DotVersion("1.2.0")));
        // "190101" reads 19.1.1, which wins at the first part, 19 > 18.
        assertTrue(new DotVersion("190101").compareTo(new DotVersion("18.12.31")) > 0);
        // Any version compares greater than null.
        assertTrue(new DotVersion("1.0").compareTo(null) > 0);
    }

    @Test
    public void equalVersionsAreOneKey() {
        Set<DotVersion> versions = new HashSet<>(Arrays.asList(new DotVersion("180312"), new DotVersion("18.3.12.0")));
        assertEquals(1, versions.size());
        assertTrue(versions.contains(new DotVersion("18.03.12")));
    }
}
