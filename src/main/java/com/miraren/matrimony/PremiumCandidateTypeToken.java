/*
 * Gson type token for reading a stored list of premium candidates.
 */
package com.miraren.matrimony;

import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PremiumCandidateTypeToken extends TypeToken<List<GetJSONResponseHelper.PremiumCandidate>> {
}
