// Stand-in for the maker's NBT library class lonelibs.dev.lone.fastnbt.nms.nbt.NFile (its jar cannot be had):
// a compound of int, float and string values kept in a gzip-compressed NBT file.
package lonelibs.dev.lone.fastnbt.nms.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import net.minecraft.nbt.NBTTagCompound;

public class NFile {
    private final File file;
    private final NBTTagCompound tag = new NBTTagCompound();

    /** Reads the file, or starts empty when it does not exist. @throws IOException when it is not such a file */
    public NFile(File file) throws IOException {
        this.file = file;
        if (!file.exists()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(file)))) {
            if (in.readByte() != 10) {
                throw new IOException("Not an NBT compound: " + file);
            }
            in.readUTF();
            for (byte type = in.readByte(); type != 0; type = in.readByte()) {
                String key = in.readUTF();
                // A standard NBT file may also hold lists, nested compounds and other types, which
                // throw here.
                tag.put(key, switch (type) {
                    case 3 -> in.readInt();
                    case 5 -> in.readFloat();
                    case 8 -> in.readUTF();
                    default -> throw new IOException("Unsupported NBT tag type " + type + " in " + file);
                });
            }
        }
    }

    public boolean hasKey(String key) {
        return tag.contains(key);
    }

    public int getInt(String key) {
        return tag.getInt(key);
    }

    public void setInt(String key, int value) {
        tag.put(key, value);
    }

    public float getFloat(String key) {
        return tag.get(key) instanceof Number n ? n.floatValue() : 0;
    }

    public void setFloat(String key, float value) {
        tag.put(key, value);
    }

    public void save() throws IOException {
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
            out.writeByte(10);
            out.writeUTF("");
            for (String key : tag.e()) {
                Object value = tag.get(key);
                out.writeByte(value instanceof Integer ? 3 : value instanceof Float ? 5 : 8);
                out.writeUTF(key);
                if (value instanceof Integer i) {
                    out.writeInt(i);
                } else if (value instanceof Float f) {
                    out.writeFloat(f);
                } else {
                    out.writeUTF(String.valueOf(value));
                }
            }
            out.writeByte(0);
        }
    }
}
