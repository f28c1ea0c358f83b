/*
 * Checks Utils against fixed inputs: guide-time parsing, the current-programme test and the
 * remaining share, number parsing, and url clean-up.
 */
package app.player.core.helper.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the programme guide and the stream urls rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void epgTimesAreXmltvTextWithTheirOffset() {
        assertEquals(1767268800000L, (long) Utils.parseEpgTime("20260101120000 +0000", null));
        // 14:00 at +0200 is the same instant as 12:00 at +0000, so both strings give one epoch
        // value. Text not in the compact XMLTV shape gives 0.
        assertEquals(1767268800000L, (long) Utils.parseEpgTime("20260101140000 +0200", null));
        assertEquals(0L, (long) Utils.parseEpgTime("2026-01-01 12:00", null));
    }

    @Test
    public void currentProgrammeAndRemainingShare() {
        long now = System.currentTimeMillis();
        assertTrue(Utils.isCurrentProgram(now - 1000, now + 1000, null));
        assertFalse(Utils.isCurrentProgram(now + 1000, now + 2000, null));
        assertFalse(Utils.isCurrentProgram(now - 2000, now - 1000, null));
        // The programme started 45 minutes ago and ends in 15, so 15 of 60 minutes remain, which
        // is 25 percent. The range allows for rounding down and for time passing between now and
        // the call.
        int remaining = Utils.getRemainingPercent(now - 45 * 60000L, now + 15 * 60000L, null);
        assertTrue(remaining >= 24 && remaining <= 25);
    }

    @Test
    public void numbersAndUrls() {
        assertEquals(42, Utils.parseInt(" 42 "));
        assertEquals(0, Utils.parseInt("abc"));
        assertEquals("http://panel.example:8080/demo/pass/", Utils.normalizeUrl("http://panel.example:8080//demo/pass//"));
    }
}
