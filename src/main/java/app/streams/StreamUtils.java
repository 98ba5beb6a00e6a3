package app.streams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility methods for working with streams.
 */
public final class StreamUtils
{

    /**
     * This is the default buffer size for the two-argument copy.
     */
    private static int bufferSize = 4096;

    /**
     * Copies all the bytes from {@code source} input stream to the given {@code sink} output stream.
     */
    public static void copy(InputStream source, OutputStream sink) throws IOException
    {
        copy(source, sink, bufferSize);
    }

    /**
     * Copies all the bytes from {@code source} input stream to the given {@code sink} output stream,
     * using a buffer of the given size.
     */
    public static void copy(InputStream source, OutputStream sink, int buffer) throws IOException
    {
        // Neither stream is closed here. The caller owns both.
        byte[] bytes = new byte[buffer];

        while (true)
        {
            int nbytes = source.read(bytes, 0, buffer);

            // A read of 0 bytes loops again, and only -1 (end of stream) ends the copy.
            if (nbytes < 0)
                return;

            sink.write(bytes, 0, nbytes);
        }
    }

    /**
     * Convenience method that reads a stream fully into a byte array. The stream is not closed.
     */
    public static byte[] readBytes(InputStream source) throws IOException
    {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        copy(source, buffer);
        return buffer.toByteArray();
    }

    /**
     * Reads up to {@code len} bytes from the stream into the given byte array, stopping early at the
     * end of the stream. Returns the number of bytes read.
     */
    public static int readFully(InputStream in, byte[] buf, int off, int len) throws IOException
    {
        int amount = 0;

        while (amount < len)
        {
            // A single read may return fewer bytes than requested, so the loop keeps reading. For
            // example, with len 10, reads of 4 and then 6 give 10. A result below len means the
            // stream ended first.
            int size = in.read(buf, off + amount, len - amount);

            if (size < 0)
                break;
            amount += size;
        }

        return amount;
    }
}
