package com.miraren.inbox;

import com.google.gson.reflect.TypeToken;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

/**
 * Gson type of the stored "PoInvites" list: the potential invitations saved at login.
 */
public final class PotentialInvitationListType
        extends TypeToken<ArrayList<GetJSONResponseHelper.PotentialInvitation>> {
}
