/*
 * Assembles crash reports through one process-wide dispatcher: getInstance builds it lazily from
 * AppContextHolder's context, and each assemble call picks a CrashHandler by CrashType to fill the
 * entity. Handlers are created on first use, cached, and all share the dispatcher's context,
 * config and data store. assembleBatch needs no handler: it wraps finished entities as JSON under
 * a freshly filled Header.
 */
package com.ralnevan.insight.runtime.dispatch;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnevan.insight.AppContextHolder;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.Logger;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.runtime.ErrorReporter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class CrashDispatcher {
   private Context context;
   private Config config;
   private DataStore store;
   /**
    * Read and written only inside the synchronized getHandler, which keeps at most one handler per
    * type.
    */
   private Map<CrashType, CrashHandler> handlers = new HashMap<>();
   private static volatile CrashDispatcher instance;

   private CrashDispatcher(@NonNull Context context) {
      this.context = context;
      // If Config or DataStore construction throws, the error is reported with the NPTH_CATCH tag
      // and the unset field stays null, and handlers built later receive that null as is.
      try {
         this.config = Config.getInstance();
         this.store = new DataStore(this.context);
      } catch (Throwable throwable) {
         Logger.getInstance();
         ErrorReporter.report(throwable, "NPTH_CATCH");
      }
   }

   /**
    * When AppContextHolder has no context yet this throws and instance stays null, so a later call
    * tries again.
    */
   public static synchronized CrashDispatcher getInstance() {
      if (instance == null) {
         Context context = AppContextHolder.getContext();
         if (context == null) {
            throw new IllegalArgumentException("NpthBus not init");
         }
         instance = new CrashDispatcher(context);
      }

      return instance;
   }

   /**
    * Returns the cached handler or builds and caches one. A type with no case here gives null and
    * is never cached, so each request for it runs the switch again.
    */
   @Nullable
   private synchronized CrashHandler getHandler(CrashType type) {
      CrashHandler handler = this.handlers.get(type);
      if (handler != null) {
         return handler;
      } else {
         switch(type) {
         case JAVA:
            handler = new JavaCrashHandler(this.context, this.config, this.store);
            break;
         case LAUNCH:
            handler = new LaunchCrashHandler(this.context, this.config, this.store);
            break;
         case NATIVE:
            handler = new NativeCrashHandler(this.context, this.config, this.store);
            break;
         case ANR:
            handler = new AnrCrashHandler(this.context, this.config, this.store);
            break;
         case DART:
            handler = new DartCrashHandler(this.context, this.config, this.store);
            break;
         case CUSTOM_JAVA:
            handler = new CustomJavaCrashHandler(this.context, this.config, this.store);
            break;
         case BLOCK:
            handler = new BlockCrashHandler(this.context, this.config, this.store);
            break;
         case ENSURE:
            handler = new EnsureCrashHandler(this.context, this.config, this.store);
            break;
         default:
            break;
         }

         if (handler != null) {
            this.handlers.put(type, handler);
         }

         return handler;
      }
   }

   /**
    * A null or unhandled type returns the given entity untouched; otherwise the handler gets it
    * with no callback and false.
    */
   public final CrashEntity assemble(CrashType type, CrashEntity entity) {
      if (type == null) {
         return entity;
      } else {
         CrashHandler handler = this.getHandler(type);
         return handler != null ? handler.assemble(entity, null, false) : entity;
      }
   }

   /**
    * No entity goes in: the handler gets null, the callback and true, and null comes back for a
    * null or unhandled type.
    */
   public final CrashEntity assemble(CrashType type, @Nullable CrashHandler.Callback callback) {
      if (type == null) {
         return null;
      } else {
         CrashHandler handler = this.getHandler(type);
         return handler != null ? handler.assemble(null, callback, true) : null;
      }
   }

   /**
    * Empty input returns null before any header is built. Entities land in data in list order,
    * allData is stored as given, and the header is created, normalized, filled three ways and
    * finished before it is attached.
    */
   public final CrashEntity assembleBatch(List<CrashEntity> entities, JSONArray allData) {
      if (entities.isEmpty()) {
         return null;
      } else {
         CrashEntity batch = new CrashEntity();
         JSONArray data = new JSONArray();
         Iterator<CrashEntity> iterator = entities.iterator();

         while(iterator.hasNext()) {
            data.put(iterator.next().toJson());
         }

         batch.put("data", data);
         batch.put("all_data", allData);
         Header header = Header.create(this.context);
         Header.normalize(header);
         header.fillDeviceInfo();
         header.fillAppInfo();
         header.fillRuntimeInfo();
         Header.finish(header);
         batch.setHeader(header);
         return batch;
      }
   }
}
