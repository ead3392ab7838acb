/*
 * Builds a SupportOpenHelper from an OpenHelperConfig.
 */
package data.sqlite;

import sqliteconfig.OpenHelperConfig;

public abstract interface SupportOpenHelperFactory {

   public abstract SupportOpenHelper open (OpenHelperConfig p_config);

   }
