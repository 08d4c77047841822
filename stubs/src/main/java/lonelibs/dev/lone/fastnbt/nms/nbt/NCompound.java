// Stand-in for the maker's NBT library class lonelibs.dev.lone.fastnbt.nms.nbt.NCompound (its jar cannot be had):
// a view on an NMS compound tag.
package lonelibs.dev.lone.fastnbt.nms.nbt;

import net.minecraft.nbt.NBTTagCompound;

public class NCompound {
    final NBTTagCompound handle;

    public NCompound(Object nmsTag) {
        this.handle = (NBTTagCompound) nmsTag;
    }

    public boolean hasKey(String key) {
        return handle.contains(key);
    }

    /** null if absent. */
    public String getString(String key) {
        return handle.get(key) instanceof String s ? s : null;
    }

    public void setString(String key, String value) {
        handle.put(key, value);
    }

    public int getInt(String key) {
        return handle.getInt(key);
    }

    public void setInt(String key, int value) {
        handle.put(key, value);
    }
}
