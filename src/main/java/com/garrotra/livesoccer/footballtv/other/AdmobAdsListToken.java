/*
 * Subclassing TypeToken keeps List<AdmobAds> at runtime, letting Gson deserialize a JSON array
 * into it.
 */
package com.garrotra.livesoccer.footballtv.other;

import com.google.gson.reflect.TypeToken;
import com.garrotra.livesoccer.footballtv.model.appdetail.AdmobAds;

import java.util.List;

class AdmobAdsListToken extends TypeToken<List<AdmobAds>> {
}
