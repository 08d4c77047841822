/*
 * Holds the plugin's permission node strings and the checks built on them. Per-item nodes are
 * built by appending a namespaced ID to a prefix, for example "ia.user.block.break." plus a block
 * ID. Some checks also accept an alternative node. The checkPermission family lets every
 * non-player sender through and sends a player who lacks the node a message taken from
 * Main.messages. HUD show nodes added through registerHudPermission default to true, so players
 * see those HUDs unless the node is set to false for them.
 */
package dev.lone.itemsadder;

import itemsadder.recipes.DebugLogger;
import itemsadder.recipes.CustomHud;
import itemsadder.recipes.CustomRecipeBase;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permissible;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.jetbrains.annotations.Nullable;

public class Permissions
{
    public static String buildNumber = "1000000";
    public static final String userPermission = "ia.user.ia";
    public static final String categoriesPermission = userPermission + ".categories";
    public static final String categoriesOthersPermission = categoriesPermission +
            ".others";
    public static String craftPermission = "ia.user.iacraft";
    public static final String recipePermission = "ia.user.iarecipe";
    public static final String recipeOthersPermission = recipePermission + ".others";
    private static final String recipePrefix = "ia.user.recipe.";
    private static final String seeItemPrefix = userPermission + ".seeitem.";
    /**
     * Checked by canSeeAllItems together with the broader node "ia.user.ia.*".
     */
    private static final String seeItemAllPermission = "ia.user.ia.seeitem.*";
    private static final String blockBreakPrefix = "ia.user.block.break.";
    private static final String blockPlacePrefix = "ia.user.block.place.";
    private static final String furnitureBreakPrefix = "ia.user.furniture.break.";
    private static final String furniturePlacePrefix = "ia.user.furniture.place.";

    public static final String imageChatPermission = "ia.user.image.chat";
    public static final String imageCommandPermission = "ia.user.image.command";
    public static final String imageSignPermission = "ia.user.image.sign";
    public static final String imageBookPermission = "ia.user.image.book";
    public static final String imageAnvilPermission = "ia.user.image.anvil";
    public static final String imageGuiPermission = "ia.user.image.gui";
    public static final String imageHintsPermission = "ia.user.image.hints";
    private static final String imageUsePrefix = "ia.user.image.use.";
    public static final String texturePermission = "ia.user.iatexture";
    public static final String textureAllPermission = texturePermission + ".all";
    public static final String searchPermission = "ia.user.ia.search";

    public static final String textEffectUsePrefix = "ia.user.text_effect.use.";
    public static final String textEffectChatPermission = "ia.user.text_effect.chat";
    public static final String textEffectCommandPermission = "ia.user.text_effect.command";
    public static final String textEffectSignPermission = "ia.user.text_effect.sign";
    public static final String textEffectBookPermission = "ia.user.text_effect.book";
    public static final String textEffectAnvilPermission = "ia.user.text_effect.anvil";


    public static final String adminGetPermission = "ia.admin.iaget";
    public static final String adminGivePermission = "ia.admin.iagive";
    public static final String adminRemovePermission = "ia.admin.iaremove";
    public static final String adminTagPermission = "ia.admin.iatag";
    public static final String adminTagShowInConsolePermission = adminTagPermission + ".show-in-console";
    public static final String adminRepairPermission = "ia.admin.iarepair";
    public static final String adminDurabilityPermission = "ia.admin.iadurability";
    public static final String adminBlockPermission = "ia.admin.iablock";
    public static final String adminLiquidPermission = "ia.admin.ialiquid";
    public static final String adminReloadPermission = "ia.admin.iareload";
    public static final String adminZipPermission = "ia.admin.iazip";
    public static String adminPlayerStatPermission = "ia.admin.playerstat";
    public static final String adminPlayerStatReadPermission = "ia.admin.iaplayerstat.read";
    public static final String adminPlayerStatWritePermission = "ia.admin.iaplayerstat.write";
    public static final String adminInfoPermission = "ia.admin.iainfo";
    public static final String adminKillPermission = "ia.admin.iakill";
    public static final String adminSummonPermission = "ia.admin.iasummon";
    public static final String adminSpawnTreePermission = "ia.admin.iaspawntree";
    public static final String adminColorOthersPermission = "ia.admin.iacolor.others";
    public static String adminEditPermission = "ia.admin.edit";
    public static final String bypassKickPermission = "ia.resourcepack.bypasskick";
    public static final String bypassBlockPlaceLootPermission = "ia.admin.bypassblockplaceloot";
    public static final String emoteOthersPermission = "ia.user.iaemote.others";
    public static final Node entityAttack = new Node("ia.user.entity.attack");

