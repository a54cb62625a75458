package com.miraren.inbox.repository

import com.google.gson.reflect.TypeToken

/**
 * Keeps the generic Map<String, RelativeName> type at runtime so Gson can deserialize into it.
 */
class RelativeNameMapType : TypeToken<Map<String, RelativeName>>()
