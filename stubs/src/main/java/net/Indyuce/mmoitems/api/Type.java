// Stand-in for MMOItems' net.Indyuce.mmoitems.api.Type (MMOItems is not served by any registry): an item type, whose
// items are in item/<type>.yml of the MMOItems data folder.
package net.Indyuce.mmoitems.api;

import java.io.File;

public record Type(String getId, File file) {
}
