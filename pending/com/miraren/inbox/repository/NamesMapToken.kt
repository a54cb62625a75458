package com.miraren.inbox.repository

import com.google.gson.reflect.TypeToken

/**
 * The anonymous subclass keeps the full generic type, letting Gson build Map<String,
 * RelativeNameEntry> despite erasure.
 */
private val namesMapToken = object : TypeToken<Map<String, RelativeNameEntry>>() {}
