/*
 * Finds the highest block's Y at column x, z of the chunk's world, by the given heightmap.
 */
package itemsadder.recipes;

import org.bukkit.Chunk;
import org.bukkit.HeightMap;

public class ItemUtil2 {

    public static int getHighestBlockY(Chunk chunk, int x, int z, HeightMap heightMap) {
        return chunk.getWorld().getHighestBlockYAt(x, z, heightMap);
    }
}
