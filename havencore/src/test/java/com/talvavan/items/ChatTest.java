/*
 * Checks HavenCore chat on the test server. A chat line reaches each player as name, divider and
 * message, with colour codes and known emoji names turned into characters, and the configured
 * channels and group prefixes load. field() reads private fields by reflection.
 */
package com.talvavan.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talvavan.TestServer;
import com.talvavan.items.channel.ChatChannel;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import standin.server.StandInPlayer;

class ChatTest {

    @Test
    void chatIsSentAsNameDividerMessageWithColoursAndEmojis() throws Exception {
        try (TestServer server = new TestServer()) {
            StandInPlayer alice = server.join("alice");
            StandInPlayer bob = server.join("bob");
            // The line mixes a known emoji name, an unknown one and one joined to a letter, and
            // only the first is replaced in the expected line.
            server.run("chat alice &aHi :smile: :nope: a:star:");
            // the listener delivers once to every recipient; the server's own broadcast stays cancelled
            List<String> line = List.of("alice: \u00a7aHi \uE001 :nope: a:star:");
            assertEquals(line, alice.getReceivedMessages());
            assertEquals(line, bob.getReceivedMessages());
        }
    }

    @Test
    void channelsAndGroupPrefixesLoad() throws Exception {
        try (TestServer server = new TestServer()) {
            HavenChat chat = server.core().chathandler;
            Set<ChatChannel> channels = field(chat, "chatChannels");
            Map<String, Boolean> permissions = new HashMap<>();
            for (ChatChannel channel : channels) {
                permissions.put(field(channel, "name"), channel.hasPermission());
            }
            assertEquals(Map.of("global", false, "staff", true), permissions);
            assertEquals(Map.of("default", "&7"), field(chat, "groupPrefixes"));
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses, so the
        // field must be declared there.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
