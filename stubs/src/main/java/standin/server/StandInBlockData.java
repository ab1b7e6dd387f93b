// Stand-in Minecraft server (no real server can be had here): block states (plain, farmland, note block).
package standin.server;

import org.bukkit.Instrument;
import org.bukkit.Material;
import org.bukkit.Note;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Farmland;
import org.bukkit.block.data.type.NoteBlock;

public class StandInBlockData implements BlockData {
    private final Material material;

    StandInBlockData(Material material) { this.material = material; }

    // The default state of a block of that material.
    public static StandInBlockData of(Material material) {
        // Only farmland and note blocks get typed subclasses; other materials get untyped data
        // without properties, unlike Bukkit, where for example chest data implements Directional.
        if (material == Material.FARMLAND) return new FarmlandData();
        if (material == Material.NOTE_BLOCK) return new NoteBlockData();
        return new StandInBlockData(material);
    }

    @Override public Material getMaterial() { return material; }
    protected String properties() { return ""; }
    @Override public String getAsString() {
        String p = properties();
        return material.getKey() + (p.isEmpty() ? "" : "[" + p + "]");
    }
    @Override public StandInBlockData clone() {
        try { return (StandInBlockData) super.clone(); } catch (CloneNotSupportedException e) { throw new Error(e); }
    }
    @Override public boolean equals(Object o) { return o instanceof BlockData && ((BlockData) o).getAsString().equals(getAsString()); }
    @Override public int hashCode() { return getAsString().hashCode(); }
    @Override public String toString() { return getAsString(); }

    static final class FarmlandData extends StandInBlockData implements Farmland {
        private int moisture;
        FarmlandData() { super(Material.FARMLAND); }
        @Override public int getMoisture() { return moisture; }
        @Override public void setMoisture(int moisture) {
            if (moisture < 0 || moisture > 7) throw new IllegalArgumentException("Moisture must be between 0 and 7");
            this.moisture = moisture;
        }
        @Override public int getMaximumMoisture() { return 7; }
        @Override protected String properties() { return "moisture=" + moisture; }
    }

    static final class NoteBlockData extends StandInBlockData implements NoteBlock {
        private Instrument instrument = Instrument.PIANO;
        private Note note = new Note(0);
        private boolean powered;
        NoteBlockData() { super(Material.NOTE_BLOCK); }
        @Override public Instrument getInstrument() { return instrument; }
        @Override public void setInstrument(Instrument instrument) { this.instrument = instrument; }
        @Override public Note getNote() { return note; }
        @Override public void setNote(Note note) { this.note = note; }
        @Override public boolean isPowered() { return powered; }
        @Override public void setPowered(boolean powered) { this.powered = powered; }
        /**
         * Instruments are written as their lower-case enum names, so PIANO gives piano, where the
         * game's own state string uses harp.
         */
        @Override protected String properties() { return "instrument=" + instrument.name().toLowerCase() + ",note=" + note.getId() + ",powered=" + powered; }
    }
}
