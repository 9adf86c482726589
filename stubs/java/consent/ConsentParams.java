// Stand-in for the consent SDK's ConsentRequestParameters and its Builder (the app names
// the builder by its obfuscated name); c is "tag for under age of consent", which changes nothing
// here as consent is never required.
package consent;

public class ConsentParams {
    /**
     * The builder is ignored, so no setting from it is kept.
     */
    public ConsentParams(Builder builder) {
    }

    public static class Builder {
        public boolean c;

        public Builder(int unused) {
        }
    }
}
