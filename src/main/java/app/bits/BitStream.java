package app.bits;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;

import java.nio.charset.Charset;

/**
 * Reads and writes bits most-significant first. The position is bytePos plus bitPos (0 to 7). It
 * may stand at byteLimit only when bitPos is 0.
 */
public final class BitStream {

    /**
     * The configured data.
     */
    public byte[] buffer;

    /**
     * The byte offset from which to read the next entire byte.
     */
    private int bytePos;

    /**
     * The number of bits already read from {@link #bytePos}.
     */
    private int bitPos;

    /**
     * The number of available bytes.
     */
    private int byteLimit;

    /**
     * Starts with an empty buffer and limit 0, so only position 0 is valid.
     */
    public BitStream() {
        buffer = Util.EMPTY_BYTE_ARRAY;
    }

    private void assertValidPosition() {
        Assertions.checkState(isValidPosition());
    }

    /**
     * Valid means inside [0, byteLimit), or exactly at the end with no partial byte. bitPos is not
     * range-checked here.
     */
    private boolean isValidPosition() {
        if (bytePos < 0) return false;
        if (bytePos >= byteLimit) {
            return bytePos == byteLimit && bitPos == 0;
        }
        return true;
    }

    /**
     * Example: limit 4, bytePos 1, bitPos 3 gives 3 * 8 - 3 = 21 bits.
     */
    public int bitsLeft() {
        return ((byteLimit - bytePos) * 8) - bitPos;
    }

    /**
     * Skips to the next byte boundary.
     */
    public void byteAlign() {
        if (bitPos == 0) return;
        bitPos = 0;
        bytePos++;
        assertValidPosition();
    }

    public int getByteOffset() {
        Assertions.checkState(bitPos == 0);
        return bytePos;
    }

    public int getBitPosition() {
        return bytePos * 8 + bitPos;
    }

    public void writeBits(int value, int bits) {
        if (bits < 32) {
            // Zero any most significant bits above bit position 'bits'
            value &= (1 << bits) - 1;
        }

        // assume bytes before current are unchanged
        // clear the bits of the current byte that are about to be written
        int remainingBitsInByte = 8 - bitPos;
        int writeNBits = Math.min(remainingBitsInByte, bits);
        int bitsToByteEndNotUsingValue = remainingBitsInByte - writeNBits;
        // Keeps the bits before bitPos and after the written span. Example: bitPos 2, bits 3 gives
        // 0x07 | 0xC0 = 0xC7.
        byte mask = (byte) (((1 << bitsToByteEndNotUsingValue) - 1) | (0xFF00 >> bitPos));
        buffer[bytePos] &= mask;

        // right-align value and use only the rightmost part
        int downShiftValueForNextWrite = bits - writeNBits;
        // use rightmost (after align) part of value to expand bit position at byte
        byte downshiftedValuePart = (byte) (value >>> downShiftValueForNextWrite);
        byte leftShiftedValuePart = (byte) (downshiftedValuePart << bitsToByteEndNotUsingValue);
        buffer[bytePos] |= leftShiftedValuePart;

        int index = bytePos + 1;

        // Uses > 8 so that the last 1 to 8 bits always go through the masked write below. Bytes in
        // between are overwritten whole.
        while (downShiftValueForNextWrite > 8) {
            buffer[index++] = (byte) (value >>> (downShiftValueForNextWrite - 8));
            downShiftValueForNextWrite -= 8;
        }

        // inverse shift compared to first write - shift remaining bits to left-align
        int leftShiftRemainingBits = 8 - downShiftValueForNextWrite;
        // When no bits remain, the mask is 0xFF and the OR adds 0, so the byte is unchanged.
        byte rightShiftedValuePart = (byte) (value & ((1 << downShiftValueForNextWrite) - 1));
        buffer[index] &= (1 << leftShiftRemainingBits) - 1;
        buffer[index] |= rightShiftedValuePart << leftShiftRemainingBits;

        skipBits(bits);
        assertValidPosition();
    }

    /**
     * @return Whether the next bit is set. True for 1, false for 0
     */
    public boolean readBit() {
        // bitPos 0 selects 0x80, the highest bit of the byte.
        boolean returnValue = (buffer[bytePos] & (0x80 >> bitPos)) != 0; // true if the bit is set
        advanceBit();
        return returnValue;
    }

