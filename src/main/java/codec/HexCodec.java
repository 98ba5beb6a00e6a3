package codec;

import java.io.ByteArrayOutputStream;

/**
 * Convert binary data to hex encoding.
 */
public class HexCodec
{
    private static final HexStreamEncoder encoder = new HexStreamEncoder();

    /**
     * Hex encode the byte data.
     *
     * @param data  the array of byte data for encoding.
     * @return a byte[] containing the hex encoded data.
     */
    public static byte[] encode(byte[] data)
    {
        return encode(data, 0, data.length);
    }

    /**
     * encode the input data producing a Hex encoded byte array.
     *
     * @return a byte array containing the Hex encoded data.
     */
    public static byte[] encode(byte[] data, int off, int length)
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();

        try
        {
            encoder.encodeToStream(data, off, length, bOut);
        }
        catch (Exception e)
        {
            throw new CodecException("exception encoding Hex string: " + e.getMessage(), e);
        }

        return bOut.toByteArray();
    }
}
