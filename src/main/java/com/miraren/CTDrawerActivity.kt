/*
 * Base activity that wraps any screen's layout in a shared navigation drawer shell with a toolbar,
 * a search bar, a profile header and a side menu. Subclasses call setContentView as usual. The
 * override inflates the drawer shell, places their layout inside its container, and wires up the
 * header, the menu and the drawer toggle. The side menu has two states, switched by the header's
 * menuSwitcher: the main menu from buildMainMenu, and a family menu that familyToggleClick
 * requests through profileViewModel and familyListener fills in. checkLoginRedirect,
 * openUserProfile and sendMessage route the user by session token and registration status.
 */
package com.miraren

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.android.volley.Request
import com.bumptech.glide.Glide
import com.miraren.imgpicker.UploadImageInfoProgress
import com.miraren.model.json.GetJSONResponseHelper
import com.miraren.profile.FamilyResponse
import com.miraren.profile.ListMembersActivity
import com.miraren.profile.CTProfileAPIViewModel
import com.miraren.profile.ProfileTasks
import com.miraren.translation.CTLangManager
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import app.dialog.AlertDialogHelper
import app.feed.AppExecutors
import app.layout.EdgeToEdgeHelper
import app.layout.WindowInsetsHelper
import app.model.ConfigManager
import app.model.ProfileRepository
import app.model.ProfileInfo
import base.BaseActivity
import app.network.NetworkListener
import overlay.TipBubbleManager
import app.share.ContactInviteHelper
import java.util.ArrayList

open class CTDrawerActivity : BaseActivity() {

    /**
     * Set to this activity in onCreate. Methods and listeners use it as their Context, so it must
     * be assigned before any of them run.
     */
    lateinit var activityContext : CTDrawerActivity
    /**
     * Assigned twice in setContentView: first to the inflated shell, then, for screens other than
     * activity_drawer itself, to the view with id drawer found after the content view is set.
     */
    lateinit var drawerLayout : DrawerLayout
    lateinit var navigationView : NavigationView
    lateinit var usernameView : TextView
    lateinit var profileImageRound: RoundedImageView
    lateinit var profileImage: ShapeableImageView
    /**
     * Header icon that toggles between the main menu and the family menu. setContentView hides it,
     * so it has no effect until some other code makes it visible.
     */
    lateinit var menuSwitcher : ImageView
    lateinit var toolbar : MaterialToolbar
    lateinit var toolbarTitle: TextView
    lateinit var searchLayout : RelativeLayout
    lateinit var searchInput : EditText
    /**
     * Nullable and not assigned anywhere in this class.
     */
    var editItem: MenuItem? = null
    lateinit var profileViewModel: CTProfileAPIViewModel
    lateinit var drawerToggle: DrawerToggleListener
    /**
     * Holds the members behind the current family menu. The entry at index i matches the menu item
     * with id FAMILY_MENU_ID_BASE + i + 100. addFamilyMenuItems refills it on each family
     * response.
     */
    val familyMembers: ArrayList<GetJSONResponseHelper.FamilyRelative> = ArrayList()
    lateinit var basicProfileListener : NetworkListener
    @JvmField
    var profileData : ProfileInfo? = null
    @JvmField
    var selectedMenuId : Int = -1
    @JvmField
    var familyMode = false
    @JvmField
    var loadingFlag = false

    companion object {
        /**
         * Offset for family menu item ids. With 0, the "See Family Tree" item gets id 51 and the
         * member at index 2 gets id 102.
         */
        const val FAMILY_MENU_ID_BASE = 0

        @JvmStatic
        fun setProfileBitmap(drawerActivity: CTDrawerActivity, bitmap: Bitmap?) {
            if (bitmap == null) {
                drawerActivity.profileImage.setImageDrawable(drawerActivity.resources.getDrawable(R.drawable.ic_profile_white))
                return
            }
            // Glide.with refuses an activity that is already destroyed, so loading stops here
            // instead of throwing.
            if (drawerActivity.activityContext.isDestroyed) return
            Glide.with(drawerActivity.activityContext)
                .load(bitmap)
                .override(AppUtils.dpToPixels(200), AppUtils.dpToPixels(200))
                .into(drawerActivity.profileImage)
        }

        @JvmStatic
        fun showLoadingMenu(menu: Menu) {
            // Replaces the whole menu with a single translated "Loading..." item in group 1003,
            // shown while family members are being fetched.
            menu.clear()
            val menuItem =
                menu.add(1003, Menu.FIRST + 40, Menu.NONE,
                    CTLangManager.getInstance().buildStyledTextAuto(CTLangManager.getInstance().translate("Loading..."), false, false))
            menuItem.setIcon(R.drawable.ic_group)
        }
    }

