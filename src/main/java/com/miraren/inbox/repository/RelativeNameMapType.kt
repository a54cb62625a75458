package com.miraren.inbox.repository

import app.inbox.RelativeNameInfo
import com.google.gson.reflect.TypeToken

/**
 * Keeps the generic Map<String, RelativeNameInfo> type at runtime so Gson can deserialize into it.
 */
class RelativeNameMapType : TypeToken<Map<String, RelativeNameInfo>>()
