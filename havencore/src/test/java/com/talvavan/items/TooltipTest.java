/*
 * Checks the tooltip manager. A plugin message on tooltip:channel must reach one listener, which
 * sends alice a single chat message. translate(line, text) maps each character through that line's
 * table and adds the spacer after each one. An unknown line gives "" and a warning, and an unknown
 * character passes through unchanged with a log entry.
 */
package com.talvavan.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvavan.TestServer;
import com.talvavan.items.managers.TooltipManager;

import org.junit.jupiter.api.Test;

import standin.server.StandInPlayer;

class TooltipTest {

    @Test
    void tooltipMessagesAreAnsweredAndLinesTranslated() throws Exception {
        try (TestServer server = new TestServer()) {
            StandInPlayer alice = server.join("alice");
            assertTrue(server.run("pluginmsg alice tooltip:channel hello").contains("delivered to 1 listener(s)"));
            assertEquals(1, alice.getReceivedMessages().size());
            // each character is mapped through line 1 ("fullstop" is ".") and followed by the spacer
            String s = "\uF801";
            assertEquals("\uE101" + s + "\uE103" + s + "\uE104" + s, server.core().tooltipManager.translate(1, "ac."));
        }
    }

    @Test
    void unknownLinesAndCharacters() throws Exception {
        try (TestServer server = new TestServer()) {
            TooltipManager tooltips = server.core().tooltipManager;
            assertEquals("", tooltips.translate(2, "abc"));
            assertTrue(server.log().contains("[HavenCore] WARNING Unable to find tooltip: 2"));
            // "z" has no mapping and is kept as is, but it still gets the spacer.
            assertEquals("z\uF801\uE102\uF801", tooltips.translate(1, "zb"));
            assertTrue(server.log().contains("No Tooltip 1 | z"));
        }
    }
}
