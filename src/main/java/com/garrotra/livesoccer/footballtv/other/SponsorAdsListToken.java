/*
 * Subclassing TypeToken keeps List<SponsorAds> at runtime, letting Gson deserialize a JSON array
 * into it.
 */
package com.garrotra.livesoccer.footballtv.other;

import com.google.gson.reflect.TypeToken;
import com.garrotra.livesoccer.footballtv.model.appdetail.SponsorAds;

import java.util.List;

class SponsorAdsListToken extends TypeToken<List<SponsorAds>> {
}
