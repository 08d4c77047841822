/*
 * Four constant outcomes: allow, deny, no region, or bypass.
 */
package dev.lone.itemsadder.Core.OtherPlugins.ProtectionPlugins.Plugins;

public enum FlagResult {
    ALLOW,
    DENY,
    NO_REGION,
    BYPASS
}
