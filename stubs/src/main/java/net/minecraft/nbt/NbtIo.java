// Stand-in for Minecraft's NbtIo (not served by any registry): gzip-compressed binary NBT files.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private static final byte END = 0;
    private static final byte BYTE = 1;
    private static final byte INT = 3;
    private static final byte LONG = 4;
    private static final byte DOUBLE = 6;
    private static final byte STRING = 8;
    private static final byte COMPOUND = 10;
    private static final int MAX_DEPTH = 512;

    private NbtIo() {
    }

    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        try (OutputStream file = Files.newOutputStream(path);
                DataOutputStream output = new DataOutputStream(
                        new BufferedOutputStream(new GZIPOutputStream(file)))) {
            output.writeByte(COMPOUND);
            output.writeUTF("");
            writeCompound(tag, output);
        }
    }

    /**
     * The accounter is ignored here, so no byte quota is enforced, while Minecraft charges every
     * read against it and fails once the quota is exceeded. Only nesting is limited, by MAX_DEPTH.
     */
    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        try (InputStream file = Files.newInputStream(path);
                DataInputStream input = new DataInputStream(
                        new BufferedInputStream(new GZIPInputStream(file)))) {
            if (input.readByte() != COMPOUND) {
                throw new IOException("Root tag must be a named compound tag");
            }
            input.readUTF();
            return readCompound(input, 0);
        }
    }

    private static void writeCompound(CompoundTag tag, DataOutput output) throws IOException {
        for (Map.Entry<String, Tag> entry : tag.entries().entrySet()) {
            Tag value = entry.getValue();
            output.writeByte(idOf(value));
            output.writeUTF(entry.getKey());
            writePayload(value, output);
        }
        output.writeByte(END);
    }

    /**
     * Only byte, int, long, double, string and compound tags are known to this stub. Minecraft's
     * NBT also has short, float, list and array tags, which are rejected here with an IOException
     * on both write and read.
     */
    private static byte idOf(Tag tag) throws IOException {
        if (tag instanceof ByteTag) return BYTE;
        if (tag instanceof IntTag) return INT;
        if (tag instanceof LongTag) return LONG;
        if (tag instanceof DoubleTag) return DOUBLE;
        if (tag instanceof StringTag) return STRING;
        if (tag instanceof CompoundTag) return COMPOUND;
        throw new IOException("Unsupported tag type: " + tag.getClass().getName());
    }

    private static void writePayload(Tag tag, DataOutput output) throws IOException {
        switch (tag) {
            case ByteTag value -> output.writeByte(value.value());
            case IntTag value -> output.writeInt(value.value());
            case LongTag value -> output.writeLong(value.value());
            case DoubleTag value -> output.writeDouble(value.value());
            case StringTag value -> output.writeUTF(value.value());
            case CompoundTag value -> writeCompound(value, output);
            default -> throw new IOException("Unsupported tag type: " + tag.getClass().getName());
        }
    }

    private static CompoundTag readCompound(DataInput input, int depth) throws IOException {
        if (depth > MAX_DEPTH) {
            throw new IOException("NBT is nested too deeply");
        }
        CompoundTag compound = new CompoundTag();
        byte id;
        while ((id = input.readByte()) != END) {
            String key = input.readUTF();
            compound.put(key, readPayload(id, input, depth));
        }
        return compound;
    }

    private static Tag readPayload(byte id, DataInput input, int depth) throws IOException {
        return switch (id) {
            case BYTE -> new ByteTag(input.readByte());
            case INT -> new IntTag(input.readInt());
            case LONG -> new LongTag(input.readLong());
            case DOUBLE -> new DoubleTag(input.readDouble());
            case STRING -> new StringTag(input.readUTF());
            case COMPOUND -> readCompound(input, depth + 1);
            default -> throw new IOException("Unsupported tag id: " + id);
        };
    }
}
