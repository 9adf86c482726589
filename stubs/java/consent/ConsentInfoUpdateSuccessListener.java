// Stand-in for the consent SDK's ConsentInformation.OnConsentInfoUpdateSuccessListener.
package consent;

public interface ConsentInfoUpdateSuccessListener {
    void onConsentInfoUpdateSuccess();
}
