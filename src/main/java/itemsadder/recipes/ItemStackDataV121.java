/*
 * Builds a V121 from the fields that ItemStackDataV1206 reads, so both versions parse the layout
 * the same way and share write.
 */
package itemsadder.recipes;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;

/** The 1.21 reading of the same layout. */
public class ItemStackDataV121 extends ItemStackDataV1206 {
    private ItemStackDataV121(ItemStackDataV1206 data) {
        super(data.id, data.count, data.tag);
    }

    public static DataResult<ItemStackDataV121> read(Dynamic<?> dynamic) {
        // The catch turns an IllegalStateException raised while unwrapping into an error result
        // carrying its message, so this read never throws it.
        try {
            return DataResult.success(new ItemStackDataV121(ItemStackDataV1206.read(dynamic).get()));
        } catch (IllegalStateException e) {
            return DataResult.error(e.getMessage());
        }
    }
}
