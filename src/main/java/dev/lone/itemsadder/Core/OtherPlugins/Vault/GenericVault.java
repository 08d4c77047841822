/*
 * Abstract base that adds nothing to IGenericVault; LuckPermsHook, PEXHook and VaultHook extend
 * it.
 */
package dev.lone.itemsadder.Core.OtherPlugins.Vault;

public abstract class GenericVault implements IGenericVault {
}