    /**
     * Receives family results from profileViewModel.familyLiveData. It acts only on responses
     * whose name starts with "Request family ", the prefix loadFamily uses, and only while
     * familyMode is on.
     */
    val familyListener = object : Observer<Any?> {
        override fun onChanged(t: Any?) {
            val response: FamilyResponse = t as FamilyResponse
            // The cast above assumes every value posted to this LiveData is a FamilyResponse.
            if (response.name.startsWith("Request family ") && familyMode) {
                if (response.result is GetJSONResponseHelper.GetFamilyMembersResponse) {
                    // A failure while building the family menu is logged, and the loading
                    // placeholder stays shown.
                    try {
                        val data: GetJSONResponseHelper.GetFamilyMembersResponse = response.result as GetJSONResponseHelper.GetFamilyMembersResponse
                        // The member list replaces the loading placeholder. The tree entry is
                        // appended after the members, so it always ends up last.
                        addFamilyMenuItems(navigationView!!.menu, data.FamilyMembers)
                        val item = navigationView!!.menu.add(1005, CTDrawerActivity.Companion.FAMILY_MENU_ID_BASE + 51, Menu.NONE,
                            CTLangManager.getInstance().buildStyledTextAuto(CTLangManager.getInstance().translate("See Family Tree"), false, false))
                        item.setIcon(R.drawable.ic_family_chart)
                        tintMenuIcon(R.color.ic_color_grey,item)
                    } catch (e: Exception) {
                        ActivityLogger.logErrorReport("CTDrawerActivity family menu error:", e, true)
                    }
                } else {
                    // A result of any other type is treated as a failure. An error is shown only
                    // when the response carries an exception.
                    val th = response.exception
                    if (th != null) {
                        AppUtils.showGenericError(activityContext, response.body, response.title, th)
                    }
                }
            }
        }
    }

    /**
     * Entering family mode shows the loading menu at once, then requests the family of the current
     * profile. Leaving it rebuilds the main menu straight away without waiting on any request.
     */
    val familyToggleClick = View.OnClickListener {
        if (!familyMode) {
            familyMode = true
            menuSwitcher.setImageResource(R.drawable.ic_menu_white)
            showLoadingMenu(navigationView.menu)
            loadFamily(profileData!!.ProfileID)
        } else {
            menuSwitcher.setImageResource(R.drawable.ic_family_chart)
            familyMode = false
            buildMainMenu(navigationView.menu)
        }
    }

    /**
     * Returns true only when the user has a token and a registration status equal to
     * AppConstants.GUEST (case ignored). Every other case starts a navigation and returns false,
     * so callers proceed only on true. With no token, the dialog text is chosen from the bundle's
     * RedirectedActivity (and title), and confirming opens the login stepper with the same bundle.
     */
    fun checkLoginRedirect(bundle: Bundle): Boolean {
        if (!VVPollApp.instance.getSessionPrefs().hasToken()) {
            val helper = AlertDialogHelper(activityContext)
            val callback = object: AlertDialogHelper.DialogListener {
                override fun onConfirm() {
                    CTNavigation.openLoginStepper(1, activityContext, bundle, bundle.getString("RedirectedActivity"))
                }

                override fun onDismiss() {}

                override fun onCancelClicked() {}
            }
            try {
                helper.listener = callback
            } catch (cce: ClassCastException) {
            }
            // Example: RedirectedActivity "ViewTreeActivity" shows the Family Tree login prompt.
            // An unmatched value such as "SettingsActivity" skips the dialog and opens the login
            // stepper directly with the tag login_dialog.
            if ("AllCommunitiesActivity" == bundle.getString("RedirectedActivity") && "Age Wise List" == bundle.getString("title")) {
                helper.showAlert("Age Wise List", "Please Login to see Age Wise List", "Login", "Cancel", true, false)
            } else if ("ViewTreeActivity" == bundle.getString("RedirectedActivity")) {
                helper.showAlert("Family Tree", "Please Login to see Family Tree", "Login", "Cancel", true, false)
            } else if ("VPActivity" == bundle.getString("RedirectedActivity")
                || "ListMembersActivity" == bundle.getString("RedirectedActivity")) {
                helper.showAlert("Directory", "Please Login to see Community Directory", "Login", "Cancel", true, false)
            } else if ("SendMessageActivity" == bundle.getString("RedirectedActivity")) {
                helper.showAlert("New Message", "Please Login to Send New Message", "Login", "Cancel", true, false)
            } else {
                CTNavigation.openLoginStepper(1, activityContext, bundle, "login_dialog")
            }
        } else if (!VVPollApp.getRegReqStatus().equals(AppConstants.GUEST, ignoreCase = true)) {
            if (VVPollApp.getRegReqId() == 0L) {
                CTNavigation.openRegistration(activityContext, bundle.getString("RedirectedActivity"))
            } else {
                CTNavigation.openRegRequest(activityContext, bundle.getString("RedirectedActivity"))
            }
        } else {
            return true
        }
        return false
    }

