/*
 * Gson TypeToken that captures LinkedHashMap<Long, TreeAddOptions>, so the generic type survives
 * erasure when parsing.
 */
package com.miraren.tree;

import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

class TreeAddOptionsTypeToken extends TypeToken<LinkedHashMap<Long, GetJSONResponseHelper.TreeAddOptions>> {
    public TreeAddOptionsTypeToken() {
    }
}
