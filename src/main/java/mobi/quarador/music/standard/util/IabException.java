/*
 * Exception carrying an IabResult built from a response code and message; that message becomes the
 * exception message and an optional cause is chained. Only the code-and-message constructors are
 * public.
 */
package mobi.quarador.music.standard.util;

public class IabException extends Exception {
    IabResult mResult;

    private IabException (IabResult r) {
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    private IabException(IabResult r, Exception cause) {
        super(r.message, cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

}
