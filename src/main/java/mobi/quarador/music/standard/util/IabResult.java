package mobi.quarador.music.standard.util;

/**
 * Represents the result of an in-app billing operation. A result is composed of a response code
 * (an integer) and possibly a message (String).
 */
public final class IabResult {
    public int responseCode;
    String message;

    public IabResult(int response, String message) {
        this.responseCode = response;
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(response);
        } else {
            this.message = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }

    public final boolean isSuccess() {
        return this.responseCode == 0;
    }

    public final boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public final String toString() {
        return "IabResult: " + this.message;
    }
}
