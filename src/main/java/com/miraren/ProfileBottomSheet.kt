/*
 * Shows a short summary of one person's profile in a bottom sheet and lets the user act on it.
 * onCreateView reads the arguments bundle and wires the views through setupViews. It then starts
 * the thumbnail load and, for a nonzero id, a profile request. showProfileDialog fills the name,
 * location, education, occupation, work and community sections from the profile field, which must
 * be set before it runs. setShareLayout looks up a matching device contact on the IO executor and
 * fills contactId and phoneNumber for onClick on the main executor; screenshots stay disabled from
 * onAttach to onDetach.
 */
package com.miraren

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.binding.ProfileBindingBase
import app.feed.AppExecutors
import app.feed.ToggleState
import app.network.ImageLoader
import com.miraren.inbox.repository.UserRepository
import app.lang.LanguageUtil
import app.permissions.PermissionHelper
import app.viewmodel.UserViewModel
import app.viewmodel.UserViewModelFactory
import com.miraren.inbox.model.DefaultContentResolverProvider
import com.miraren.inbox.model.DeviceInfoProvider
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.profile.ProfileApi
import com.miraren.sync.ContactMerger
import com.miraren.sync.ContactSyncer
import com.miraren.translation.CTLangManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.IndeterminateDrawable
import org.greenrobot.eventbus.EventBus
import androidx.databinding.DataBindingUtil

/**
 * Acts as its own click listener: setupViews registers this instance on several views, and onClick
 * routes each click by view id.
 */
class ProfileBottomSheet : BottomSheetDialogFragment(), View.OnClickListener {


    /**
     * Inflated in onCreateView and read by every view method; it is lateinit, so any method that
     * touches it before onCreateView throws.
     */
    lateinit var binding: ProfileBindingBase

    /**
     * Zero means no id was supplied, and onCreateView then skips the profile request; onClick and
     * showProfileDialog pass this id to AppUtils.isCurrentCommunityId.
     */
    private var profileId = 0L

    /**
     * Comes from the "ThumbUrl" argument; it is loaded in onCreateView, loaded again in
     * loadProfileImage, and passed on when opening the full profile.
     */
    private var thumbUrl: String? = null
    /**
     * Forwarded to the full-profile screen and checked in onDestroyView, where only
     * "relation_profile_view" and "user_view", in any letter case, post ToggleState(true).
     */
    private var actionView: String? = ""
    /**
     * Public and set from outside; setShareLayout does nothing while it is null or empty, and
     * otherwise searches the device contacts for it.
     */
    @JvmField
    var mobileNumber: String? = null
    /**
     * Set only on the main thread by setShareLayout's result step, from the key of a device phone
     * entry whose value is "com.whatsapp"; when set, the Get Info click shares via WhatsApp
     * instead of opening the contact.
     */
    private var phoneNumber: String? = null
    /**
     * Device contact id from the same lookup; onClick appends it to the contacts content URI, so
     * id 42 gives a URI ending in /42.
     */
    private var contactId: String? = null

    /**
     * Public and set from outside before showProfileDialog runs; loadProfileImage, showName,
     * showLocation and showSamaj dereference it with !!, so a null value throws there and is
     * caught by showProfileDialog's handler.
     */
    @JvmField
    var profile: GetJSONResponseHelper.BasicFeedProfile? = null

    /**
     * Stays null until the dialog's show listener finds the design_bottom_sheet frame;
     * setBottomSheetDraggable does nothing while it is null.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null


    /**
     * These four come from optional bundle keys; the connect button appears only when the flag is
     * true and all three ids are greater than zero.
     */
    private var isFromContactRelatives = false
    private var sourceRelativeProfileId = 0L
    private var contactProfileId = 0L
    private var candidateProfileId = 0L

