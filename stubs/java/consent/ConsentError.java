// Stand-in for the consent SDK's (User Messaging Platform, not served) FormError, under the name
// the app gives it: an error code and message.
package consent;

/**
 * UMP's FormError gives these through getErrorCode and getMessage; here they are public fields.
 */
public class ConsentError {
    public final int code;
    public final String message;

    public ConsentError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
