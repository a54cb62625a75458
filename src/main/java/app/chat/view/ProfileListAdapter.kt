/*
 * Shows one row per profile id and fills each row in two stages. A full bind clears the row, shows
 * a placeholder avatar and issues a GetBasicProfile request; the result reaches
 * BasicProfileCallback through a per-row LiveData. A later partial bind, triggered by
 * ChatController.onListLoaded with a list payload, writes the name and starts the avatar download
 * watched by AvatarImageCallback. recyclerView is held only while the adapter is attached, so that
 * ChatController can post those updates.
 */
package app.chat.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.binding.UserItemBindingBase
import app.chat.ChatBitmapHolder
import app.chat.ProfileResultListener
import app.chat.actions.ProfileListDialogHolder
import app.chat.ui.AvatarImageCallback
import app.chat.ui.BasicProfileCallback
import app.chat.ui.ProfileListViewHolder
import app.feed.AppExecutors
import app.images.ImageDownloadTask
import app.model.ConfigManager
import app.network.ApiRequest
import app.viewmodel.ProfileListViewModel
import com.android.volley.Request
import com.miraren.AppUtils
import com.miraren.CueBundleDecoder
import com.miraren.R
import com.miraren.chat.ui.ProfileListDialogActivity
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.profile.BasicProfileLoader

class ProfileListAdapter(
    val viewModel: ProfileListViewModel,
    val profileIds: ArrayList<Long>?,
    val activity: ProfileListDialogActivity?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by ChatController.onViewLongClick; while it is null, a long click does nothing beyond
     * reading the profile id.
     */
    var listener: ProfileListDialogHolder? = null
    var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding: UserItemBindingBase =
            DataBindingUtil.inflate(layoutInflater, R.layout.basic_profile_item, parent, false)
        // Each view holder gets its own ChatController, and all of them share this adapter.
        val controller = ChatController(this)
        return ProfileListViewHolder(viewModel, binding, controller)
    }

    /**
     * A null list yields zero rows, so the profileIds!! reads in the bind methods are never
     * reached in that case.
     */
    override fun getItemCount(): Int = profileIds?.size ?: 0


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ProfileListViewHolder
        viewHolder.dialogActivity = activity

        val pId = profileIds!![position]

        val resultHolder = ChatBitmapHolder().apply {
            resultData = MutableLiveData()
        }


        val profileListener = ProfileResultListener(resultHolder, position)

        val loader = BasicProfileLoader(profileListener)

        val requestParamsMap = CueBundleDecoder.mapOf("f", "GetBasicProfile") as HashMap<String, String>
        // ProfileID carries the id for this position; IsViewProfile is sent as the string false.
        requestParamsMap["ProfileID"] = pId.toString()
        requestParamsMap["IsViewProfile"] = "false"

        val request = ApiRequest(
            ConfigManager.getInstance().config.V1ApiUrl,
            requestParamsMap,
            loader
        )

        request.fetch(
            "Request Basic Profile ",
            Request.Priority.HIGH,
            AppUtils.getMinutesUntilMidnight().toLong(),
            true,
            false
        )

        // liveResult is replaced on every full bind, so a recycled holder observes the new row's
        // LiveData.
        viewHolder.liveResult = resultHolder.resultData


        val binding = viewHolder.viewDataBinding!!

        // The name and avatar are reset so a recycled row does not show the previous profile while
        // the request is pending.
        binding.displayNameTv.text = ""


        val imgView = binding.displayPicImg
        AppUtils.loadImageResized(imgView.context, R.drawable.ic_profile, imgView, 50, 50)


        // Observing with dialogActivity ties the callback to that activity's lifecycle; a null
        // activity makes the !! throw.
        viewHolder.liveResult!!
            .observe(
                viewHolder.dialogActivity!!,
                Observer(BasicProfileCallback(viewHolder, 0))
            )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any?>) {
        val viewHolder = holder as ProfileListViewHolder
        // An empty payload list means a full rebind, which the two-argument overload handles.
        if (payloads.isNotEmpty()) {
            for (payload in payloads) {
                if (payload is ArrayList<*>) {
                    val list = payload
                    val binding: UserItemBindingBase = viewHolder.viewDataBinding!!

                    // Only a payload shaped like [response, 1] is applied: it must have more than
                    // one element, element 1 must be the Int 1 and element 0 must be a
                    // GetBasicProfileResponse. For example, [response, 0] or a one-element list is
                    // skipped.
                    if (list.size > 1 && list[1] is Int && list[1] as Int == 1) {
                        val response = list[0] as? GetJSONResponseHelper.GetBasicProfileResponse
                        if (response != null) {
                            binding.displayNameTv.text = response.FullName
                            AppUtils.applyAppFont(binding.displayNameTv)

                            val url = response.ImageURL90


                            // A fresh holder for each update carries the bitmap from the download
                            // task to the observer below.
                            val resultHolder = ChatBitmapHolder()




                            AppExecutors.getInstance().ioExecutor.execute(
                                ImageDownloadTask(
                                    url,
                                    resultHolder,
                                    1
                                )
                            )

                            val lifeCycleOwner = viewHolder.dialogActivity!!
                            val bitmapCallback = AvatarImageCallback(viewHolder)
                            val observer = Observer(bitmapCallback)

                            resultHolder.bitmapData
                                .observe(lifeCycleOwner, observer)
                        }
                    }
                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Cleared so that ChatController's posts become no-ops after detach.
        this.recyclerView = null
    }
}
