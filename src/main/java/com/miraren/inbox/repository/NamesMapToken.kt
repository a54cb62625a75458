package com.miraren.inbox.repository

import app.inbox.RelativeNameInfo
import com.google.gson.reflect.TypeToken

/**
 * The anonymous subclass keeps the full generic type, letting Gson build Map<String,
 * RelativeNameInfo> despite erasure.
 */
private val namesMapToken = object : TypeToken<Map<String, RelativeNameInfo>>() {}
