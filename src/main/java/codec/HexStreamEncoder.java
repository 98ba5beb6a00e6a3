/*
 * Turns bytes into lowercase hexadecimal ASCII, writing two output bytes per input byte.
 * encodeToStream processes the input in chunks of up to 36 bytes; encodeChunk converts each chunk
 * into a reusable 72-byte buffer, which is then written to the stream. The constructor also builds
 * a reverse table that maps hex digits of either case back to their values.
 */
package codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A streaming Hex encoder.
 */
public class HexStreamEncoder
{
    /**
     * Index is a 4-bit value and the entry is its lowercase ASCII digit, for example 10 gives 'a'.
     */
    protected final byte[] digits = {
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    // maps an ASCII hex digit of either case back to its value, -1 for anything else
    protected final byte[] reverse = new byte[128];

    public HexStreamEncoder()
    {
        // Both tables are filled in once at construction and shared by every call on the instance.
        initTables();
    }

    /**
     * encode the input data producing a Hex output stream.
     *
     * @return the number of bytes produced.
     */
    public int encodeToStream(
        byte[] in,
        int inOff,
        int length,
        OutputStream out)
        throws IOException
    {
        // A negative length writes nothing and returns 0. A zero length skips the loop and also
        // returns 0.
        if (length < 0)
        {
            return 0;
        }

        // 72 bytes is exactly the output of a full 36-byte chunk, so the buffer is reused without
        // resizing.
        byte[] block = new byte[72];

        int remaining = length;

        while (remaining > 0)
        {
            // For example, 40 input bytes give a 36-byte chunk (72 output bytes) and then a 4-byte
            // chunk (8 output bytes).
            int amount = Math.min(36, remaining);

            // Only the bytes that encodeChunk reports as filled are written, so a short last chunk
            // leaves no stale data in the stream.
            out.write(block, 0, encodeChunk(in, inOff, amount, block, 0));

            inOff += amount;
            remaining -= amount;
        }

        // The result is computed rather than counted, so the 40-byte example returns 80.
        return length * 2;
    }

    public int encodeChunk(
        byte[] in,
        int inOff,
        int inLen,
        byte[] out,
        int outOff)
        throws IOException
    {
        int inPos = inOff;
        int inEnd = inPos + inLen;
        int outPos = outOff;
        while (inPos < inEnd)
        {
            // Masking with 0xFF stops sign extension, so byte -1 becomes 255 and encodes as "ff"
            // instead of giving a negative index.
            int i = in[inPos++] & 0xFF;
            // The high nibble comes first, so 0xAB becomes 'a' then 'b'.
            out[outPos++] = digits[i >>> 4];
            out[outPos++] = digits[i & 0xF];
        }
        // Returns the number of bytes written, which is always twice inLen.
        return outPos - outOff;
    }

    protected void initTables()
    {
        for (int ui = 0; ui < reverse.length; ui++)
        {
            // Anything that is not a hex digit maps to -1.
            reverse[ui] = -1;
        }
        for (int i = 0; i < digits.length; i++)
        {
            // Each lowercase digit maps back to its position in digits.
            reverse[digits[i]] = (byte)i;
        }
        // Uppercase A to F get the same values as lowercase, so reverse lookup accepts either
        // case.
        reverse['A'] = reverse['a'];
        reverse['B'] = reverse['b'];
        reverse['C'] = reverse['c'];
        reverse['D'] = reverse['d'];
        reverse['E'] = reverse['e'];
        reverse['F'] = reverse['f'];
    }
}