    /**
     * Reads up to 32 bits.
     *
     * @return The read bits, right-aligned, with all higher bits set to zero.
     */
    public int readBits(int numBits) {
        // Needed because the mask below would be -1 >>> 32, which keeps every bit.
        if (numBits == 0) {
            return 0;
        }

        // Each whole byte consumed is shifted left by the bits still to come. Example: bitPos 4,
        // numBits 12 takes byte0 << 8 | byte1, and the mask below drops byte0's top 4 bits.
        bitPos += numBits;
        int returnValue = 0;

        while (bitPos > 8) {
            bitPos -= 8;

            returnValue |= (buffer[bytePos++] & 0xFF) << bitPos;
        }

        returnValue |= (((buffer[bytePos]) & 0xFF) >> (8 - bitPos));

        // For numBits 32 the shift is 0 and all bits are kept.
        returnValue &= -1 >>> (32 - numBits);


        // A read ending exactly at a byte boundary leaves bitPos at 8. Normalising it lets the
        // end-of-data position pass validation.
        if (bitPos == 8) {
            bitPos = 0;
            bytePos++;
        }


        assertValidPosition();
        return returnValue;
    }

    /**
     * length counts bits, not bytes. Whole bytes fill array[offset, end), and any leftover bits go
     * into the high bits of array[end].
     */
    public void readBytes(byte[] buffer, int offset, int length) {
        int end = (length >> 3) + offset;

        for (int i = offset; i < end; i++) {
            buffer[i] = (byte) (this.buffer[bytePos++] << bitPos);
            buffer[i] = (byte) (buffer[i] | (((0xFF) & (this.buffer[bytePos])) >> (8 - bitPos)));
        }

        int r = length & 7;
        if (r == 0) return;

        // read the remaining bits into the high bits of the last byte
        buffer[end] = (byte) (buffer[end] & (255 >> r));
        // The leftover bits span two source bytes.
        if (bitPos + r > 8) {
            buffer[end] = (byte) (buffer[end] | (((this.buffer[bytePos++]) & 0xFF) << bitPos));
            bitPos -= 8;
        }
        bitPos += r;

        buffer[end] = (byte) (buffer[end] | (byte)((((0xFF) & this.buffer[bytePos]) >> (8 - bitPos)) << (8 - r)));

        if (bitPos == 8) {
            bitPos = 0;
            bytePos++;
        }
        assertValidPosition();
    }

    /**
     * Above 32 bits, the high part is read first, because the stream is most-significant first.
     */
    public long readLong(int numBits) {
        if (numBits <= 32) {
            return Util.toUnsignedLong(readBits(numBits));
        } else {
            return Util.toLong(readBits(numBits - 32), readBits(32));
        }
    }

    /**
     * Copies whole bytes from a byte-aligned position into the given array.
     */
    public void readAlignedBytes(byte[] array, int offset, int length) {
        // ensure zero bit position (byte aligned)
        Assertions.checkState(bitPos == 0);

        System.arraycopy(buffer, bytePos, array, offset, length);
        bytePos += length;
        assertValidPosition();
    }

    public String readString(int length, Charset charset) {
        byte[] array = new byte[length];
        readAlignedBytes(array, 0, length);
        return new String(array, charset);
    }

    public void setSource(ParsableByteArray source) {
        setDataWithLimit(source.getData(), source.limit());
        // The source offset is in bytes, while seekToBit takes bits.
        seekToBit(source.getPosition() * 8);
    }

    /**
     * Sets the data of the bit stream and resets the position to its start.
     *
     * @param buffer The data to read.
     */
    public void setData(byte[] buffer) {
        setDataWithLimit(buffer, buffer.length);
    }

    /**
     * Resets the position to 0. limit may be smaller than buffer.length.
     */
    public void setDataWithLimit(byte[] buffer, int limit) {
        this.buffer = buffer;
        bytePos = 0;
        bitPos = 0;
        this.byteLimit = limit;
    }

    public void seekToBit(int pos) {
        this.bytePos = pos / 8;
        // Example: pos 19 gives bytePos 2 and bitPos 3.
        this.bitPos = pos - this.bytePos * 8;
        assertValidPosition();
    }

    /**
     * Advance read count by 1 bit
     */
    public void advanceBit() {
        bitPos++;
        if (bitPos == 8) {
            bitPos = 0;
            bytePos++;
        }
        assertValidPosition();
    }

    public void skipBits(int skip) {
        bytePos += (skip / 8);
        // Carry example: bitPos 6, skip 11 gives bytePos + 1 and bitPos 9, which becomes bytePos +
        // 2 and bitPos 1.
        bitPos += (skip - (skip / 8) * 8);
        if (bitPos > 7) {
            bytePos++;
            bitPos -= 8;
        }
        assertValidPosition();
    }

    public void skipBytes(int skip) {
        Assertions.checkState(bitPos == 0);
        bytePos += skip;
        assertValidPosition();
    }

    public BitStream(byte[] buffer) {
        this(buffer, buffer.length);
    }

    /**
     * The position starts at bit 0.
     */
    public BitStream(byte[] buffer, int limit) {
        this.buffer = buffer;
        this.byteLimit = limit;
    }
}
