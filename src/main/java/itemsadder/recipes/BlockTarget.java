package itemsadder.recipes;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

import java.util.Locale;

/**
 * Where set_block puts its block: next to the clicked face, or in place of the clicked block.
 */
public enum BlockTarget {
    RELATIVE, REPLACE;

    /**
     * RELATIVE for an unknown name.
     */
    public static BlockTarget fromString(String name) {
        return (BlockTarget) LegacyNameParser.parseEnumOrDefault(name.toUpperCase(Locale.ROOT), BlockTarget.class, RELATIVE);
    }

    public Block of(Block clicked, BlockFace face) {
        return this == RELATIVE && face != null ? clicked.getRelative(face) : clicked;
    }
}
