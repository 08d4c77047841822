// Stand-in for the Bukkit API interface org.bukkit.inventory.ComplexRecipe: a recipe the server computes (repair...).
package org.bukkit.inventory;

import org.bukkit.Keyed;

public interface ComplexRecipe extends Recipe, Keyed {
}