    /**
     * Creates the LiveData lazily before the request is made. The request name embeds the id, so
     * for id 42 familyListener sees "Request family 42". Observation is bound to this activity's
     * lifecycle.
     */
    fun loadFamily(id : Long) {
        if (profileViewModel.familyLiveData == null) {
            profileViewModel.familyLiveData = MutableLiveData()
        }
        profileViewModel.requestFamilyMembers("Request family $id", false, Request.Priority.HIGH, id)
        profileViewModel.familyLiveData.observe(this@CTDrawerActivity, familyListener)
    }

    /**
     * Clears the menu and rebuilds the main entries. Group 1001 holds the feature items, with ids
     * from Menu.FIRST upward, and group 1002 holds Settings and Help. These ids are what the item
     * selection listener receives. Directory, Organizations and Join Group appear only when their
     * config flag, shared preference or group link allows it.
     */
    fun buildMainMenu(menu : Menu) {
        menu.clear()
        val editButton = menu!!.add(1001, Menu.FIRST, Menu.NONE, "")
        editButton.setIcon(R.drawable.ic_outline_edit_24)
        tintMenuIcon(R.color.colorPrimary,editButton)
        // The item is created with an empty title, and MenuTitleHelper then supplies the
        // translated title.
        MenuTitleHelper.setMenuTitle("Send Message",CTLangManager.getInstance(),false,false,editButton)

        val searchButton = menu!!.add(1001, Menu.FIRST + 1, Menu.NONE, "")
        searchButton.setIcon(R.drawable.ic_search_menu)
        tintMenuIcon(R.color.colorPrimary,searchButton)
        searchButton.setTitle(CTLangManager.getInstance().buildStyledTextAuto(CTLangManager.getInstance().translate("Directory"), false, false))
        searchButton.setVisible(ConfigManager.getInstance().config.IsVastipatrakMenu == 1)

        val matrimonyButton = menu!!.add(1001, Menu.FIRST + 2, Menu.NONE, "")
        matrimonyButton.setIcon(R.drawable.ic_baseline_favorite_border_24)
        tintMenuIcon(R.color.colorAccent,matrimonyButton)
        MenuTitleHelper.setMenuTitle("Matrimony",CTLangManager.getInstance(),false,false,matrimonyButton)

        val businessButton = menu!!.add(1001, Menu.FIRST + 3, Menu.NONE, "")
        businessButton.setIcon(R.drawable.ic_outline_business_center_24)
        tintMenuIcon(R.color.colorPrimary,businessButton)
        MenuTitleHelper.setMenuTitle("Business",CTLangManager.getInstance(),false,false,businessButton)


        // The preference file is read on each rebuild, so a changed OrganizationMenu value takes
        // effect the next time the main menu is built.
        if (java.lang.Boolean.valueOf(
                activityContext.getSharedPreferences(
                    "CTConfigurationSettings",
                    Context.MODE_PRIVATE
                ).getBoolean("OrganizationMenu", false)
            )) {
            val organizationButton =
                menu!!.add(1001, Menu.FIRST + 4, Menu.NONE, "")
            organizationButton.setIcon(R.drawable.ic_outline_group_24)
            tintMenuIcon(R.color.colorPrimary,organizationButton)
            MenuTitleHelper.setMenuTitle("Organizations",CTLangManager.getInstance(),false,false,organizationButton)
        }

        // Join Group uses id Menu.FIRST + 15, out of order with its neighbours, so its position in
        // the drawer comes from insertion order rather than from its id.
        if(ConfigManager.getInstance().config.waGroupLink.isNotEmpty()) {
            val waGroupButton = menu!!.add(1001, Menu.FIRST + 15, Menu.NONE, "")
            waGroupButton.setIcon(R.drawable.ic_outline_whatsapp_black_48)
            tintMenuIcon(R.color.color_green_700,waGroupButton)
            MenuTitleHelper.setMenuTitle("Join Group",CTLangManager.getInstance(),false,false,waGroupButton)
        }

        val inviteButton = menu!!.add(1001, Menu.FIRST + 7, Menu.NONE, "")
        inviteButton.setIcon(R.drawable.ic_outline_person_add_24)
        tintMenuIcon(R.color.colorPrimary,inviteButton)
        MenuTitleHelper.setMenuTitle("Invite",CTLangManager.getInstance(),false,false,inviteButton)

        val shareButton = menu!!.add(1001, Menu.FIRST + 8, Menu.NONE, "")
        shareButton.setIcon(R.drawable.ic_outline_whatsapp_black_48)
        tintMenuIcon(R.color.color_green_700,shareButton)
        MenuTitleHelper.setMenuTitle("Share",CTLangManager.getInstance(),false,false,shareButton)

        val settingsButton = menu!!.add(1002, Menu.FIRST + 20, Menu.NONE, "")
        settingsButton.setIcon(R.drawable.ic_outline_settings_24)
        tintMenuIcon(R.color.colorPrimary, settingsButton)
        MenuTitleHelper.setMenuTitle("Settings", CTLangManager.getInstance(), false, false, settingsButton)

        val helpButton = menu!!.add(1002, Menu.FIRST + 21, Menu.NONE, "")
        helpButton.setIcon(R.drawable.ic_outline_help_outline_24)
        tintMenuIcon(R.color.colorPrimary, helpButton)
        MenuTitleHelper.setMenuTitle("Help & feedback", CTLangManager.getInstance(), false, false, helpButton)

    }

