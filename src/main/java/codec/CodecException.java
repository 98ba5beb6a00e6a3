package codec;

/**
 * Unchecked exception that wraps a failure while encoding data.
 */
public class CodecException
    extends IllegalStateException
{
    private Throwable cause;

    CodecException(
        String      message,
        Throwable   cause)
    {
        super(message);

        this.cause = cause;
    }

    @Override
    public Throwable getCause()
    {
        return cause;
    }
}