    /**
     * Paired with onDetach, which re-enables screenshots, so screenshots are blocked for as long
     * as the fragment is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppUtils.disableScreenshot(activity)
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.layout_show_profile,
            container,
            false
        )
        // Any exception while reading arguments or starting loads is logged, and the inflated root
        // is still returned, so the sheet opens with whatever state was set before the failure.
        try {
            val bundle = arguments
            // Without arguments, setupViews never runs, so no listeners are wired and every
            // section keeps its layout visibility.
            if (bundle != null) {
                profileId = bundle.getLong("ProfileID", 0L)
                thumbUrl = bundle.getString("ThumbUrl")
                actionView = bundle.getString("ActionView", "")

                // Each key is read only when present, so a missing key leaves its field at the
                // default of false or zero.
                bundle.let {
                    if (it.containsKey("IsFromContactRelatives")) {
                        isFromContactRelatives = it.getBoolean("IsFromContactRelatives", false)
                    }
                    if (it.containsKey("SourceRelativeProfileID")) {
                        sourceRelativeProfileId = it.getLong("SourceRelativeProfileID", 0L)
                    }
                    if (it.containsKey("SourceRelativeName")) {
                        it.getString("SourceRelativeName")
                    }
                    if (it.containsKey("ContactProfileID")) {
                        contactProfileId = it.getLong("ContactProfileID", 0L)
                    }
                    if (it.containsKey("CandidateProfileID")) {
                        candidateProfileId = it.getLong("CandidateProfileID", 0L)
                    }
                }
                // setupViews must run after the flags above are read, because it uses them to
                // decide whether to show the connect button.
                setupViews()
                // Skips both null and empty URLs; ProfileImageCallback receives the loaded result.
                thumbUrl?.takeIf { it.isNotEmpty() }?.let {
                    val imageLoader = ImageLoader(activity)
                    imageLoader.loadingImage = R.drawable.loading_img_480
                    imageLoader.load(it, ProfileImageCallback(this, imageLoader))
                }
                // Id 0 means there is nothing to fetch; the response goes to ProfileApiListener
                // together with this sheet.
                if (profileId != 0L) {
                    ProfileApi(
                        activity, ProfileApiListener(this),
                        profileId, false
                    ).fetchBasicFeedProfile(false)
                }
            }
        } catch (e: java.lang.Exception) {
            ActivityLogger.logErrorReport(
                "CTProfileDialog configureBundleData error:",
                e, true
            )

        }

        return binding.root
    }



    /**
     * Puts the sheet into its loading state: the progress bar shows and every data section is
     * hidden until showProfileDialog or setShareLayout reveals it.
     */
    private fun setupViews() {
        binding.progressBar.visibility = View.VISIBLE
        binding.imgPerson.setOnClickListener(this)
        binding.topView.setOnClickListener(this)
        binding.topView.visibility = View.GONE

        binding.nameInfo.root.setOnClickListener(this)
        binding.nameInfo.root.visibility = View.GONE

        binding.btnGetInfo.setOnClickListener(this)

        binding.samajInfo.root.visibility = View.GONE
        binding.samajInfo.root.setOnClickListener(this)

        binding.btnSeeFullProfile.visibility = View.GONE
        binding.btnSeeFullProfile.text = CTLangManager.getInstance().translate("See Profile")
        AppUtils.applyAppFont(binding.btnSeeFullProfile)

        binding.btnSeeFullProfile.setOnClickListener(this)

        //************* Get Info button **************

        val connectWpButton = binding.btnConnectWp
        // All four values must be set; for example, a true flag with candidateProfileId 0 hides
        // the button.
        if (isFromContactRelatives && sourceRelativeProfileId > 0 && contactProfileId > 0 && candidateProfileId > 0) {
            connectWpButton.visibility = View.VISIBLE
            connectWpButton.text = CTLangManager.getInstance().translate("Get Info")
            AppUtils.applyAppFont(connectWpButton)
            connectWpButton.setOnClickListener {
                // Get the context and cast it
                val context = context ?: return@setOnClickListener
                try {

                    // The ViewModel store below comes from a FragmentActivity, so any other
                    // context type ends the click without feedback.
                    if (context !is FragmentActivity) {
                        return@setOnClickListener
                    }
                    // Create ViewModel manually
                    val viewModelFactory = UserViewModelFactory(
                        UserRepository(
                            DeviceInfoProvider(VVPollApp.instance.applicationContext),
                            DefaultContentResolverProvider(VVPollApp.instance.applicationContext)
                        )
                    )

                    // Scoped to the activity's viewModelStore, so repeated clicks in the same
                    // activity get the same UserViewModel instance rather than a new one.
                    val viewModel: UserViewModel = ViewModelProvider(
                        context.viewModelStore,
                        viewModelFactory,
                        context.defaultViewModelCreationExtras
                    ).get(UserViewModel::class.java)

                    // Rechecks the ids at click time and shows a toast instead of sending a
                    // request when any of them is zero.
                    if (contactProfileId == 0L || sourceRelativeProfileId == 0L || candidateProfileId == 0L) {
                        AppUtils.showToast(context, "Invalid relation information", Toast.LENGTH_SHORT)
                        return@setOnClickListener
                    }

                    // Show loading state
                    connectWpButton.isEnabled = false
                    // The button is disabled and labelled "Loading..." so a second tap cannot
                    // start another request while this one runs.
                    connectWpButton.text = CTLangManager.getInstance().translate("Loading...")

                    //load progress bar as inline icon in the button
                    val progressDrawable =
                        CircularProgressIndicatorSpec(
                            requireActivity(), null,
                            0,
                            com.google.android.material.R.style.Widget_Material3_CircularProgressIndicator_ExtraSmall
                        )
                    // A small indeterminate spinner in the primary color is placed after the
                    // button text as the loading indicator.
                    progressDrawable.indicatorColors =
                        intArrayOf(
                            resources.getColor(R.color.colorPrimary)
                        )
                    val dr = IndeterminateDrawable.createCircularDrawable(requireActivity(), progressDrawable)
                    connectWpButton.icon = dr
                    connectWpButton.iconGravity =
                        MaterialButton.ICON_GRAVITY_TEXT_END

                    // Start retrieving the RVC token for this relation
                    viewModel.launchGetRvcTokenCoroutine(contactProfileId, sourceRelativeProfileId, candidateProfileId)

                    // process data after getting RVC token
                    // The token result goes to ShareRvcObserver, which restores the button and
                    // shares the token's message.
                    viewModel.repository.rvcTokenEvent.observe(
                        this@ProfileBottomSheet,
                        ShareRvcObserver(this@ProfileBottomSheet, connectWpButton, context)
                    )
                } catch (error: Exception) {
                    // Handle general error
                    ActivityLogger.logErrorReport(
                        "CTProfileDialog handleGetInfoClick error:",
                        error, true
                    )
                    // After the toast, the button is fully reset: it is enabled again, gets its
                    // "Get Info" label back and loses the spinner icon.
                    AppUtils.showToast(
                        context,
                        "Error processing request",
                        Toast.LENGTH_SHORT
                    )
                    // Reset button state
                    connectWpButton.isEnabled = true
                    connectWpButton.text = CTLangManager.getInstance().translate("Get Info")
                    connectWpButton.icon = null
                }

            }
        } else {
            // Hidden whenever any of the relation values is missing.
            connectWpButton.visibility = View.GONE
        }

        binding.imgClose.isClickable = true;
        // Dismissing the sheet leads to onDestroyView, which may post ToggleState(true).
        binding.imgClose.setOnClickListener {
            dismiss()
        }

        // These three sections stay hidden until showEducation, showOccupation and showWork find
        // text for them.
        binding.infoLayout.container.visibility = View.GONE
        binding.progressInclude.container.visibility = View.GONE
        binding.profileInfoInclude.container.visibility = View.GONE
    }

