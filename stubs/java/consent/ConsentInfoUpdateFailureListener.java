// Stand-in for the consent SDK's ConsentInformation.OnConsentInfoUpdateFailureListener.
package consent;

public interface ConsentInfoUpdateFailureListener {
    void onConsentInfoUpdateFailure(ConsentError error);
}
