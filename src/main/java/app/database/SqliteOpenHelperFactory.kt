/*
 * Serves as both an asset loader factory and a SQLite open-helper factory for one context.
 * createAssetLoader gets a loader from the registry and wraps it together with the context in an
 * ActionRunnable. open turns a named configuration into DatabaseParams built from a configuration
 * created with true as its last argument.
 */
package app.database

import android.content.Context
import android.content.res.AssetFileDescriptor
import data.config.DatabaseConfiguration
import data.sqlite.DatabaseConfig
import data.sqlite.SupportOpenHelper
import data.sqlite.SupportOpenHelperFactory
import data.helper.DatabaseParams

class SqliteOpenHelperFactory(val context: Context) : AssetLoaderFactory, SupportOpenHelperFactory {
    override fun createAssetLoader(registry: LoaderRegistry): AssetFdLoader {
        // Int::class.javaObjectType is java.lang.Integer, so the loader is requested for boxed
        // Integer keys rather than primitive int.
        val assetFdLoader: AssetFdLoader = registry.build(Int::class.javaObjectType, AssetFileDescriptor::class.java)
        return ActionRunnable(context, assetFdLoader)
    }

    // Reopens the given configuration in the no-backup directory.
    override fun open(configuration: DatabaseConfiguration): SupportOpenHelper {
        // Only the name and the callback come from the incoming configuration; the context is this
        // factory's own.
        val ctx: Context? = context
        val callback: DatabaseConfig? = configuration.callback as DatabaseConfig?
        val name: String? = configuration.name as String?
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        } else {
            // The four fields of the rebuilt configuration are copied unchanged into
            // DatabaseParams.
            val noBackupConfiguration = DatabaseConfiguration(ctx, name, callback, true)
            return DatabaseParams(
                noBackupConfiguration.context as Context?,
                noBackupConfiguration.name as String?,
                noBackupConfiguration.callback as DatabaseConfig?,
                noBackupConfiguration.useNoBackupDirectory,
            )
        }
    }
}