    /**
     * For btn_get_info, a WhatsApp number takes precedence over opening the device contact.
     */
    override fun onClick(v: View) {
        // btnGetInfo is matched through the binding's id and the others through R.id constants; a
        // click whose id matches no branch has no effect.
        when (v.id) {
            binding.btnGetInfo.id -> {
                // phoneNumber takes precedence over contactId; if setShareLayout has not yet
                // delivered a result, both are null and the click does nothing.
                if (phoneNumber != null) {
                    AppUtils.shareViaWhatsApp(
                        activity, "Connect with...", "",
                        "Invite ", phoneNumber
                    )
                } else if (contactId != null) {
                    // ACTION_VIEW on the contact URI asks the system to display that contact.
                    val intent = Intent(Intent.ACTION_VIEW)
                    val uri = Uri.withAppendedPath(
                        ContactsContract.Contacts.CONTENT_URI,
                        contactId.toString()
                    )

                    intent.data = uri
                    startActivity(intent)


                }
            }

            R.id.btn_see_full_profile, R.id.imgPerson, R.id.layout_location, R.id.nameLayout -> {
                // Navigation to the full profile happens only when AppUtils.isCurrentCommunityId
                // accepts the profile id; otherwise the click does nothing.
                if (AppUtils.isCurrentCommunityId(profileId)) {
                    CTNavigation.openViewProfileFull(context,
                        profileId,thumbUrl,"",1,
                        false,actionView,false)
                }
            }

            R.id.layout_share -> {
                // Same contact-view action as the Get Info fallback, without the WhatsApp option.
                if (contactId != null) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    val uri = Uri.withAppendedPath(
                        ContactsContract.Contacts.CONTENT_URI,
                        contactId.toString()
                    )

                    intent.data = uri
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * setStyle has to be called here, before onCreateDialog builds the dialog, for the bottom
     * sheet style to take effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.comment_bottom_sheet_dialog_style)
    }

    /**
     * Builds the default BottomSheetDialog and adds a show listener; if anything throws, the error
     * is logged and a plain superclass dialog without that listener is returned.
     */
    @SuppressLint("RestrictedApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return try {
            val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
            dialog.setOnShowListener(object : DialogInterface.OnShowListener {
                override fun onShow(dialogInterface: DialogInterface) {

                    // ToggleState(false) is posted every time the sheet shows, while onDestroyView
                    // posts the matching true only for some action types.
                    EventBus.getDefault().post(
                        ToggleState(false)
                    )
                    val d = dialogInterface as BottomSheetDialog
                    // The sheet frame is looked up by the Material library's design_bottom_sheet
                    // id; if it is absent, bottomSheetBehavior stays null.
                    val bottomSheet =
                        d.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                    if (bottomSheet != null) {
                        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                        // Peek height and max height are both 700 dp in pixels, so the sheet opens
                        // at up to that height and cannot grow past it.
                        bottomSheetBehavior!!.setPeekHeight(AppUtils.dpToPixels(700).toInt())
                        bottomSheetBehavior!!.maxHeight = AppUtils.dpToPixels(700).toInt()
                        // Runs after bottomSheetBehavior is assigned, because
                        // setBottomSheetDraggable does nothing while it is null.
                        setBottomSheetDraggable()
                    }
                }
            })

            dialog

        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "BottomSheetComments onCreateDialog error:",
                e, true
            )

            super.onCreateDialog(savedInstanceState)
        }
    }


    /**
     * Posts ToggleState(true) only for the "relation_profile_view" or "user_view" action, compared
     * ignoring case; "USER_VIEW" posts it, while an empty action does not.
     */
    override fun onDestroyView() {
        val actionType = actionView
        if (actionType != null && (actionType.equals("relation_profile_view", true) ||
            actionType.equals("user_view", true))
        ) {
            EventBus.getDefault().post(
                ToggleState(true)
            )
        }
        super.onDestroyView()
    }

    /**
     * Restores the screenshots that onAttach disabled.
     */
    override fun onDetach() {
        super.onDetach()
        AppUtils.enableScreenshot(activity)
    }

    /**
     * Fills the sheet from profile once it is available. It must run on the main thread after
     * onCreateView and after profile is set. Any exception, including one from a null profile, is
     * logged and the remaining sections are skipped.
     */
    fun showProfileDialog() {
        try {
            val activity = context
            // A detached fragment has no context, so nothing is drawn.
            if (activity == null) return

            binding.progressBar.visibility = View.GONE
            loadProfileImage()
            showName()
            showLocation()
            // setShareLayout only starts its contact lookup here and returns before the lookup
            // finishes.
            setShareLayout()
            showEducation()
            showOccupation()
            showWork()

            // The same check gates navigation in onClick, so the See Profile button is visible
            // exactly when its click would navigate.
            val isNdg = AppUtils.isCurrentCommunityId(profileId)

            if (isNdg) {
                binding.btnSeeFullProfile.visibility = View.VISIBLE
                binding.samajTextView.visibility = View.GONE
            } else {
                // Other profiles show their community name in place of the See Profile button.
                showSamaj()
                binding.btnSeeFullProfile.visibility = View.GONE
            }

        } catch (e: java.lang.Exception) {
            ActivityLogger.logErrorReport(
                "CTProfileDialog showProfileDialog error:",
                e, true
            )
        }
    }


    /**
     * The thumbnail goes through ImageLoader with a callback, while the larger image is loaded
     * straight into imgPerson.
     */
    private fun loadProfileImage() {
        if (!TextUtils.isEmpty(thumbUrl)) {
            val imageLoader = ImageLoader(activity)
            imageLoader.loadingImage = R.drawable.loading_img_480
            imageLoader.load(thumbUrl, ProfileImageCallback(this, imageLoader))
        }

        val profile = profile!!

        // Prefers PersonImageUrlLarge, falls back to PersonImageUrl, and ends with an empty string
        // when both are empty, in which case no second load happens.
        val imageUrl =
            if (!TextUtils.isEmpty(profile.PersonImageUrlLarge)) profile.PersonImageUrlLarge else if (!TextUtils.isEmpty(
                    profile.PersonImageUrl
                )
            ) profile.PersonImageUrl else ""

        // Load profile image
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadInto(binding.imgPerson, imageUrl)
        }
    }

    /**
     * Turns btnGetInfo into a contact shortcut. It shows a spinner and searches the device
     * contacts for mobileNumber on the IO executor. On the main executor it then puts the
     * contact's name on the button and stores contactId and phoneNumber for onClick.
     */
    @SuppressLint("MissingPermission")
    private fun setShareLayout() {

        try {
            //share button
            if (TextUtils.isEmpty(mobileNumber) || !PermissionHelper(activity).hasContactsPermissions()) return
            binding.samajInfo.root.visibility = View.GONE
            binding.btnGetInfo.visibility = View.VISIBLE
            //load progress bar as inline icon in the button
            val progressDrawable =
                CircularProgressIndicatorSpec(
                    requireActivity(), null,
                    0,
                    com.google.android.material.R.style.Widget_Material3_CircularProgressIndicator_ExtraSmall
                )
            progressDrawable.indicatorColors =
                intArrayOf(
                    resources.getColor(R.color.color_green_500)
                )
            // The spinner is tinted green and stays after the text until the lookup result removes
            // it.
            var dr: Drawable? = IndeterminateDrawable.createCircularDrawable(requireActivity(), progressDrawable)
            binding.btnGetInfo.icon = dr
            binding.btnGetInfo.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_END
            // The contact lookup runs off the main thread; views are touched only in the
            // mainExecutor block below.
            AppExecutors.getInstance().ioExecutor.execute {
                var data: Array<String?>? = null
                try {
                    val phoneNumbers = ArrayList<String>()
                    // The search uses this single number and an empty email list.
                    phoneNumbers.add(mobileNumber!!)

                    val emails = ArrayList<String>()

                    val mergeResultMap = ContactMerger.merge(
                        phoneNumbers,
                        emails
                    )

                    var phoneId: String? = null
                    // Only the first key of the merge result is used; a null or empty result
                    // leaves phoneId null, so data stays null.
                    if (mergeResultMap != null && mergeResultMap.size > 0) {
                        phoneId = mergeResultMap.entries.iterator().next().key
                    }
                    if (phoneId != null) {
                        // Builds [name, contactId, WhatsApp number]; the third entry is the key of
                        // the first phone entry whose value equals "com.whatsapp" ignoring case,
                        // and it is null when there is none.
                        data =
                            ContactSyncer(activity).findContact(phoneId)
                            ?.let { deviceContact ->
                                arrayOf(
                                    deviceContact.name,
                                    deviceContact.contactId,
                                    deviceContact.phoneNumbers
                                        .firstOrNull { it.value.equals("com.whatsapp", true) }
                                        ?.key
                                )
                            }

                    }
                } catch (e: java.lang.Exception) {
                    // A failed lookup is logged and leaves data null, so the main-thread step
                    // changes nothing.
                    ActivityLogger.logErrorReport(
                        "CTProfileDialog getDeviceContact error :",
                        e, true
                    )
                }
                // Copied into a val so the main-thread lambda captures a fixed value.
                val finalData = data
                AppExecutors.getInstance().mainExecutor.execute {
                    // Results are applied only while the fragment is still added; a lookup that
                    // finishes after dismissal leaves contactId and phoneNumber unchanged.
                    if (finalData != null && isAdded) {
                        binding.btnGetInfo.text = finalData[0]
                        contactId = finalData[1]
                        phoneNumber = finalData[2]
                        binding.btnGetInfo.icon = null
                        binding.btnGetInfo.setTextColor(resources.getColor(R.color.color_green_500))
                        binding.btnGetInfo.setTextSize(
                            TypedValue.COMPLEX_UNIT_DIP,
                            11F
                        )
                        AppUtils.applyAppFont(binding.btnGetInfo)
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            ActivityLogger.logErrorReport(
                "CTProfileDialog setShareLayout error :",
                e, true
            )
        }
    }

    /**
     * Uses the native name when the app language is not "ENG" and the native name is non-empty,
     * and the English name otherwise; an empty result leaves topView hidden.
     */
    private fun showName() {
        var name: String? = null
        val profile = profile!!
        name = if (!LanguageUtil.isLanguage("ENG") && profile.PersonNameNative.length != 0)
            profile.PersonNameNative
        else profile.PersonName
        if (!TextUtils.isEmpty(name)) {
            binding.nameTextView.text = name
            AppUtils.applyAppFont(binding.nameTextView)
            binding.topView.visibility = View.VISIBLE
        }
    }

    /**
     * Picks English or native fields by language and joins village and area with ", " only when
     * both are non-empty. Village "A" with area "B" gives "A, B", an empty village with "B" gives
     * "B", and both empty hides the row.
     */
    private fun showLocation() {
        val profile = profile!!
        val address: String =
            if (LanguageUtil.isLanguage("ENG")) profile.PersonVillage + (if (profile.PersonVillage.length != 0
                && profile.PersonArea.length > 0
            ) ", " else "") + profile.PersonArea else profile.PersonVillageNative + (if (profile.PersonVillageNative.length != 0
                && profile.PersonAreaNative.length > 0
            ) ", " else "") + profile.PersonAreaNative


        if (!TextUtils.isEmpty(address)) {
            binding.nameInfo.infoText.text = address
            AppUtils.applyAppFont(binding.nameInfo.infoText)
            binding.nameInfo.iconView.setImageResource(R.drawable.ic_outline_home_24)
            binding.nameInfo.iconView.setColorFilter(
                resources.getColor(R.color.color_brown_500),
                PorterDuff.Mode.SRC_IN
            )
            binding.nameInfo.root.visibility = View.VISIBLE
        } else {
            binding.nameInfo.root.visibility = View.GONE
        }
    }

    /**
     * Chooses the samaj name, then the subcaste, in English or native form by language, and shows
     * it in parentheses, such as "( X )"; when both are empty the text view is left unchanged.
     */
    @SuppressLint("SetTextI18n")
    private fun showSamaj() {
        var samajText = ""
        val profile = profile!!
        //Set my samaj
        if (LanguageUtil.isLanguage("ENG")) {
            if (!TextUtils.isEmpty(profile.SamajName))
                samajText = profile.SamajName
            else if (!TextUtils.isEmpty(profile.Subcaste)) samajText =
                profile.Subcaste
        } else {
            if (!TextUtils.isEmpty(profile.SamajNameNative))
                samajText = profile.SamajNameNative
            else if (!TextUtils.isEmpty(profile.SubcasteNative)) samajText =
                profile.SubcasteNative
        }

        if (!TextUtils.isEmpty(samajText)) {
            binding.samajTextView.text = "( $samajText )"
            binding.samajTextView.visibility = View.VISIBLE
            AppUtils.applyAppFont(binding.samajTextView)
        }
    }

    /**
     * Joins PremiumShortEducation then EducationLevel with ", ", so "B.Sc" and "Graduate" give
     * "B.Sc, Graduate"; the section is hidden when both are empty or there is no profile.
     */
    private fun showEducation() {
        if (profile != null) {
            if (TextUtils.isEmpty(profile!!.EducationLevel) && TextUtils.isEmpty(
                    profile!!.PremiumShortEducation
                )
            ) {
                binding.infoLayout.container.visibility = View.GONE
                return
            }

            binding.infoLayout.container.visibility = View.VISIBLE


            var text = ""
            if (!TextUtils.isEmpty(profile!!.PremiumShortEducation)) {
                text += profile!!.PremiumShortEducation
            }
            if (!TextUtils.isEmpty(profile!!.EducationLevel)) {
                if (text.isNotEmpty()) {
                    text += ", "
                }
                text += profile!!.EducationLevel
            }


            binding.infoLayout.infoText.text = text
            AppUtils.applyAppFont(binding.infoLayout.infoText)


            binding.infoLayout.iconView.setImageResource(R.drawable.ic_outline_school_24)

            binding.infoLayout.iconView.setColorFilter(
                resources.getColor(R.color.color_green_500),
                PorterDuff.Mode.SRC_IN
            )

            // Expands only while the text is capped at two lines; once it is set to Int.MAX_VALUE,
            // later taps do nothing. The drag listener is registered again because the content
            // height changes.
            binding.infoLayout.infoText.setOnClickListener { v ->
                // Allow text expansion in bottom sheet
                if (binding.infoLayout.infoText.maxLines == 2) {
                    binding.infoLayout.infoText.maxLines = Int.MAX_VALUE
                    setBottomSheetDraggable()
                }
            }
        } else {
            binding.infoLayout.container.visibility = View.GONE
        }
    }

    /**
     * Same pattern as showEducation with Occupation first and OccupationSpecialization second, so
     * "Doctor" and "Cardiology" give "Doctor, Cardiology".
     */
    private fun showOccupation() {
        if (profile != null) {
            if (TextUtils.isEmpty(profile!!.Occupation) && TextUtils.isEmpty(
                    profile!!.OccupationSpecialization
                )
            ) {
                binding.progressInclude.container.visibility = View.GONE
                return
            }


            binding.progressInclude.container.visibility = View.VISIBLE

            var text = ""
            if (!TextUtils.isEmpty(profile!!.Occupation)) {
                text += profile!!.Occupation
            }
            if (!TextUtils.isEmpty(profile!!.OccupationSpecialization)) {
                if (text.isNotEmpty()) {
                    text += ", "
                }
                text += profile!!.OccupationSpecialization
            }
            binding.progressInclude.infoText.text = text
            AppUtils.applyAppFont(binding.progressInclude.infoText)
            binding.progressInclude.iconView.setImageResource(R.drawable.ic_outline_business_24)

            binding.progressInclude.iconView.setColorFilter(
                resources.getColor(R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN
            )

            // Same one-time expansion as the education text.
            binding.progressInclude.infoText.setOnClickListener { v ->
                // Allow text expansion in bottom sheet
                if (binding.progressInclude.infoText.maxLines == 2) {
                    binding.progressInclude.infoText.maxLines = Int.MAX_VALUE
                    setBottomSheetDraggable()
                }
            }
        } else {
            binding.progressInclude.container.visibility = View.GONE
        }
    }


    /**
     * Puts WorkTitle before EstablishmentName, so "Manager" and "Store" give "Manager, Store"; the
     * section is hidden when both are empty.
     */
    private fun showWork() {
        if (profile != null) {
            if (TextUtils.isEmpty(profile!!.EstablishmentName) && TextUtils.isEmpty(
                    profile!!.WorkTitle
                )
            ) {
                binding.profileInfoInclude.container.visibility = View.GONE
                return
            }

            binding.profileInfoInclude.container.visibility = View.VISIBLE

            var text = ""
            if (!TextUtils.isEmpty(profile!!.WorkTitle)) {
                text += profile!!.WorkTitle
            }

            if (!TextUtils.isEmpty(profile!!.EstablishmentName)) {
                if (text.isNotEmpty()) {
                    text += ", "
                }
                text += profile!!.EstablishmentName
            }

            binding.profileInfoInclude.infoText.text = text
            AppUtils.applyAppFont(binding.profileInfoInclude.infoText)

            binding.profileInfoInclude.iconView.setImageResource(R.drawable.ic_outline_store_24)

            binding.profileInfoInclude.iconView.setColorFilter(
                resources.getColor(R.color.colorAccent),
                PorterDuff.Mode.SRC_IN
            )

            // Same one-time expansion as the education text.
            binding.profileInfoInclude.infoText.setOnClickListener { v ->
                // Allow text expansion in bottom sheet
                if (binding.profileInfoInclude.infoText.maxLines == 2) {
                    binding.profileInfoInclude.infoText.maxLines = Int.MAX_VALUE
                    setBottomSheetDraggable()
                }
            }
        } else {
            binding.profileInfoInclude.container.visibility = View.GONE
        }
    }

    //this method lets the bottom sheet be dragged up and down
    //while retaining button click behaviour (generally the scroll view consumes touch event)
    @SuppressLint("ClickableViewAccessibility")
    fun setBottomSheetDraggable() {
        // Errors are logged instead of thrown, since this runs from the show listener and from
        // text clicks.
        try {
            if (bottomSheetBehavior != null) {
                // Waits for the next layout pass so the scroll view's size reflects any expanded
                // text; the listener removes itself first, so each call reacts to a single layout.
                binding.scrollUserView.viewTreeObserver.addOnGlobalLayoutListener(
                    object : OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            binding.scrollUserView.viewTreeObserver
                                .removeOnGlobalLayoutListener(this)
                            val scrollBounds = Rect()
                            binding.scrollUserView.getHitRect(scrollBounds)
                            // Replaces any touch listener set by an earlier call, so only one is
                            // active at a time.
                            binding.scrollUserView.setOnTouchListener(object : View.OnTouchListener {
                                private var startY = 0f
                                override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                                    when (motionEvent.action) {
                                        MotionEvent.ACTION_DOWN -> {
                                            // Records where the gesture started; deltaY on later
                                            // moves is measured from this point.
                                            startY = motionEvent.y
                                            return false
                                        }

                                        MotionEvent.ACTION_MOVE -> {
                                            val currentY = motionEvent.y
                                            // A positive deltaY means the finger moved down;
                                            // startY 100 and y 140 give 40.
                                            val deltaY = currentY - startY

                                            // If we are at top and moving down, allow parent to handle
                                            if (!binding.scrollUserView
                                                    .canScrollVertically(-1)
                                                && deltaY > 0
                                            ) {
                                                return false
                                            }

                                            // If we are at bottom and moving up, allow parent to handle
                                            if (!binding.scrollUserView
                                                    .canScrollVertically(1)
                                                && deltaY < 0
                                            ) {
                                                return false
                                            }

                                            // Every branch returns false, so this listener never
                                            // consumes the event and the scroll view and sheet
                                            // receive it as usual.
                                            return false
                                        }
                                    }

                                    return false
                                }
                            })
                        }
                    })
            }
        } catch (e: Exception) {
            ActivityLogger.logErrorReport(
                "CTProfileDialog setBottomSheetDraggable error:",
                e, true
            )
        }
    }
}
