/*
 * Unit tests, without a server, for the parser that maps legacy enum names onto current particle,
 * material, potion, item-flag, biome and sound-category constants. The cases show which lookups
 * need upper case and what each one returns for an unknown name: null, a fixed fallback, or a
 * caller's default.
 */
package itemsadder.recipes;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.SoundCategory;
import org.bukkit.block.Biome;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LegacyNameParserTest {

    @Test
    void legacyNamesMapToCurrentOnes() {
        assertEquals(Particle.POOF, LegacyNameParser.parseParticle("EXPLOSION_NORMAL"));
        assertEquals(Particle.DUST, LegacyNameParser.parseParticle("DUST"));
        // Particle names match only in upper case, so the lower-case legacy name gives null.
        assertNull(LegacyNameParser.parseParticle("explosion_normal"));
        // Material lookup ignores case, and the legacy name grass maps to SHORT_GRASS.
        assertEquals(Material.SHORT_GRASS, LegacyNameParser.parseMaterial("grass"));
        assertEquals(Material.DIAMOND_SWORD, LegacyNameParser.parseMaterial("diamond_sword"));
        assertEquals(PotionEffectType.SLOWNESS, LegacyNameParser.parsePotionEffectType("SLOW"));
        // Legacy potion names, like particle names, match only in upper case.
        assertNull(LegacyNameParser.parsePotionEffectType("slow_digging"));
        assertEquals(ItemFlag.HIDE_ADDITIONAL_TOOLTIP, LegacyNameParser.parseItemFlag("HIDE_POTION_EFFECTS"));
    }

    @Test
    void biomesMatchCurrentNamesInAnyCaseAndLegacyOnesOnlyUpperCase() {
        assertEquals(Biome.DESERT, LegacyNameParser.parseBiome("desert"));
        assertEquals(Biome.WINDSWEPT_HILLS, LegacyNameParser.parseBiome("EXTREME_HILLS"));
        // Legacy biome names match only in upper case, while current biome names match in any
        // case.
        assertNull(LegacyNameParser.parseBiome("extreme_hills"));
    }

    @Test
    void unknownNamesFallBack() {
        assertEquals(SoundCategory.MUSIC, LegacyNameParser.parseSoundCategory("music"));
        // An unknown sound category falls back to MASTER instead of null.
        assertEquals(SoundCategory.MASTER, LegacyNameParser.parseSoundCategory("nosuch"));
        // A null name gives false rather than an exception.
        assertFalse(LegacyNameParser.isEnumConstant(null, Material.class));
        // The one-element array lets the lambda record that it ran. An unknown name returns the
        // given default AIR and also invokes the callback.
        boolean[] ran = {false};
        assertEquals(Material.AIR, LegacyNameParser.parseEnumOrElse("nosuch", Material.class, Material.AIR, () -> ran[0] = true));
        assertTrue(ran[0]);
    }
}
