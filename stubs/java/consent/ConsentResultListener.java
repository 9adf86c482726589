// Stand-in for the consent SDK's ConsentForm.OnConsentFormDismissedListener: the outcome of the
// consent form, null when there was no error.
package consent;

public interface ConsentResultListener {
    void onConsentResult(ConsentError error);
}