    /**
     * A node players have unless it is set to false for them.
     */
    public record Node(String name)
    {
        public boolean denies(Permissible permissible)
        {
            // An unset node is not a denial, so the player keeps the action unless a permissions
            // plugin sets the node to false for them.
            return permissible.isPermissionSet(name) && !permissible.hasPermission(name);
        }
    }
    private static final String emoteUsePrefix = "ia.user.iaemote.use.";
    private static final String hudShowPrefix = "ia.user.hud.show.";
    private static final String hudBypassTriggersPrefix = "ia.user.hud.bypass.triggers.";
    private static final String hudBypassCommandsPrefix = "ia.user.hud.bypass.commands.";
    private static final String hudBypassApiPrefix     = "ia.user.hud.bypass.api.";

    public static boolean canShowHud(HumanEntity player, CustomHud hud)
    {
        // The HUD is shown if the player has either the node ending in "*" or the HUD's own node;
        // both are passed to hasPermission as literal node names.
        return (player.hasPermission(hudShowPrefix + "*") || player.hasPermission(hudShowPrefix + hud.getNamespacedID()));
    }

    public static boolean canBypassHud(HumanEntity player, CustomHud hud, HudBypassType type)
    {
        // With isGlobal false, only the HUD's own bypass node counts, not the wildcard node.
        return canBypassHudFor(player, hud, type, false);
    }

    public static boolean canBypassHudFor(HumanEntity player, CustomHud hud, HudBypassType type, boolean isGlobal)
    {
        // With isGlobal true, for example, "ia.user.hud.bypass.commands.*" grants a COMMANDS
        // bypass for every HUD. With false, only "ia.user.hud.bypass.commands." plus the HUD's ID
        // does.
        if(isGlobal)
        {
            return switch (type)
            {
                case TRIGGERS -> (player.hasPermission(hudBypassTriggersPrefix + "*") || player.hasPermission(hudBypassTriggersPrefix + hud.getNamespacedID()));
                case COMMANDS -> (player.hasPermission(hudBypassCommandsPrefix + "*") || player.hasPermission(hudBypassCommandsPrefix + hud.getNamespacedID()));
                case API -> (player.hasPermission(hudBypassApiPrefix + "*") || player.hasPermission(hudBypassApiPrefix + hud.getNamespacedID()));
            };
        }
        else
        {
            return switch (type)
            {
                case TRIGGERS -> player.hasPermission(hudBypassTriggersPrefix + hud.getNamespacedID());
                case COMMANDS -> player.hasPermission(hudBypassCommandsPrefix + hud.getNamespacedID());
                case API -> player.hasPermission(hudBypassApiPrefix + hud.getNamespacedID());
            };
        }
    }

    public static boolean canBypassHudGlobally(HumanEntity player, HudBypassType type)
    {
        // Needs no HUD because only the wildcard node of the chosen type is checked.
        return switch (type)
        {
            case TRIGGERS -> player.hasPermission(hudBypassTriggersPrefix + "*");
            case COMMANDS -> player.hasPermission(hudBypassCommandsPrefix + "*");
            case API -> player.hasPermission(hudBypassApiPrefix + "*");
        };
    }

    public static void registerHudPermission(String id)
    {
        String desc = "Allow the player to see the hud. True by default.";
        String permission = hudShowPrefix + id;
        // Bukkit rejects a second addPermission for an existing node. This check makes repeated
        // calls for the same ID leave the first Permission, with its default and description, in
        // place.
        if (Bukkit.getPluginManager().getPermission(permission) == null)
        {
            Bukkit.getPluginManager().addPermission(new Permission(permission, desc, PermissionDefault.TRUE));
        }
    }

