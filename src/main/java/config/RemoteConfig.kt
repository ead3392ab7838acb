package config

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The app's reads of Firebase Remote Config. Until a fetch activates newer values, every key
 * answers from the defaults that LauncherActivity sets (res/xml/remote_config_defaults.xml).
 */
class RemoteConfig private constructor(private val remoteConfig: FirebaseRemoteConfig) {

    fun getBoolean(key: String): Boolean = remoteConfig.getBoolean(key)

    fun getLong(key: String): Long = remoteConfig.getLong(key)

    /** The long value narrowed to Int, for counters compared with Int preferences. */
    fun getInt(key: String): Int = remoteConfig.getLong(key).toInt()

    fun getDouble(key: String): Double = remoteConfig.getDouble(key)

    fun fetchAndActivate(): Task<Boolean> = remoteConfig.fetchAndActivate()

    companion object {
        private val shared by lazy { RemoteConfig(FirebaseRemoteConfig.getInstance()) }

        @JvmStatic
        fun getInstance(): RemoteConfig = shared

        @JvmStatic
        fun instance(): RemoteConfig = shared
    }
}
