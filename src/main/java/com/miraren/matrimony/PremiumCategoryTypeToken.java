/*
 * Gson type token for reading a stored list of premium categories.
 */
package com.miraren.matrimony;

import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PremiumCategoryTypeToken extends TypeToken<List<GetJSONResponseHelper.PremiumCategory>> {
}
