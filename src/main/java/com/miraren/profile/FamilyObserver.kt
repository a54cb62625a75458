/*
 * Updates a family feed card or focuses a phone field, chosen by kind. For kind 0 it takes a
 * Resource tagged FAMILY_TAB from a OneShotValue. On success it writes the first element of the
 * list into the FamilyFragment adapter at the fragment's adapterPosition, then asks the adapter to
 * redraw that row with the new item as payload. Any other kind ignores the argument and shows the
 * keyboard on the EnterMobileFragment country code field.
 */
package com.miraren.profile

import androidx.fragment.app.Fragment
import com.miraren.ActivityLogger
import com.miraren.auth.OneShotValue
import com.miraren.auth.ui.EnterMobileFragment
import com.miraren.model.json.GetJSONResponseHelper
import app.model.TypedItem
import app.data.Resource
import app.data.Status

class FamilyObserver(
        val owner: Fragment,
        val kind: Int
    ) : Function1<Any?, Unit> {
        override fun invoke(arg: Any?) {
            when (kind) {
            0 -> {
                val fragment = owner as FamilyFragment
                ((arg as OneShotValue<*>).takeIfTag("FAMILY_TAB") as Resource<*>?)
                    ?.let { res ->
                        when (res.status) {
                            Status.SUCCESS -> {
                                val data = res.data
                                (data as List<*>?)?.let { list ->

                                    try {
                                        // An empty list changes nothing. The cast of the first
                                        // element sits inside the try, so a wrong element type is
                                        // logged rather than thrown.
                                        if (list.isNotEmpty()) {
                                            val typed = list.first() as GetJSONResponseHelper.XFeedPersonalTargeting

                                            // A missing position, RecyclerView or
                                            // FamilyFeedAdapter exits the list block and leaves
                                            // the feed unchanged.
                                            val position = fragment.adapterPosition ?: return@let
                                            val recyclerView = fragment.recyclerView ?: return@let
                                            val adapter = recyclerView.adapter as? FamilyFeedAdapter ?: return@let
                                            val items = adapter.items

                                            // Replace the item only if that slot still holds a -4 entry
                                            if (position in 0 until items.size) {
                                                // Example: with 5 items, a position of 7 fails the
                                                // range check and nothing is written, while position
                                                // 2 is written only if its type is still -4.
                                                val familyItem = items[position]
                                                if (familyItem.type == -4) {
                                                    items[position] = TypedItem(
                                                        -4,
                                                        typed
                                                    )
                                                    // The payload reaches the adapter's bind call for
                                                    // this one row only.
                                                    adapter.notifyItemChanged(position, typed)
                                                }
                                            }
                                        }
                                    } catch (e: Exception) {
                                        ActivityLogger.logErrorReport(
                                            "FamilyFragment matchedProfileIDsData observe error :",
                                            e,
                                            true
                                        )
                                    }
                                }
                            }
                            Status.LOADING -> { }
                            Status.ERROR -> { }
                        }
                    }
            }
            else -> {
                val fragment = owner as EnterMobileFragment
                fragment.binding.apply {
                    // The argument is never read on this path.
                    fragment.showKeyboard(
                        fragment.binding.edtCountryCode
                    )
                }
            }
            }
        }
    }
