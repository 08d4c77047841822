/*
 * Chooses which HUD bypass prefix Permissions checks: triggers, commands or API.
 */
package dev.lone.itemsadder;

public enum HudBypassType
{
    TRIGGERS,
    COMMANDS,
    API
}
