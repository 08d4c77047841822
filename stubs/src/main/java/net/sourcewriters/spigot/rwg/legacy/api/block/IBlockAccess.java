// Stand-in for RealisticWorldGenerator's access to the blocks being generated (not served by any registry).
package net.sourcewriters.spigot.rwg.legacy.api.block;

public interface IBlockAccess {
}
