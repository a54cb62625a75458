/*
 * Fetches a community config, checks that it belongs to the current community, makes it the active
 * config and starts local setup in the background. invoke gets the config through
 * CommunityConfigCoroutine on the IO dispatcher and copies several flags from the old
 * ConfigManager config into it. It then replaces the ConfigManager instance and launches
 * LocalDataWelcomeCoroutine without waiting for it. LocalDataWelcomeCoroutine reads the new config
 * back through ConfigManager, so it depends on that swap happening first. It stores the config,
 * fills a missing client id, sets languages, may create a welcome feed and clears the first-run
 * flag.
 */
package app.inbox

import app.model.AppConfig
import app.model.ConfigManager
import app.model.ProfileInfo
import app.model.ProfileRepository
import com.miraren.AppUtils
import com.miraren.DatabaseHelper
import com.miraren.ErrorLogger
import com.miraren.VVPollApp
import com.miraren.preference.CTPrefManager
import com.miraren.translation.CTLangManager
import com.miraren.model.json.Feed
import com.miraren.sync.ContentSync
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the community config from the network and, when it belongs to this
 * community, applies it and updates the local data.
 */
 class CommunityConfigUpdateCoroutine(private val configRepository: ConfigRepository, private val communityId: Int) {

	/**
	 * Returns the fetched config even when it is rejected for a community mismatch. Returns null
	 * when the fetch fails or throws. Returns before the background local setup has finished.
	 */
	suspend operator fun invoke(): AppConfig? {
		try {
			val config = withContext(Dispatchers.IO) {
				CommunityConfigCoroutine(communityId).invoke()
			}

			if (config != null) {
				// A current community id of 0 skips this check. Otherwise a config for another
				// community is only logged and returned, leaving ConfigManager and the database
				// unchanged.
				if (VVPollApp.getMyCid() != 0 && config.CommunityID != VVPollApp.getMyCid()) {
					ErrorLogger.logWrongConfig(
						VVPollApp.getMyCid(),
						config.CommunityID
					)
					return config
				}

				// Carry these values over from the current config.
				config.isCallSupportVisible = ConfigManager.getInstance().config.isCallSupportVisible
				config.isContactPermissionCancellable = ConfigManager.getInstance().config.isContactPermissionCancellable
				config.isAllowChangeCommunity = ConfigManager.getInstance().config.isAllowChangeCommunity
				config.isShowMessagePrivacyOption = ConfigManager.getInstance().config.isShowMessagePrivacyOption
				config.isShowPhotoUpdateNote = ConfigManager.getInstance().config.isShowPhotoUpdateNote
				config.waJoinMessage = ConfigManager.getInstance().config.waJoinMessage
				config.waJoinMessageNative = ConfigManager.getInstance().config.waJoinMessageNative
				config.waGroupLink = ConfigManager.getInstance().config.waGroupLink

				// Replaces the whole holder, not just its config. The carried-over flags were read
				// from the previous holder above, so those reads must stay before this line.
				ConfigManager.instance = ConfigManager()
				ConfigManager.getInstance().setConfig(config)

				// Local Database operations on background thread
				CoroutineScope(Dispatchers.IO).launch {
					// The launch is not joined, so invoke returns while the database and feed work
					// may still run. Exceptions thrown there are not caught by invoke's try block.
					LocalDataWelcomeCoroutine(configRepository,
						config).invoke()
				}
			}


		    return config
        } catch (e: Exception) {
        }
		return null
    }

	/**
	 * Reads the community id and default language through ConfigManager rather than from config,
	 * so it relies on invoke having installed config there first.
	 */
	internal class LocalDataWelcomeCoroutine(private val configRepository: ConfigRepository, private val config: AppConfig) {
		suspend operator fun invoke() {
			// Local Database operations on background thread
			CTPrefManager().setPref(false, "CTReloadConfig")

			DatabaseHelper.getInstance().insertConfigDetails(config)

			var userInfo: ProfileInfo =
				ProfileRepository.getInstance().getProfile()
			// A ClientID of 0 means none has been assigned yet. A new one is generated from the
			// community id and saved to the profile.
			if (userInfo.ClientID == 0L) {
				userInfo.ClientID =
					AppUtils.generateUniqueId(
						ConfigManager.getInstance().config.CommunityID
					)
				 ProfileRepository.getInstance().saveProfile(userInfo)
			}

			// The app language switches to the config's default only when the current language is
			// not ENG. The message language is set to the default in every case.
			if (CTLangManager.getInstance().getLanguage() != "ENG") {
				val strDefaultLang =
					ConfigManager.getInstance().config.DefaultLanguage
				AppUtils.changeLanguage(strDefaultLang)
			}

			VVPollApp.setMsgLang(
				ConfigManager.getInstance().config.DefaultLanguage
			)

			var baseFeedData: Feed? = null
			// Skipped for community 300 and when a feed titled "Welcome to" plus the campaign name
			// already exists, so at most one such feed is created per title.
			if (ConfigManager.getInstance().config.CommunityID != 300 && !DatabaseHelper
					.getInstance()
					.doesFeedExist("Welcome to " + VVPollApp.getCampaign())
			) {
				val todayForLoad = Calendar.getInstance()
				val sdfMessageID =
					SimpleDateFormat("yyyyMMdd")
				sdfMessageID.timeZone = TimeZone.getTimeZone("GMT")

				// Welcome Message
				baseFeedData = com.miraren.model.json.Feed()
				baseFeedData.DateTimeSent =
					java.util.Date(todayForLoad.timeInMillis)
				// DateTimeSent was taken before this shift. The feed therefore shows the current
				// time, while the MessageID comes from the date ten days earlier in GMT.
				todayForLoad.add(Calendar.DAY_OF_YEAR, -10)
				// The ID is the eight-digit yyyyMMdd date with a 0 appended, giving a nine-digit
				// number.
				baseFeedData.MessageID =
					java.lang.Long.parseLong(
						sdfMessageID.format(todayForLoad.time) + "0"
					)

				baseFeedData.IsProcessed = true
				baseFeedData.IsByCTAdmin = true
				baseFeedData.IsShowSingle = true
				baseFeedData.Title =
					"Welcome to " + VVPollApp.getCampaign()
				// For a non-ENG language, the native title is the native name plus "Welcome to" in
				// that language. Otherwise the first character's script type picks the text: type
				// 1 uses the default language, HIN or MAR (else none), type 2 uses GUJ, and other
				// types or an empty name fall back to the English title.
				if (CTLangManager.getInstance().getLanguage() != "ENG") {
					baseFeedData.NativeTitle =
						VVPollApp.getCommNativeName() + " " + CTLangManager.getInstance()
							.getText("Welcome to")
				} else {
					val nativeName = VVPollApp.getCommNativeName()
					if (nativeName.length > 0) {
						when (CTLangManager.getScriptType(
								nativeName.toCharArray()[0]
							)) {
							1 -> if (ConfigManager.getInstance().config.DefaultLanguage == "HIN") baseFeedData.NativeTitle =
									nativeName + " " + CTLangManager.getInstance().getTextForLanguage("HIN", "Welcome to")
								else if (ConfigManager.getInstance().config.DefaultLanguage == "MAR")
                                    baseFeedData.NativeTitle =
									nativeName + " " + CTLangManager.getInstance().getTextForLanguage("MAR", "Welcome to")
								else
									baseFeedData.NativeTitle = ""

							2 -> baseFeedData.NativeTitle =
									nativeName + " " + CTLangManager.getInstance().getTextForLanguage("GUJ", "Welcome to")

							else -> baseFeedData.NativeTitle =
									"Welcome to " + VVPollApp.getCampaign()
						}
					} else {
						baseFeedData.NativeTitle =
							"Welcome to " + VVPollApp.getCampaign()
					}
				}

				val fields = HashMap<String, String>()
				fields["CID"] =
					VVPollApp.getMyCid().toString()
				// The content URL carries the current community id as the CID query parameter.
				baseFeedData.ContentUrl =
					(ConfigManager.getInstance().config.Index + "Welcome1.html?" + AppUtils.buildQueryString(
						fields
					))
				baseFeedData.ThumbUrl = ""
				baseFeedData.IsAlertProcessed = true
				DatabaseHelper
					.getInstance()
					.saveMsgFeed(baseFeedData)
			}

			// Non-null only when the feed was created in this call, so the content sync runs once,
			// tagged with that MessageID.
			if (baseFeedData != null) {
				val vv = ContentSync()
				vv.loadImages = true
				vv.refreshTag = baseFeedData.MessageID.toString()
				vv.url = (baseFeedData.ContentUrl)
				vv.refresh()
			}

			// Cleared on every run that reaches this point, whether or not a welcome feed was
			// created.
			VVPollApp.setBooleanPref(
				"FIRSTRUN",
				false
			)
		}
	}
}
