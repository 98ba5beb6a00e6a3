package codec;

/**
 * Table-driven UTF-8 decoder writing UTF-16 chars into a caller-supplied array.
 * <p>
 * A byte above 127 is looked up in {@code asciiStates}, which keeps the initial code point bits
 * above the low byte and the starting state in the low byte. Each continuation byte then moves the
 * state through {@code transitions}, indexed by state plus the high nibble of that byte, until the
 * state becomes -1 (done) or -2 (error).
 */
public class Utf8Decoder
{
    private static final short[] asciiStates = new short[128];
    private static final byte[] transitions = new byte[112];

    private static void fill(byte[] states, int fromIndex, int toIndex, byte state)
    {
        for (int ui = fromIndex; ui <= toIndex; ui++)
        {
            states[ui] = state;
        }
    }

    static
    {
        /*
        -2 = error
        -1 = end
         */


        byte[] alphabet = new byte[128];

        fill(alphabet, 0, 15, (byte)1);
        fill(alphabet, 16, 31, (byte)2);
        fill(alphabet, 32, 63, (byte)3);
        fill(alphabet, 64, 65, (byte)0);
        fill(alphabet, 66, 95, (byte)4);
        fill(alphabet, 96, 96, (byte)5);
        fill(alphabet, 97, 108, (byte)6);
        fill(alphabet, 109, 109, (byte)7);
        fill(alphabet, 110, 111, (byte)6);
        fill(alphabet, 112, 112, (byte)8);
        fill(alphabet, 113, 115, (byte)9);
        fill(alphabet, 116, 116, (byte)10);
        fill(alphabet, 117, 127, (byte)0);


        fill(transitions, 0, transitions.length - 1, (byte)-2);

        fill(transitions, 8, 11, (byte)-1);

        fill(transitions, 24, 27, (byte)0);

        fill(transitions, 40, 43, (byte)16);
        fill(transitions, 58, 59, (byte)0);

        fill(transitions, 72, 73, (byte)0);
        fill(transitions, 89, 91, (byte)16);
        fill(transitions, 104, 104, (byte)16);

        byte[]      transforms = new byte[]{0, 0, 0, 0, 31, 15, 15, 15, 7, 7, 7};
        byte[]      masks = new byte[]{-2, -2, -2, -2, 0x00, 0x30, 0x10, 0x40, 0x50, 0x20, 0x60};

        for (int i = 0; i < asciiStates.length; i++)
        {
            byte a = alphabet[i];

            int codePoint = i & transforms[a];

            asciiStates[i] = (short)((codePoint << 8) | masks[a]);
        }
    }

    /**
     * Decodes UTF-8 bytes into UTF-16 chars.
     *
     * @param input the UTF-8 data
     * @param offset where decoding starts in input
     * @param length the number of bytes to decode
     * @param out receives the decoded chars, starting at index 0
     * @return the number of chars written, or -1 if the input is malformed or out is too small
     */
    public static int decode(byte[] input, int offset, int length, char[] out)
    {
        int         inputOffset = offset;
        int         inputBound = inputOffset + length;
        int         outputOffset = 0;
        int         outputBound = out.length;

        while (inputOffset < inputBound)
        {
            byte b = input[inputOffset++];

            if (b >= 0)
            {
                if (outputOffset < out.length)
                {
                    out[outputOffset++] = (char)b;
                }
                else
                {
                    return -1;
                }
            }
            else
            {
                byte processingInProgress = 0;
                byte currentState = 0;
                int codePoint = 0;

                // extract first byte for state info
                int state = asciiStates[b & 0x7F];
                // initial code point bits sit above the state byte
                codePoint = state >>> 8;
                // extract state as if it were a byte
                currentState = (byte)state;

                // whilst not terminal
                while (currentState >= 0)
                {
                    // determine if there are enough bytes
                    if (inputOffset < inputBound)
                    {
                        // consume a continuation byte
                        processingInProgress = input[inputOffset++];

                        // append its low six bits
                        codePoint = (codePoint << 6) | (processingInProgress & 63);
                    }
                    else
                    {
                        return -1;
                    }

                    // transition the state on the high nibble of the continuation byte
                    currentState = transitions[currentState + ((processingInProgress & 0xFF) >>> 4)];
                }

                // check for an error
                if (currentState == -2)
                {
                    return -1;
                }

                if (codePoint <= 0xFFFF)
                {
                    if (outputOffset < outputBound)
                    {
                        out[outputOffset++] = (char)codePoint;
                    }
                    else
                    {
                        return -1;
                    }
                }
                else
                {
                    // decompose into surrogate pair
                    if (outputOffset < outputBound - 1)
                    {
                        out[outputOffset++] = (char)((codePoint >>> 10) + 55232);

                        out[outputOffset++] = (char)(0xDC00 | (codePoint & 0x03FF));
                    }
                    else
                    {
                        return -1;
                    }
                }
            }
        }

        return outputOffset;
    }
}