    /**
     * Clears the menu and the familyMembers list, then adds one item per member in group 1004 with
     * id FAMILY_MENU_ID_BASE + i + 100, titled with the member's name. Each item's icon is loaded
     * by a FamilyImageLoader on the shared io executor, so the images fill in after the menu is
     * already shown.
     */
    fun addFamilyMenuItems(menu: Menu, members: java.util.ArrayList<GetJSONResponseHelper.FamilyRelative>) {
        menu.clear()
        // The list is replaced, not merged, so indexes stay aligned with the ids of the items
        // added below.
        familyMembers.clear()
        familyMembers.addAll(members)
        val size: Int = familyMembers.size
        for (i in 0 until size) {
            val menuItem: MenuItem =
                menu.add(1004, FAMILY_MENU_ID_BASE + i + 100, Menu.NONE,
                    CTLangManager.getInstance().buildStyledTextAuto(familyMembers[i].Name,false,false))

            val familyMember = familyMembers[i]
            if (familyMember != null) {
                val executors: AppExecutors = AppExecutors.getInstance()
                executors.ioExecutor.execute(FamilyImageLoader(this, familyMember, menuItem))
            }
        }
    }

    /**
     * Three outcomes. A user with a token and GUEST status gets the full profile view, using a
     * profile refreshed from ProfileRepository. A user with a token and any other status is sent
     * to registration (request id 0) or to the registration request. A user with no token goes to
     * the login stepper with a bundle that names redirectedActivity.
     */
    fun openUserProfile(redirectedActivity: String?) {
        if (VVPollApp.instance.getSessionPrefs().hasToken()) {
            if (VVPollApp.getRegReqStatus().equals(AppConstants.GUEST, ignoreCase = true)) {
                profileData = ProfileRepository.getInstance().getProfile()
                CTNavigation.openViewProfileFull(
                    activityContext,
                    profileData!!.ProfileID,
                    profileData!!.ImageURL,
                    "",
                    1,
                    false,
                    "drawer_user_profile",
                    false
                )
            } else {
                if (VVPollApp.getRegReqId() == 0L) {
                    CTNavigation.openRegistration(activityContext, "drawer_user_profile")
                } else {
                    CTNavigation.openRegRequest(activityContext, "drawer_user_profile")
                }
            }
        } else {
            val bundle = Bundle()
            bundle.putString("RedirectedActivity", redirectedActivity)
            if ("ViewProfileActivity" == redirectedActivity) {
                // For ViewProfileActivity the bundle also carries ProfileID 0 and setFlags false
                // alongside the redirect name.
                bundle.putLong("ProfileID", 0L)
                bundle.putBoolean("setFlags", false)
            }
            CTNavigation.openLoginStepper(1, activityContext, bundle, "drawer_user_profile")
        }
    }

