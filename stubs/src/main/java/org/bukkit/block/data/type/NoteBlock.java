// Stand-in for the Bukkit API (no Minecraft server can be had here): note block state.
package org.bukkit.block.data.type;

import org.bukkit.Instrument;
import org.bukkit.Note;
import org.bukkit.block.data.BlockData;

public interface NoteBlock extends BlockData {
    Instrument getInstrument();
    void setInstrument(Instrument instrument);
    Note getNote();
    void setNote(Note note);
    boolean isPowered();
    void setPowered(boolean powered);
}
