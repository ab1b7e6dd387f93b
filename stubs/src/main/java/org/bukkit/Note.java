// Stand-in for the Bukkit API (no Minecraft server can be had here): note block pitch (0..24).
package org.bukkit;

public class Note {
    private final byte id;

    public Note(int note) {
        if (note < 0 || note > 24) throw new IllegalArgumentException("The note value has to be between 0 and 24.");
        id = (byte) note;
    }

    public byte getId() { return id; }

    @Override public boolean equals(Object o) { return o instanceof Note && ((Note) o).id == id; }
    @Override public int hashCode() { return id; }
    @Override public String toString() { return "Note{" + id + "}"; }
}
