/*
 * Runs one getRelationViaContacts call on the repository with the stored refresh flag, true and no
 * relative token, and returns the response, which may be null.
 */
package com.miraren.inbox.repository

import com.miraren.model.json.GetRelationViaContactsResponse

class CurrentUserResponseFetcher(
    private val repository: UserRepository,
    private val forceRefresh: Boolean
) {
    public suspend fun run(): GetRelationViaContactsResponse? {
        return repository.getRelationViaContacts(forceRefresh, true, null)
    }
}
