// Stand-in for Minecraft's FriendlyByteBuf; not the game's code.
package net.minecraft.network;

import java.util.Arrays;

import net.minecraft.core.BlockPos;

/** A plain growable byte buffer with separate write and read positions (big-endian). */
public class FriendlyByteBuf {
    private byte[] bytes = new byte[16];
    private int writerIndex;
    private int readerIndex;

    public int readableBytes() { return writerIndex - readerIndex; }

    public FriendlyByteBuf writeInt(int v) {
        if (writerIndex + 4 > bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2 + 4);
        for (int s = 24; s >= 0; s -= 8) bytes[writerIndex++] = (byte) (v >>> s);
        return this;
    }

    public int readInt() {
        if (readableBytes() < 4) throw new IndexOutOfBoundsException("Fewer than 4 bytes left to read");
        int v = 0;
        for (int i = 0; i < 4; i++) v = (v << 8) | (bytes[readerIndex++] & 0xFF);
        return v;
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        // Three ints, 12 bytes; the game packs the position into one long of 8 bytes.
        return writeInt(pos.getX()).writeInt(pos.getY()).writeInt(pos.getZ());
    }

    public BlockPos readBlockPos() { return new BlockPos(readInt(), readInt(), readInt()); }
}