    /**
     * The app font is applied after the text is set, so every title change goes through this
     * method to keep the styling.
     */
    fun setToolbarTitle(title: String?) {
        toolbarTitle.text = title
        AppUtils.applyAppFont(toolbarTitle)
    }

    /**
     * Collects the images returned by getAllImagestoUpload(-1), sends them as one JSON string in
     * the intent, and opens the upload progress screen. The open argument is passed on as the
     * resend extra.
     */
    fun uploadImages(open: Boolean) {
        val list = AppDatabase.getInstance().getAllImagestoUpload(-1)
        val uploadIntent = Intent(activityContext, UploadImageInfoProgress::class.java)
        uploadIntent.putExtra("listImageInfo", Gson().toJson(list))
        uploadIntent.putExtra("AlbumTitle", "Test")
        uploadIntent.putExtra("retry", true)
        uploadIntent.putExtra("resend", open)
        activityContext.startActivity(uploadIntent)
    }

    /**
     * Builds the bundle for a focused fast-search directory. The screen is started only when
     * checkLoginRedirect returns true; otherwise that method has already handled the redirect. A
     * transition value of 0 is passed to overrideTransition after the start.
     */
    fun openMembersList() {
        val bundle = Bundle()
        bundle.putBoolean("FastSearchView",true)
        bundle.putBoolean("focusable",true)
        bundle.putString("RedirectedActivity", "ListMembersActivity")
        if (checkLoginRedirect(bundle)) {
            val intent = Intent(activityContext, ListMembersActivity::class.java)
            intent.putExtras(bundle)
            activityContext.startActivity(intent)
            AppUtils.overrideTransition(0, activityContext)
        }
    }

    /**
     * With no token, confirming the login prompt opens the login stepper. The bundle names
     * SendMessageActivity and carries the message type as JSON when it is given, so it can be
     * passed on to the message screen. With a token, the message screen opens directly.
     */
    fun sendMessage(type: GetJSONResponseHelper.MessageType?, logOutPreviousUser: String?) {
        if (!VVPollApp.instance.getSessionPrefs().hasToken()) {
            val helper = AlertDialogHelper(activityContext)
            val callback = object : AlertDialogHelper.DialogListener {
                override fun onConfirm() {
                    val bundle = Bundle()
                    bundle.putString("RedirectedActivity", "SendMessageActivity")
                    if (type != null) {
                        bundle.putString("MessageType", Gson().toJson(type))
                    }
                    CTNavigation.openLoginStepper(1, activityContext, bundle, logOutPreviousUser)
                }

                override fun onDismiss() {}

                override fun onCancelClicked() {}
            }
            try {
                helper.listener = callback
            } catch (cce: ClassCastException) {
            }
            helper.showAlert("New Message", "Please Login to Send New Message", "Login", "Cancel", true, false)
            return
        }
        CTNavigation.openSendMessage(activityContext, type, logOutPreviousUser)

    }

