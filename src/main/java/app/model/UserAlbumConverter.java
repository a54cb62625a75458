/*
 * Turns a TypedItem's value into a UserAlbumEntry: it is returned as is when already one, rebuilt
 * from a LinkedTreeMap by serializing it to JSON and parsing that as the entry class, and null
 * otherwise.
 */
package app.model;

import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

final public class UserAlbumConverter {
    public static final Gson gson = new Gson();

    public static GetJSONResponseHelper.UserAlbumEntry toUserAlbumEntry(TypedItem paReply) {
        if (paReply.value instanceof GetJSONResponseHelper.UserAlbumEntry)
            return (GetJSONResponseHelper.UserAlbumEntry) paReply.value;
        else if(paReply.value instanceof LinkedTreeMap) {
            return gson.fromJson(gson.toJson(paReply.value), GetJSONResponseHelper.UserAlbumEntry.class);
        }
        return null;
    }
}
