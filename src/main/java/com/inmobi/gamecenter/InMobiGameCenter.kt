/*
 * Exposes the SDK's public calls. init validates the account and user ids, records them in
 * SdkState, reads the host app version, installs the crash handler once and starts a background
 * crash upload. It then uses the stored config timestamp to decide whether the config is fetched
 * before GameCenterSDK starts or alongside it. initGameCenterSdk starts that SDK only when the
 * stored gc_enabled flag is true, and only that path sets SdkState.initialized, which isAvailable
 * and launch depend on. launch must run on the main thread after init and opens
 * GameContainerActivity.
 */
package com.inmobi.gamecenter

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import androidx.annotation.Keep
import androidx.annotation.UiThread
import com.selrofen.gamecentersdk.GameCenterSDK
import com.selrofen.gamecentersdk.privacy.PrivacyManager
import com.selrofen.gamecentersdk.utils.StaticAsset
import com.selrofen.gamecentersdk.view.GameContainerActivity
import com.inmobi.gamecenter.exception.InMobiGameCenterNotAvailable
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import java.util.Calendar

@Keep
object InMobiGameCenter {
    private const val TAG = "InMobiGameCenter"

    @JvmStatic
    @UiThread
    fun init(context: Context,
             accountId: String,
             userId: String
    ) {
        var isValidInput = true

        // The account id is checked first, so if both ids are empty only the account message is
        // logged before the error and the early return.
        if (accountId.isEmpty()) {
            isValidInput = false
            IgcLogger.log("IGCContext", "Account ID is empty or Invalid.")
        } else if (userId.isEmpty()) {
            isValidInput = false
            IgcLogger.log("IGCContext", "User Id is empty or Invalid.")
        }

        if (!isValidInput) {
            IgcLogger.log(IgcLogger.IgcLogType.ERROR, TAG,
                "Invalid AccountId or UserId, failed to Initialize InMobi-Game Center SDK.")
            return
        }

        // A later init is ignored once one has passed validation, and the first ids are kept; a
        // rejected init sets nothing, so it can be retried.
        if (SdkState.application != null && SdkState.accountId != null) {
            IgcLogger.log(IgcLogger.IgcLogType.DEBUG, TAG, "SDK Initialization already called.")
            return
        }

        // The application context must be an Application, or this cast throws.
        val applicationContext = context.applicationContext as Application
        SdkState.apply {
            application = applicationContext
            this.accountId = accountId
            this.userId = userId
        }

        try {
            var versionName: String? = null
            val pm = context.packageManager
            val appInfo = pm?.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            if (appInfo != null) {
                AppInfo.packageName = appInfo.packageName
            }
            val packageInfo = pm?.getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
            if (packageInfo != null) {
                versionName = packageInfo.versionName
                // An empty or missing versionName falls back to the version code, so versionName
                // "" with versionCode 42 becomes "42"; longVersionCode is used from Android P on.
                if (versionName == null || versionName.isEmpty()) {
                    versionName = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        packageInfo.versionCode.toString()
                    } else {
                        packageInfo.longVersionCode.toString()
                    }
                }
            }
            // AppInfo.versionName stays unchanged when no usable version is found, and any
            // PackageManager failure is ignored.
            if (versionName != null && versionName.isNotEmpty()) AppInfo.versionName = versionName
        } catch (ignore: Exception) {
        }

        // The new handler is given the previous default handler and is recorded in
        // CrashHandler.instance, so it is installed only once.
        if (CrashHandler.instance == null) {
            // Setup handler for uncaught exceptions.
            val defaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler()
            val crashHandler = CrashHandler(defaultCrashHandler)
            Thread.setDefaultUncaughtExceptionHandler(crashHandler)
            CrashHandler.instance = crashHandler
        }
        // Uploads any stored crashes off the UI thread.
        ExecutorProvider.normalExecutor.execute { CrashReporter.uploadCrashes() }

        val configStatus = SdkState.application?.let {
            val prefs = PreferenceStore.getInstance(it)
            // A zero or missing gc_last_updated_ts means no config was ever saved.
            if (prefs.getLong("gc_last_updated_ts", 0L) == 0L) {
                ConfigStatus.CONFIG_NOT_AVAILABLE
            } else {

                // The stored config is valid for one day (timestamps in seconds).
                val isExpired = SdkState.application?.let {
                    // Example: a config saved at 1000 s expires once the clock reaches 87400 s,
                    // because 1000 + 86400 <= 87400.
                    val prefs = PreferenceStore.getInstance(it)
                    (prefs.getLong("gc_last_updated_ts", 0L) + 86400) <=
                            (Calendar.getInstance().timeInMillis / 1000)
                } ?: true

                if (isExpired) {
                    ConfigStatus.CONFIG_EXPIRED
                } else {
                    ConfigStatus.CONFIG_AVAILABLE
                }
            }
        } ?: ConfigStatus.CONFIG_NOT_AVAILABLE