    /**
     * mutate() gives this item its own copy of the drawable state, so the colour filter does not
     * also tint other uses of the same icon resource. The icon must already be set, because
     * getIcon is dereferenced with !!.
     */
    fun tintMenuIcon(color: Int,item: MenuItem) {
        val newIcon = item.getIcon()
        newIcon!!.mutate()
            .setColorFilter(ContextCompat.getColor(this@CTDrawerActivity, color), PorterDuff.Mode.SRC_IN)
        item.setIcon(newIcon)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Request codes 118, 308, 712 and 761 are handed entirely to ProfileTasks. Code 152 goes
        // to ContactInviteHelper. Other codes get only the superclass handling.
        when (requestCode) {
            118,
            308,
            712,
            761 -> {
                ProfileTasks.onActivityResult(activityContext, requestCode, resultCode, intent)
                return
            }
            152 -> {
                ContactInviteHelper.handleActivityResult(activityContext, resultCode, intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view setup, right after the superclass call.
        EdgeToEdgeHelper.apply(this)
        activityContext = this
        val currentApplication: Application? = application
        // Guards the ViewModel lookup below, since AndroidViewModelFactory needs the Application.
        if (currentApplication == null) {
            throw IllegalStateException("Your activity/fragment is not yet attached to Application. You can't request ViewModel before onCreate call.")
        }
        // Uses this activity's own viewModelStore, so the view model lasts through configuration
        // changes and is not shared with other activities.
        profileViewModel = ViewModelProvider(
            viewModelStore,
            ViewModelProvider.AndroidViewModelFactory.getInstance(currentApplication)
        ).get(CTProfileAPIViewModel::class.java)
        // Builds an oval image view in code with a 2-pixel primary-colour border and FIT_CENTER
        // scaling.
        profileImageRound = RoundedImageView(activityContext)
        profileImageRound.setScaleType(ImageView.ScaleType.FIT_CENTER)
        profileImageRound.setCornerRadius(10f)
        profileImageRound.setBorderWidth(2f)
        profileImageRound.setBorderColor(
            activityContext.getResources().getColor(R.color.colorPrimary)
        )
        profileImageRound.mutateBackground(true)
        profileImageRound.setOval(true)
        // Accepts only the response whose request type is exactly "Request Basic Profile " plus
        // the current profile id. Example: for profile 7 it must equal "Request Basic Profile 7".
        // A Status of 1 updates the header name. Errors from the network are ignored.
        basicProfileListener = object : NetworkListener {
            override fun networkReqSuccessListener(
                url: String?,
                requestType: String?,
                response: String?
            ) {
                val req = "Request Basic Profile " + profileData!!.ProfileID.toString()
                if (req == requestType) {
                    try {
                        val jsonResponse: GetJSONResponseHelper.GetBasicProfileResponse? =
                            Gson().fromJson(response, GetJSONResponseHelper.GetBasicProfileResponse::class.java)
                        if (jsonResponse != null && jsonResponse.Status == 1) {
                            usernameView!!.text =
                                CTLangManager.getInstance().buildStyledTextAuto(jsonResponse.FullName, false, false)
                        }
                    } catch (ex: Exception) {
                        // On a parse failure, the response url is passed to
                        // RemoveCacheEntryRunnable on the io executor before the error is logged.
                        AppExecutors.getInstance().ioExecutor.execute(RemoveCacheEntryRunnable(url))
                        ActivityLogger.logErrorReport("JSON Error updateBasicProfile :", ex, true)
                    }
                }
            }

            override fun networkReqErrorListener(requestType: String?, statusCode: Int) {}
        }

        val onBackPressedCallback: OnBackPressedCallback =
            object : OnBackPressedCallback(true) {
                // Back is ignored while a tip bubble is showing, and it closes the drawer when the
                // drawer is open. Otherwise the callback disables itself and dispatches back
                // again, so the next handler or the default action runs instead of this callback
                // re-entering.
                override fun handleOnBackPressed() {
                    if (TipBubbleManager.getInstance().isShowing()) return
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawers()
                        return
                    }
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onDestroy() {
        TipBubbleManager.getInstance().isShowing()
        super.onDestroy()
    }

    override fun setContentView(layoutResID: Int) {
        // The drawer shell becomes the real content view, and the caller's layout is inflated into
        // its container. This keeps every subclass inside the same toolbar and drawer frame.
        drawerLayout = layoutInflater.inflate(R.layout.activity_drawer, null) as DrawerLayout

        val containerLayout = drawerLayout.findViewById<FrameLayout>(R.id.container)
        layoutInflater.inflate(layoutResID, containerLayout, true)
        super.setContentView(drawerLayout)
        // Failure to apply insets to the toolbar is logged and does not stop the rest of the
        // setup.
        try {
            WindowInsetsHelper.apply(findViewById<androidx.appcompat.widget.Toolbar>(com.miraren.R.id.toolbar))
        } catch (ex: Exception) {
            ActivityLogger.logErrorReport(
                this::class.java.simpleName + " applyWindowInsets error:",
                ex,
                true
            )
        }
        toolbarTitle = findViewById(R.id.toolbar_title_container)
        searchLayout = findViewById(R.id.layout_search)
        searchInput = findViewById(R.id.txtSearch)
        // When the shell layout itself is passed, only the title and search views above are bound.
        // Toolbar, header, menu and toggle wiring run for all other layouts.
        if (!(layoutResID == R.layout.activity_drawer)) {
            toolbar = findViewById(R.id.toolbar)
            setSupportActionBar(toolbar)
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                supportActionBar!!.setHomeButtonEnabled(true)
                supportActionBar!!.show()
            }
            // The search field is not focusable but is clickable, so a tap goes to
            // DrawerMenuClickListener instead of opening the keyboard.
            searchInput.isFocusable = false
            searchInput.isClickable = true
            searchInput.setOnClickListener(DrawerMenuClickListener(this))

            navigationView = findViewById(R.id.navigation_view)
            val header = navigationView.inflateHeaderView(R.layout.header)
            menuSwitcher = header.findViewById(R.id.menu_switcher)
            menuSwitcher.setOnClickListener(familyToggleClick)
            menuSwitcher.setVisibility(View.GONE)

            usernameView = header.findViewById(R.id.username)
            usernameView.isClickable = true
            usernameView.setOnClickListener(UsernameClickListener(this))

            profileImage = header.findViewById(R.id.profile_image)
            profileImage.isClickable = true
            profileImage.setOnClickListener(ViewProfileClickListener(this))

            buildMainMenu(navigationView.menu)

            navigationView.itemIconTintList = null
            // Looked up again now that the hierarchy is attached.
            drawerLayout = findViewById(R.id.drawer)

            // Rounds the drawer's right corners and the header image's top right corner to the
            // round_corner dimension. A MaterialShapeDrawable is created and installed when the
            // background is not already one. Any failure is logged and the default shape stays.
            try {
                val radius = resources.getDimension(R.dimen.round_corner)
                val bgView: MaterialShapeDrawable = if (navigationView.background is MaterialShapeDrawable) {
                    navigationView.background as MaterialShapeDrawable
                } else {
                    MaterialShapeDrawable().also {
                        navigationView.background = it
                    }
                }
                val whiteColor = ContextCompat.getColor(this,com.miraren.R.color.white)
                bgView.setFillColor(ColorStateList.valueOf(whiteColor))

                val shapeAppearance = bgView.shapeAppearanceModel.toBuilder()
                    .setTopRightCornerSize(radius)
                    .setBottomRightCorner(CornerFamily.ROUNDED, radius)
                    .build()
                bgView.shapeAppearanceModel = shapeAppearance

                val profileShapeAppearance = profileImage.shapeAppearanceModel.toBuilder()
                    .setTopRightCornerSize(radius)
                    .build()
                profileImage.shapeAppearanceModel = profileShapeAppearance
            } catch (ex: Exception) {
                ActivityLogger.logErrorReport("CTDrawerActivity setNavigationViewBorderRadius error:", ex, true)
            }

            navigationView.setNavigationItemSelectedListener(DrawerNavigationListener(this))
            // The toggle is registered as a drawer listener so its indicator follows the drawer's
            // open and close state.
            drawerToggle = DrawerToggleListener(this,
                this,
                drawerLayout,
                toolbar
            )
            drawerLayout.addDrawerListener(drawerToggle)

            // Only these four screens show the drawer indicator. All others show btn_back, handled
            // by DrawerBackClickListener.
            when (layoutResID) {
                R.layout.activity_vp,
                R.layout.activity_message_feed,
                R.layout.activity_settings,
                R.layout.activity_new_message -> drawerToggle.isDrawerIndicatorEnabled = true
                else -> {
                    drawerToggle.isDrawerIndicatorEnabled = false
                    drawerToggle.setHomeAsUpIndicator(R.drawable.btn_back)
                }
            }

            // Set for every layout, so the toolbar navigation button always goes through
            // DrawerBackClickListener.
            drawerToggle.toolbarNavigationClickListener = DrawerBackClickListener(this)

            // Syncs the indicator with the current drawer state after the indicator mode is chosen
            // above.
            drawerToggle.syncState()

        }

        // Only activity_vp hides the toolbar title and shows the search bar. All other layouts
        // show the title and hide the search bar.
        if (layoutResID == R.layout.activity_vp) {
            toolbarTitle.setVisibility(View.GONE)
        } else {
            toolbarTitle.setVisibility(View.VISIBLE)
        }
        if (layoutResID == R.layout.activity_vp) {
            searchLayout.setVisibility(View.VISIBLE)
        } else {
            searchLayout.setVisibility(View.GONE)
        }
    }
}
