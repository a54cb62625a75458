/*
 * Routes one callback value to one of four UI handlers, chosen by kind, and casts target and the
 * argument to the types that branch expects. Kind 0 opens a payment link from a PaymentActivity.
 * Kind 1 renders a BannersLoadingState into a BannerDetailsFragment. Kind 2 merges a chat Resource
 * into the ChatAdapter of a ChatMessagesActivity. Any other kind posts an AdapterNotifyTask for
 * AllFeedsFragment. Every branch returns Unit. If the target or value does not match the chosen
 * kind, a ClassCastException is thrown, so whoever creates an instance must pair kind, target and
 * the observed type.
 */
package com.miraren.matrimony

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.banner.BannerDetailsFragment
import app.chat.view.ChatAdapter
import com.miraren.ActivityLogger
import com.miraren.auth.OneShotValue
import com.miraren.banner.BannerDetailsActivity
import com.miraren.chat.ChatMessagesActivity
import com.miraren.chat.model.json.ChatDeliveryStatus
import com.miraren.chat.model.json.ChatMessage
import com.miraren.inbox.model.VHData
import app.feed.AdapterNotifyTask
import app.feed.AllFeedsFragment
import app.feed.MessageFeedAdapter
import app.model.TypedItem
import resource.Resource
import resource.ResourceStatus
import runnables.PostedRunnable
import banner.viewmodel.BannersLoadingState

/**
 * kind is fixed at construction, so one instance always runs the same branch; the class is a plain
 * (T) -> Any? function, the same function type ObserverWrapper accepts.
 */
