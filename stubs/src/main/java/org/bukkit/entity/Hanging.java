// Stand-in for the Bukkit API interface org.bukkit.entity.Hanging.
package org.bukkit.entity;

public interface Hanging extends Entity {
}