        when (configStatus) {
            // With no saved config there is nothing to start from, so the SDK start is passed to
            // ConfigLoader.load as its callback.
            ConfigStatus.CONFIG_NOT_AVAILABLE -> {
                // Load config and start the Game Center SDK.
                ConfigLoader.load { initGameCenterSdk() }
            }

            ConfigStatus.CONFIG_EXPIRED -> {
                // Load config and start the Game Center SDK.
                ConfigLoader.load(null)
                // An expired config still starts the SDK right away from the old stored values,
                // while the load gets no callback.
                initGameCenterSdk()
            }

            ConfigStatus.CONFIG_AVAILABLE -> {
                // Start the Game Center SDK.
                initGameCenterSdk()
            }
        }
    }

    @UiThread
    private fun initGameCenterSdk() {
        // Returns silently until init has stored the application and the user id.
        val context = SdkState.application ?: return
        val userId = SdkState.userId ?: return

        val prefs = PreferenceStore.getInstance(context)
        // A missing gc_enabled flag counts as disabled.
        val isIgcEnabled = prefs.getBoolean("gc_enabled", false)
        if (isIgcEnabled) {
            // A missing gc_key or pwa_url is passed as an empty string.
            GameCenterSDK.initForIGC(
                context =  context.applicationContext as Application,
                userId = userId,
                gcKey = SdkState.application?.let {
                    val prefs = PreferenceStore.getInstance(it)
                    prefs.getString("gc_key")
                } ?: "",
                staticAsset = StaticAsset("", SdkState.application?.let {
                    val prefs = PreferenceStore.getInstance(it)
                    prefs.getString("pwa_url")
                } ?: ""))

            IgcLogger.log(IgcLogger.IgcLogType.DEBUG, TAG,
                "InMobi Game Center is Successfully Initialized.")
            // This is the only place the flag is set, so isAvailable and launch fail until the
            // enabled path has run.
            SdkState.initialized = true
            SdkState.application?.let {
                val prefs = PreferenceStore.getInstance(it)
                // A pending DSR change is applied once: the flag is cleared, then the stored index
                // is mapped to a DsrApplicability value.
                if (prefs.getBoolean("dsr_applicable_changed", false)) {
                    PreferenceStore.getInstance(it).setBoolean("dsr_applicable_changed", false)
                    val dsrApplicability = PreferenceStore.getInstance(it).prefs.getInt(
                        "dsr_applicable",
                        0
                    )
                    // Out-of-range indexes are skipped; with N enum values, index N or -1 changes
                    // nothing.
                    if (dsrApplicability >= 0 &&
                        dsrApplicability < PrivacyManager.DsrApplicability.values().size)
                        PrivacyManager.setDSRApplicability(
                            PrivacyManager.DsrApplicability.values()[dsrApplicability])
                }
            }
        } else {
            IgcLogger.log(IgcLogger.IgcLogType.ERROR, TAG,
                "InMobi Game Center failed to Initialized. Feature is Unavailable.")
        }
    }

    @JvmStatic
    fun isAvailable(): Boolean {
        // Passing true makes the check also send an igc_enabled or igc_pwa_missing custom event.
        return isGCEnabled(true)
    }

    /**
     * Checks in order that the SDK is initialized and then that the Game Center zip is present;
     * the first failure logs and returns false.
     */
    private fun isGCEnabled(sendEvent: Boolean = false): Boolean {
        return when {
            !SdkState.initialized -> {
                IgcLogger.log(IgcLogger.IgcLogType.ERROR, TAG,
                    "InMobi Game Center is not Initialized.")
                false
            }
            !GameCenterSDK.instance.isGcZipAvailable() -> {
                IgcLogger.log(IgcLogger.IgcLogType.ERROR, TAG, "Missing Game Center Zip.")
                if (sendEvent)
                    GameCenterSDK.instance.sendCustomEvent("igc_pwa_missing", null)
                false
            }
            else -> {
                if (sendEvent)
                    GameCenterSDK.instance.sendCustomEvent("igc_enabled", null)
                true
            }
        }
    }

    @JvmStatic
    @UiThread
    @Throws(InMobiGameCenterNotAvailable::class)
    fun launch() {
        // Before init this returns without logging or throwing.
        val context = SdkState.application ?: return

        // Check if the function is called on the UI thread.
        if (Thread.currentThread() !== Looper.getMainLooper().thread) {
            IgcLogger.log(IgcLogger.IgcLogType.ERROR, TAG, "launch() called from Background thread. " +
                        "Call from UI thread.")
            return
        }

        // Uses the default false, so launching sends no availability event.
        if (!isGCEnabled()) {
            IgcLogger.log(IgcLogger.IgcLogType.ERROR, TAG,
                "Failed to launch because the feature is Unavailable.")
            // Only this unavailable case reaches the caller as an exception.
            throw InMobiGameCenterNotAvailable()
        }

        try {
            safedkStartActivity(context, Intent(context, GameContainerActivity::class.java).apply {
                // NEW_TASK is required when starting an activity from an Application context;
                // SINGLE_TOP avoids a second copy when the activity is already on top.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            })
            // Sent only after startActivity returned without throwing; launch errors are logged,
            // not rethrown.
            GameCenterSDK.instance.sendCustomEvent("igc_clicked", null)
        } catch (e: Exception) {
            IgcLogger.log(IgcLogger.IgcLogType.ERROR, TAG, "Failed to launch GameContainerActivity on " +
                "Exception: $e")
        }
    }

    // Starts the activity through SafeDK so the click is reported to its brand safety tracking.
    @JvmStatic
    fun safedkStartActivity(application: Application, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V")
        // A null intent starts nothing and skips the click report.
        if (intent == null) {
            return
        }
        BrandSafetyUtils.detectAdClick(intent, "com.inmobi")
        application.startActivity(intent)
    }
}