class ActionDispatcher<T>(
    private val target: Any,
    private val kind: Int
) : (T) -> Any? {
    override fun invoke(p1: T): Any? {
        when (kind) {
            0 -> {
                val activity = target as PaymentActivity
                val event = p1 as OneShotValue<*>
                // The event value is consumed through take(); a null result ends the branch
                // without opening anything.
                val url = event.take() as String? ?: return Unit
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // The ACTION_VIEW intent is started with request code 170, so its result comes
                // back to this activity; if no installed app can handle the URL, the
                // ActivityNotFoundException is swallowed and the screen is left as it was.
                try {
                    activity.startActivityForResult(intent, 170)
                } catch (ignored: ActivityNotFoundException) {
                    // no app can open the link
                }
                return Unit
            }
            1 -> {
                val fragment = target as BannerDetailsFragment
                val state = p1 as BannersLoadingState
                val isLoading = state.isLoading
                val banners = state.bannersData
                // While loading, the shimmer placeholder is shown and the list is hidden; the
                // loaded path below reverses this.
                if (isLoading) {
                    fragment.getShimmerLayout()?.visibility = View.VISIBLE
                    fragment.getBannerList()?.visibility = View.GONE
                } else {
                    fragment.showRecyclerView()
                    fragment.hideProgress()
                    // An empty banner list leaves the existing rows untouched. Only a non-empty
                    // list is wrapped into TypedItems of type 24 and pushed to the fragment's
                    // items, top banners, list helper and adapter, and then reported to a hosting
                    // BannerDetailsActivity.
                    if (banners.isNotEmpty()) {
                        try {
                            fragment.showRecyclerView()
                            fragment.hideProgress()
                            val typedValues = ArrayList<TypedItem>()
                            for (b in banners) {
                                typedValues.add(TypedItem(24, b))
                            }
                            fragment.setItems(ArrayList(typedValues))
                            fragment.setTopBanners(banners)
                            fragment.getItemListHelper()?.replaceRows(typedValues)
                            fragment.getBannerAdapter()?.prependFeedItems(typedValues)
                            val activity = fragment.activity
                            if (activity is BannerDetailsActivity) {
                                activity.onBannersLoaded(banners)
                            }
                            // Once the rows are set, the list jumps to the clicked position with
                            // zero offset, and a PostedRunnable is queued on the list's message
                            // queue to run later.
                            val lm = fragment.getBannerList()?.layoutManager as? LinearLayoutManager
                            lm?.scrollToPositionWithOffset(fragment.getClickedPosition(), 0)
                            fragment.getBannerList()?.post(PostedRunnable(fragment, 1))
                        } catch (e: Exception) {
                            ActivityLogger.logErrorReport("BannerDetailsFragment displayAllBanners error:", e, true)
                            fragment.showError("Error displaying banners")
                        }
                    }
                    // The state's error is checked apart from the banner data, so one state can
                    // both render banners and show an error.
                    val error = state.error
                    if (error != null) {
                        fragment.showError(error)
                    }
                }
                return Unit
            }
            2 -> {
                val activity = target as ChatMessagesActivity
                val response = p1 as Resource<*>
                val status = response.getStatus()
                val data = response.getData()
                // Only a successful resource whose data is a non-empty ArrayList is merged. Other
                // statuses, null data and empty lists change nothing, and messagesSynced is left
                // as it was.
                if (status == ResourceStatus.SUCCESS && data != null) {
                    if (data is ArrayList<*>) {
                        val messages = data
                        if (messages.size > 0) {
                            val adapter = activity.binding.itemList.adapter as? ChatAdapter
                            if (adapter != null) {
                                val newMessages = ArrayList<ChatMessage>()
                                val updatedMessages = ArrayList<ChatMessage>()
                                // Each ChatMessage is sorted by messageID against the messages the
                                // adapter already holds: unknown IDs are new and known IDs are
                                // updates, while elements that are not ChatMessage are skipped.
                                // Example: if the adapter holds A and B and A and C arrive, new is
                                // [C] and updated is [A].
                                for (msg in messages) {
                                    if (msg is ChatMessage) {
                                        val messageList = adapter.messages
                                        val existingMessage = messageList?.find { it.messageID == msg.messageID }
                                        if (existingMessage == null) {
                                            newMessages.add(msg)
                                        } else {
                                            updatedMessages.add(msg)
                                        }
                                    }
                                }
                                if (!newMessages.isEmpty()) {
                                    val currentMessages = adapter.messages
                                    // If the adapter has no list yet, a fresh list is created and
                                    // assigned before the append, so the new messages still land
                                    // in the adapter.
                                    val activeList = currentMessages ?: ArrayList<ChatMessage>().also { adapter.messages = it }
                                    activeList.addAll(newMessages as Collection<ChatMessage>)
                                    // The adapter is notified at the last index of the grown list.
                                    adapter.notifyItemInsertedAt(activeList.size - 1)
                                }
                                // For each held message that has an incoming update, readTime
                                // wins: a read time sets READ, otherwise a delivery time sets
                                // DELIVERED, and with neither the status is kept. The row is
                                // refreshed in every case. Continuing the example, A gets the READ
                                // ordinal if the incoming A has a readTime.
                                adapter.messages?.let { list ->
                                    list.forEachIndexed { index, msg ->
                                        val updatedMsg = updatedMessages.find { it.messageID == msg.messageID }
                                        if (updatedMsg != null) {
                                            if (updatedMsg.readTime != null) {
                                                msg.deliveryStatus = ChatDeliveryStatus.READ.ordinal
                                            } else {
                                                if (updatedMsg.deliveryTime != null) {
                                                    msg.deliveryStatus = ChatDeliveryStatus.DELIVERED.ordinal
                                                }
                                            }
                                            adapter.updateItemAt(msg, index)
                                        }
                                    }
                                }
                                // The static flag is set, and the scroll refreshed, whenever a
                                // ChatAdapter was present for a non-empty batch, even if every
                                // message was already known.
                                ChatMessagesActivity.messagesSynced = true
                                activity.refreshScroll()
                            }
                        }
                    }
                }
                return Unit
            }
            else -> {
                val fragment = target as AllFeedsFragment
                val item = p1 as VHData
                val rv = fragment.getMessageList()
                // The feed update is posted to the RecyclerView rather than run inline, and only
                // when its adapter is a MessageFeedAdapter; a null list or another adapter type
                // drops the item.
                if (rv?.adapter is MessageFeedAdapter) {
                    rv.post(AdapterNotifyTask(fragment, item))
                }
                return Unit
            }
        }
    }
}