    public static boolean canUseRecipe(HumanEntity player, CustomRecipeBase recipe)
    {
        // Either node grants the recipe; for example, a recipe with ID x is allowed by
        // "ia.user.recipe.x" or by "ia.user.craft.x".
        return player.hasPermission(recipePrefix + recipe.getId()) ||
                player.hasPermission("ia.user.craft." + recipe.getId());
    }

    public static boolean canSeeItem(HumanEntity player, String itemNamespacedId)
    {
        // Either node lets the player see the item: the seeitem node or "ia.user.ia." plus the
        // item's ID.
        return player.hasPermission(seeItemPrefix + itemNamespacedId) ||
                player.hasPermission("ia.user.ia." + itemNamespacedId);
    }

    public static boolean canSearch(Player player)
    {
        // Either the search node or "ia.user.iasearchgui" allows searching.
        return player.hasPermission(searchPermission) ||
                player.hasPermission("ia.user.iasearchgui");
    }

    public static boolean canBreakBlock(HumanEntity player, @Nullable String namespacedID)
    {
        // A null ID is always allowed.
        if(namespacedID == null) return true;
        // checkPermissionShort also sends a denied player the short no-permission message, so this
        // check has that side effect, while non-player senders always pass.
        return checkPermissionShort(player, blockBreakPrefix + namespacedID);
    }

    public static boolean canPlaceBlock(HumanEntity player, @Nullable String namespacedID)
    {
        if(namespacedID == null) return true;
        return checkPermissionShort(player, blockPlacePrefix + namespacedID);
    }

    public static boolean canBreakFurniture(HumanEntity player, @Nullable String namespacedID)
    {
        if(namespacedID == null) return true;
        return checkPermissionShort(player, furnitureBreakPrefix + namespacedID);
    }

    public static boolean canPlaceFurniture(HumanEntity player, @Nullable String namespacedID)
    {
        if(namespacedID == null) return true;
        return checkPermissionShort(player, furniturePlacePrefix + namespacedID);
    }

    public static String seeItemPermission(String namespacedId)
    {
        return seeItemPrefix + namespacedId;
    }

    public static boolean canSeeAllItems(Player user)
    {
        return user.hasPermission(seeItemAllPermission) || user.hasPermission(userPermission + ".*");
    }

    public static String imageUsePermission(String namespacedId)
    {
        return imageUsePrefix + namespacedId;
    }

    public static String emoteUsePermission(String namespacedId)
    {
        // Colons become dots, so "pack:wave" gives "ia.user.iaemote.use.pack.wave"; the other
        // builders keep the ID unchanged.
        return emoteUsePrefix + namespacedId.replace(":", ".");
    }

    public static boolean checkPermission(CommandSender sender, String permission)
    {
        // A null permission means there is no requirement, so the check passes.
        if(permission == null)
        {
            return true;
        }

        // Non-player senders such as the console pass every check.
        if(!(sender instanceof Player)) return true;

        if(!sender.hasPermission(permission))
        {
            // This detailed message puts the missing node in place of "{permission}".
            DebugLogger.sendMessage(sender, Main.messages.getString("no-permission-detail").replace("{permission}", permission));
            return false;
        }

        return true;
    }

    public static boolean checkPermissionWithMessage(CommandSender sender, String permission)
    {
        // Unlike checkPermission, this sends the plain "no-permission" text without naming the
        // node.
        if(!(sender instanceof Player)) return true;
        if(!sender.hasPermission(permission))
        {
            DebugLogger.sendMessage(sender, Main.messages.getString("no-permission"));
            return false;
        }

        return true;
    }

    public static boolean checkPermissionShort(CommandSender sender, String permission)
    {
        // This is the variant used by the block and furniture checks; it sends the
        // "no-permission-short" text.
        if(!(sender instanceof Player)) return true;
        if(!sender.hasPermission(permission))
        {
            DebugLogger.sendMessage(sender, Main.messages.getString("no-permission-short"));
            return false;
        }

        return true;
    }
}
