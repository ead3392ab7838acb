/*
 * Groups unrelated helpers that share six untyped fields, each cast to a different type depending
 * on which methods use the instance. Static helpers add logs, merged keys and rollout assignments
 * to crash events, and build tint lists and layered drawables. create fills the fields with the
 * capture, persistence, sender and id objects that sendReports reads. Other methods treat the same
 * fields as a content source and cached handler, as maps of per-target state, as an async queue
 * with a timer, or as int arrays for color lookup. An instance therefore works only with the
 * methods whose casts match how its fields were filled.
 */
package app.activation;

import common.ConnectivityState;
import common.QueuedTask;

import settings.SettingsProvider;

import transportruntime.TransportRuntime;

import reporting.InstallIds;
import reporting.InstallIdProvider;

import rollouts.RolloutsState;

import crashdata.RolloutAssignment;

import crashreport.CrashReportBuilder;
import crashreport.CrashReport;
import crashreport.ProcessDetails;
import crashreport.CustomAttribute;
import crashreport.ReportEvent;
import crashreport.EventBuilder;
import crashreport.Event;
import crashreport.EventApplication;
import crashreport.EventExecution;
import crashreport.EventLog;
import crashreport.RolloutAssignmentBuilder;
import crashreport.RolloutVariant;
import crashreport.RolloutsList;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;

import androidx.appcompat.widget.E0_2;
import androidx.appcompat.widget.P0_2;
import androidx.appcompat.widget.f1_2;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicMarkableReference;

import local.TargetData;

import watch.TargetState;

public class ResourceCoordinator {
   /**
    * None of these fields has a fixed type. For example, storage is a ReportPersistence for
    * sendReports, a HashMap of TargetState for target tracking, an AsyncQueue for connectivity,
    * and an int array for color lookup.
    */
   public Object primary;
   public Object storage;
   public Object timer;
   public Object versionCache;
   public Object connector;
   public Object controller;

   /**
    * Returns a rebuilt event carrying the current log text plus custom and internal keys as sorted
    * attribute lists; the input event is only read through toBuilder and its fields.
    */
   public static Event enrichEvent(Event event, crashdata.LogFileManager logFileManager, f1_2 userMetadata, Map eventKeys) {
      EventBuilder builder = event.toBuilder();
      String logText = ((crashdata.LogStore)logFileManager.logStore).readLogText();
      if (logText != null) {
         // The log is attached only when the store returns text; otherwise the builder keeps
         // whatever log the event already had.
         builder.log = new EventLog(logText);
      } else if (Log.isLoggable("FirebaseCrashlytics", 2)) {
         Log.v("FirebaseCrashlytics", "No log data to include with this event.", (Throwable)null);
      }

      boolean noEventKeys = eventKeys.isEmpty();
      metadata.KeysHolder customKeys = (metadata.KeysHolder)userMetadata.d;
      Map mergedKeys;
      if (noEventKeys) {
         // With no event-specific keys, the stored custom keys are used exactly as they are, with
         // no sanitizing or cap check.
         mergedKeys = ((crashdata.KeysMap)((AtomicMarkableReference)customKeys.reference).getReference()).toMap();
      } else {
         Map currentKeys = ((crashdata.KeysMap)((AtomicMarkableReference)customKeys.reference).getReference()).toMap();
         // Event keys are merged into this copy, so the stored custom keys stay untouched, and
         // event keys win when the same key appears in both.
         HashMap keys = new HashMap(currentKeys);
         int ignored = 0;
         Iterator entries = eventKeys.entrySet().iterator();

         while(entries.hasNext()) {
            Map.Entry entry = (Map.Entry)entries.next();
            // The sanitized key, not the raw one, is used for the cap check and the put, so two
            // raw keys that sanitize to the same string end up as a single entry.
            String key = crashdata.KeysMap.sanitize(1024, (String)entry.getKey());
            // At most 64 keys; keys already present may still be overwritten.
            if (keys.size() < 64 || keys.containsKey(key)) {
               String value = crashdata.KeysMap.sanitize(1024, (String)entry.getValue());
               keys.put(key, value);
            } else {
               // Example: with 63 stored keys and new event keys A, B and C, A is added because 63
               // < 64, while B and C are each counted here, so ignored ends at 2.
               ++ignored;
            }
         }

         // The warning is logged only when at least one key was dropped, and it reports the count
         // and the limit of 64.
         if (ignored > 0) {
            StringBuilder message = new StringBuilder();
            message.append("Ignored ");
            message.append(ignored);
            message.append(" keys when adding event specific keys. Maximum allowable: ");
            message.append(64);
            Log.w("FirebaseCrashlytics", message.toString(), (Throwable)null);
         }

         mergedKeys = Collections.unmodifiableMap(keys);
      }

      List customAttributes = toSortedList(mergedKeys);
      List internalAttributes = toSortedList(((crashdata.KeysMap)((AtomicMarkableReference)((metadata.KeysHolder)userMetadata.e).reference).getReference()).toMap());
      // The application is replaced only if either list has entries. Its execution, processes,
      // orientation, background flag and process details are copied unchanged, while both
      // attribute lists are replaced.
      if (!customAttributes.isEmpty() || !internalAttributes.isEmpty()) {
         EventApplication application = event.application;
         EventExecution execution = application.execution;
         List appProcesses = application.appProcesses;
         int orientation = application.orientation;
         Boolean background = application.background;
         ProcessDetails processDetails = application.processDetails;
         builder.application = new EventApplication(execution, customAttributes, internalAttributes, background, processDetails, appProcesses, orientation);
      }

      return builder.build();
   }

   /**
    * Turns each rollout assignment into a report entry. A null variantId, rolloutId, parameterKey
    * or parameterValue throws, checked in that order, which aborts the whole event. With no
    * assignments, the original event is returned as it is.
    */
   public static ReportEvent addRolloutAssignments(Event event, f1_2 userMetadata) {
      List assignments = ((RolloutsState)userMetadata.f).getAssignments();
      ArrayList rolloutList = new ArrayList();

      for(int index = 0; index < assignments.size(); ++index) {
         RolloutAssignment assignment = (RolloutAssignment)assignments.get(index);
         RolloutAssignmentBuilder assignmentBuilder = new RolloutAssignmentBuilder();
         crashdata.RolloutAssignmentValue value = (crashdata.RolloutAssignmentValue)assignment;
         String variantId = value.variantId;
         if (variantId == null) {
            throw new NullPointerException("Null variantId");
         }

         String rolloutId = value.rolloutId;
         if (rolloutId == null) {
            throw new NullPointerException("Null rolloutId");
         }

         assignmentBuilder.variant = new RolloutVariant(rolloutId, variantId);
         String parameterKey = value.parameterKey;
         if (parameterKey == null) {
            throw new NullPointerException("Null parameterKey");
         }

         assignmentBuilder.parameterKey = parameterKey;
         String parameterValue = value.parameterValue;
         if (parameterValue == null) {
            throw new NullPointerException("Null parameterValue");
         }

         assignmentBuilder.parameterValue = parameterValue;
         // version is copied without a null check, and bit 0 of setFlags is set alongside it.
         assignmentBuilder.version = value.version;
         assignmentBuilder.setFlags |= 1;
         rolloutList.add(assignmentBuilder.build());
      }

      if (rolloutList.isEmpty()) {
         return event;
      } else {
         EventBuilder builder = event.toBuilder();
         builder.rollouts = new RolloutsList(rolloutList);
         return builder.build();
      }
   }

   /**
    * A linear scan that returns on the first match. An empty array gives false, and values must
    * not be null.
    */
   public static boolean containsInt(int value, int[] values) {
      int length = values.length;

      for(int index = 0; index < length; ++index) {
         if (values[index] == value) {
            return true;
         }
      }

      return false;
   }

   /**
    * Reads the stream to its end in 8192-byte chunks and decodes it as UTF-8 only after all bytes
    * are collected, so multi-byte characters split across chunks decode correctly. The whole
    * content is held in memory.
    */
   public static String readStream(InputStream in) throws IOException {
      String text;
      // Closing the buffered wrapper also closes the caller's stream in.
      try (BufferedInputStream buffered = new BufferedInputStream(in); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
         byte[] buffer = new byte[8192];
         while(true) {
            int read = buffered.read(buffer);
            if (read == -1) {
               break;
            }

            out.write(buffer, 0, read);
         }

         text = out.toString(StandardCharsets.UTF_8.name());
      }

      return text;
   }

   /**
    * Wires the crash reporting pipeline: data capture, report persistence, and a JSON transport
    * wrapped in a queue and sender. It then stores these together with the log manager, user
    * metadata and id provider in the fields that sendReports and the other report methods cast
    * them back from.
    */
   public static ResourceCoordinator create(Context context, InstallIdProvider idProvider, persistence.FileStore fileStore, common.FeedbackBinding appBinding, crashdata.LogFileManager logFileManager, f1_2 userMetadata, support.ReportSupport captureSupport, SettingsProvider settingsProvider, support.ReportSupport senderSupport, reporting.SessionsSubscriber sessionsSubscriber, workers.Workers crashWorkers) {
      reporting.ReportDataCapture dataCapture = new reporting.ReportDataCapture(context, idProvider, appBinding, captureSupport, settingsProvider);
      persistence.ReportPersistence reportPersistence = new persistence.ReportPersistence(fileStore, settingsProvider, sessionsSubscriber);
      serialization.ReportJsonTransform jsonTransform = sending.ReportSender.jsonTransform;
      // The runtime must be initialized before getInstance is called on the next line.
      TransportRuntime.initialize(context);
      transport.Transport reportTransport = TransportRuntime.getInstance().newFactory(new destination.TransportDestination(sending.ReportSender.endpoint, sending.ReportSender.apiKey)).getTransport("FIREBASE_CRASHLYTICS_REPORT", new encoding.Encoding("json"), sending.ReportSender.transform);
      // Settings are read once here; the queue keeps that snapshot and does not see later changes.
      sending.ReportQueue reportQueue = new sending.ReportQueue(reportTransport, settingsProvider.getSettings(), senderSupport);
      sending.ReportSender reportSender = new sending.ReportSender(reportQueue);
      ResourceCoordinator coordinator = new ResourceCoordinator();
      coordinator.primary = dataCapture;
      coordinator.storage = reportPersistence;
      coordinator.controller = reportSender;
      coordinator.timer = logFileManager;
      coordinator.versionCache = userMetadata;
      coordinator.connector = idProvider;
      return coordinator;
   }

   /**
    * Builds a four-entry list: the first state set gets the color read with attribute 2130968845,
    * the next two get the composite of highlightColor with baseColor, and the last gets baseColor
    * itself. ColorStateList picks the first matching entry, so the order matters.
    */
   public static ColorStateList createColorStateList(int baseColor, Context context) {
      int highlightColor = P0_2.c(2130968848, context);
      int disabledColor = P0_2.b(2130968845, context);
      return new ColorStateList(new int[][]{P0_2.b, P0_2.d, P0_2.c, P0_2.f}, new int[]{disabledColor, colors.ColorBlend.composite(highlightColor, baseColor), colors.ColorBlend.composite(highlightColor, baseColor), baseColor});
   }

   /**
    * Builds a three-layer progress drawable whose layers are square bitmaps of the given dimension
    * in pixels.
    */
   public static LayerDrawable createLayerDrawable(E0_2 resourceManager, Context context, int dimensionId) {
      int size = context.getResources().getDimensionPixelSize(dimensionId);
      Drawable backgroundSource = resourceManager.f(context, 2131230851);
      Drawable progressSource = resourceManager.f(context, 2131230852);
      BitmapDrawable background;
      BitmapDrawable tiled;
      // A source is reused directly only if it is already a BitmapDrawable of exactly size by
      // size. For example, with size 48 a 48 by 48 bitmap is reused, while a 24 by 24 one is
      // redrawn into a new 48 by 48 ARGB bitmap through setBounds.
      if (backgroundSource instanceof BitmapDrawable && backgroundSource.getIntrinsicWidth() == size && backgroundSource.getIntrinsicHeight() == size) {
         background = (BitmapDrawable)backgroundSource;
         tiled = new BitmapDrawable(background.getBitmap());
      } else {
         Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(bitmap);
         backgroundSource.setBounds(0, 0, size, size);
         backgroundSource.draw(canvas);
         background = new BitmapDrawable(bitmap);
         tiled = new BitmapDrawable(bitmap);
      }

      // The progress layer shares the background's bitmap but repeats it horizontally, while the
      // background layer itself is not tiled.
      BitmapDrawable progress = tiled;
      progress.setTileModeX(Shader.TileMode.REPEAT);
      BitmapDrawable secondary;
      if (progressSource instanceof BitmapDrawable && progressSource.getIntrinsicWidth() == size && progressSource.getIntrinsicHeight() == size) {
         secondary = (BitmapDrawable)progressSource;
      } else {
         Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(bitmap);
         progressSource.setBounds(0, 0, size, size);
         progressSource.draw(canvas);
         secondary = new BitmapDrawable(bitmap);
      }

      // Layer indexes 0, 1 and 2 must match the ids set below, because progress widgets find their
      // layers by these ids.
      LayerDrawable layers = new LayerDrawable(new Drawable[]{background, secondary, progress});
      layers.setId(0, android.R.id.background);
      layers.setId(1, android.R.id.secondaryProgress);
      layers.setId(2, android.R.id.progress);
      return layers;
   }

   /**
    * Converts each entry to a CustomAttribute and throws on a null key or value. It sorts with
    * OrderingComparator(1) and returns a read-only list, which is empty for an empty map.
    */
   public static List toSortedList(Map map) {
      ArrayList attributes = new ArrayList();
      attributes.ensureCapacity(map.size());
      Iterator entries = map.entrySet().iterator();

      while(entries.hasNext()) {
         Map.Entry entry = (Map.Entry)entries.next();
         String key = (String)entry.getKey();
         if (key == null) {
            throw new NullPointerException("Null key");
         }

         String value = (String)entry.getValue();
         if (value == null) {
            throw new NullPointerException("Null value");
         }

         attributes.add(new CustomAttribute(key, value));
      }

      Collections.sort(attributes, new reporting.OrderingComparator(1));
      return Collections.unmodifiableList(attributes);
   }

   /**
    * mutate gives this drawable its own state, so the color filter does not spread to other
    * drawables loaded from the same resource.
    */
   public static void tintDrawable(Drawable drawable, int color) {
      PorterDuff.Mode mode = androidx.appcompat.widget.t_2.b;
      drawable.mutate().setColorFilter(androidx.appcompat.widget.t_2.c(color, mode));
   }

   /**
    * Reads storage as a map from target id to TargetState and creates and stores an empty state on
    * first access, so the result is never null.
    */
   public TargetState getTargetState(int targetId) {
      HashMap states = (HashMap)this.storage;
      TargetState state = (TargetState)states.get(targetId);
      if (state == null) {
         state = new TargetState();
         states.put(targetId, state);
      }

      return state;
   }

   /**
    * Caches the parsed primaryType/subType in versionCache; for example, if parsing yields text
    * and plain, the cached value is text/plain and any parameters are dropped. If parsing fails,
    * the full content type is cached instead. Once set, the cache is never recomputed.
    */
   public synchronized String getUserAgent() {
      if ((String)this.versionCache == null) {
         String contentType = this.getContentType();

         try {
            MimeType mimeType = new MimeType();
            mimeType.parse(contentType);
            StringBuilder baseType = new StringBuilder();
            baseType.append(mimeType.primaryType);
            baseType.append("/");
            baseType.append(mimeType.subType);
            this.versionCache = baseType.toString();
         } catch (MimeTypeParseException e) {
            this.versionCache = contentType;
         }
      }

      return (String)this.versionCache;
   }

   /**
    * Synchronized on this instance, and getDefault additionally locks the registry class.
    */
   public synchronized DataContentHandlerRegistry getRegistry() {
      return DataContentHandlerRegistry.getDefault();
   }

   /**
    * A content source in primary takes precedence; without one, timer holds the MIME type string.
    */
   public String getContentType() {
      contentsource.ContentSource source = (contentsource.ContentSource)this.primary;
      return source != null ? source.getContentType() : (String)this.timer;
   }

   /**
    * Resolves a handler once and caches it in connector. The registry lookup by base type may give
    * null, and the result is then wrapped: a DelegatingContentHandler when a content source
    * exists, otherwise an ObjectContentHandler carrying controller as content and timer as MIME
    * type. Later calls return the wrapper directly.
    */
   public synchronized DataContentHandler getHandler() {
      if ((DataContentHandler)this.connector != null) {
         return (DataContentHandler)this.connector;
      } else {
         // getUserAgent is also synchronized on this, so the reentrant call cannot interleave with
         // another thread and connector is still null afterwards.
         String baseType = this.getUserAgent();
         if ((DataContentHandler)this.connector == null) {
            if ((contentsource.ContentSource)this.primary != null) {
               this.connector = this.getRegistry().findHandler(baseType);
            } else {
               this.connector = this.getRegistry().findHandler(baseType);
            }
         }

         contentsource.ContentSource source = (contentsource.ContentSource)this.primary;
         if (source != null) {
            DataContentHandler found = (DataContentHandler)this.connector;
            DelegatingContentHandler delegating = new DelegatingContentHandler();
            delegating.dataSource = source;
            delegating.handler = found;
            this.connector = delegating;
         } else {
            DataContentHandler found = (DataContentHandler)this.connector;
            String content = (String)this.controller;
            String mimeType = (String)this.timer;
            ObjectContentHandler objectHandler = new ObjectContentHandler();
            objectHandler.content = content;
            objectHandler.mimeType = mimeType;
            objectHandler.handler = found;
            this.connector = objectHandler;
         }

         return (DataContentHandler)this.connector;
      }
   }

   /**
    * Maps a drawable resource id to a tint list and returns null when no case matches.
    */
   public ColorStateList getColorStateList(int drawableId, Context context) {
      ColorStateList result;
      if (drawableId == 2131230808) {
         result = compat.ColorResources.getColorStateList(context, 2131099669);
      } else if (drawableId == 2131230854) {
         result = compat.ColorResources.getColorStateList(context, 2131099672);
      } else if (drawableId == 2131230853) {
         int activatedColor = P0_2.c(2130968847, context);
         int[][] states = new int[3][];
         int[] stateColors = new int[3];
         ColorStateList themeColors = P0_2.d(2130968880, context);
         // A stateful theme list supplies the first and third colors from its own states;
         // otherwise both are read separately through the attribute 2130968880. In both cases the
         // middle entry is activatedColor.
         if (themeColors != null && themeColors.isStateful()) {
            states[0] = P0_2.b;
            stateColors[0] = themeColors.getColorForState(P0_2.b, 0);
            states[1] = P0_2.e;
            stateColors[1] = activatedColor;
            states[2] = P0_2.f;
            stateColors[2] = themeColors.getDefaultColor();
         } else {
            states[0] = P0_2.b;
            stateColors[0] = P0_2.b(2130968880, context);
            states[1] = P0_2.e;
            stateColors[1] = activatedColor;
            states[2] = P0_2.f;
            stateColors[2] = P0_2.c(2130968880, context);
         }

         result = new ColorStateList(states, stateColors);
      } else if (drawableId == 2131230796) {
         result = createColorStateList(P0_2.c(2130968845, context), context);
      } else if (drawableId == 2131230790) {
         result = createColorStateList(0, context);
      } else if (drawableId == 2131230795) {
         result = createColorStateList(P0_2.c(2130968843, context), context);
      } else if (drawableId != 2131230849 && drawableId != 2131230850) {
         // The arrays are checked in the order storage, versionCache, connector, so an id listed
         // in several of them takes the first match.
         if (containsInt(drawableId, (int[])this.storage)) {
            result = P0_2.d(2130968849, context);
         } else if (containsInt(drawableId, (int[])this.versionCache)) {
            result = compat.ColorResources.getColorStateList(context, 2131099668);
         } else if (containsInt(drawableId, (int[])this.connector)) {
            result = compat.ColorResources.getColorStateList(context, 2131099667);
         } else if (drawableId == 2131230846) {
            result = compat.ColorResources.getColorStateList(context, 2131099670);
         } else {
            result = null;
         }
      } else {
         result = compat.ColorResources.getColorStateList(context, 2131099671);
      }

      return result;
   }

   /**
    * True only when getTarget finds target data and no responses are outstanding for that target.
    */
   public boolean hasTarget(int targetId) {
      boolean present;
      if (this.getTarget(targetId) != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   /**
    * Reacts to each gRPC state change. It first cancels any pending attempt timer by calling k()
    * on it and clearing the field. When connecting, it schedules a new timer on the queue held in
    * storage.
    */
   public void onConnectivityChanged(grpcchannel.ChannelHandle handle) {
      ConnectivityState state = handle.channel.getState();
      logging.DebugLog.log("GrpcCallProvider", "Current gRPC connectivity state: " + state, 1);
      if ((com.google.android.material.internal.d_2)this.timer != null) {
         logging.DebugLog.log("GrpcCallProvider", "Clearing the connectivityAttemptTimer", 1);
         ((com.google.android.material.internal.d_2)this.timer).k();
         this.timer = null;
      }

      if (state == ConnectivityState.CONNECTING) {
         logging.DebugLog.log("GrpcCallProvider", "Setting the connectivityAttemptTimer", 1);
         async.TimerId timerId = async.TimerId.CONNECTIVITY_ATTEMPT_TIMER;
         watch.StateChangeTask attemptTask = new watch.StateChangeTask(this, handle, 1);
         // 15000 ms gives the connecting attempt 15 seconds before task kind 1 runs, and the
         // handle is stored in timer so the next state change can cancel it.
         this.timer = ((async.AsyncQueue)this.storage).enqueueAfterDelay(timerId, 15000L, attemptTask);
      }

      // Registers kind 2 for the next change away from the current state on every call, including
      // when no timer was set.
      handle.notifyWhenStateChanged(state, new watch.StateChangeTask(this, handle, 2));
   }

   /**
    * Returns null while the target has outstanding responses, even if data exists for it;
    * otherwise it returns the provider's entry for the id, which may also be null.
    */
   public TargetData getTarget(int targetId) {
      TargetState state = (TargetState)((HashMap)this.storage).get(targetId);
      Object target;
      if (state != null && state.outstandingResponses != 0) {
         target = null;
      } else {
         target = (TargetData)((watch.TargetProvider)this.primary).targetDataById.get(Integer.valueOf(targetId));
      }

      return (TargetData)target;
   }

   /**
    * Does nothing for targets that hasTarget rejects. For active ones, it records a pending change
    * for the key and adds the target to the key's set in timer.
    */
   public void updateTarget(int targetId, model.DocumentKey key, model.MutableDocument document) {
      if (this.hasTarget(targetId)) {
         TargetState state = this.getTargetState(targetId);
         boolean known = ((watch.TargetProvider)this.primary).keyIndex.keysForTarget(targetId).keys.contains(key);
         HashMap documentChanges = state.changes;
         // A key the target currently holds is marked REMOVED; for any other key, a pending change
         // is discarded. hasChanges is set in both cases.
         if (known) {
            changes.ChangeType removed = changes.ChangeType.REMOVED;
            state.hasChanges = true;
            documentChanges.put(key, removed);
         } else {
            state.hasChanges = true;
            documentChanges.remove(key);
         }

         HashMap targetsByKey = (HashMap)this.timer;
         Set targetIds = (Set)targetsByKey.get(key);
         if (targetIds == null) {
            targetIds = new HashSet();
            targetsByKey.put(key, targetIds);
         }

         targetIds.add(targetId);
         // The document is stored in the controller map only when given; resetTarget passes null
         // and so leaves stored documents as they are.
         if (document != null) {
            ((HashMap)this.controller).put(key, document);
         }

      }
   }

   /**
    * Requires an existing state with zero outstanding responses, otherwise hardAssert fails.
    * Replacing the state first clears all pending changes, and then every key the target currently
    * holds is marked REMOVED through updateTarget.
    */
   public void resetTarget(int targetId) {
      HashMap states = (HashMap)this.storage;
      boolean active;
      if (states.get(targetId) != null && ((TargetState)states.get(targetId)).outstandingResponses == 0) {
         active = true;
      } else {
         active = false;
      }

      assertions.Assertions.hardAssert(active, "Should only reset active targets");
      states.put(targetId, new TargetState());
      Iterator keys = ((watch.TargetProvider)this.primary).keyIndex.keysForTarget(targetId).iterator();

      while(true) {
         immutable.KeyIterator keyIterator = (immutable.KeyIterator)keys;
         if (!((Iterator)keyIterator.source).hasNext()) {
            return;
         }

         this.updateTarget(targetId, (model.DocumentKey)keyIterator.next(), (model.MutableDocument)null);
      }
   }

   /**
    * Loads every stored report, optionally keeps only one session's reports, fills in missing ids,
    * and queues each report for sending. It returns a task that completes when every per-report
    * continuation has run.
    */
   public Task sendReports(workers.WorkerExecutor executor, String sessionId) {
      ArrayList reportFiles = ((persistence.ReportPersistence)this.storage).listReportFiles();
      ArrayList loadedReports = new ArrayList();

      for(File file : (ArrayList<File>)reportFiles) {
         try {
            String json = persistence.ReportPersistence.readText(file);
            CrashReport crashReport = serialization.ReportJsonTransform.parseReport(json);
            String name = file.getName();
            loadedReports.add(new reporting.SessionReport(crashReport, name, file));
         } catch (IOException e) {
            // Only an IOException marks a file unreadable and leads to its deletion; other
            // exceptions from parsing propagate and stop the whole call.
            Log.w("FirebaseCrashlytics", "Could not load report file " + file + "; deleting", e);
            file.delete();
         }
      }

      ArrayList tasks = new ArrayList();

      for(reporting.SessionReport sessionReport : (ArrayList<reporting.SessionReport>)loadedReports) {
         // With a sessionId, only reports from that session are sent; with null, every loaded
         // report is sent.
         if (sessionId != null && !sessionId.equals(sessionReport.sessionId)) {
            continue;
         }

         sending.ReportSender reportSender = (sending.ReportSender)this.controller;
         CrashReport crashReport = sessionReport.report;
         String installationId = crashReport.installationId;
         boolean accepted = true;
         // Fill in missing installation ids before sending.
         if (installationId == null || crashReport.authToken == null) {
            // Ids are fetched when either the installation id or the auth token is missing, and
            // both fields are then overwritten with the fetched values.
            InstallIds ids = ((InstallIdProvider)this.connector).fetchIds(true);
            CrashReportBuilder reportBuilder = sessionReport.report.toBuilder();
            reportBuilder.installationId = ids.installationId;
            CrashReportBuilder rebuilt = reportBuilder.build().toBuilder();
            rebuilt.authToken = ids.authToken;
            CrashReport updated = rebuilt.build();
            sessionReport = new reporting.SessionReport(updated, sessionReport.sessionId, sessionReport.file);
         }

         boolean onDemand;
         // A non-null sessionId means an on-demand send, which bypasses send and checks the queue
         // capacity directly.
         if (sessionId != null) {
            onDemand = true;
         } else {
            onDemand = false;
         }

         sending.ReportQueue reportQueue = reportSender.queue;
         ArrayBlockingQueue pending = reportQueue.pending;
         TaskCompletionSource source;
         synchronized(pending) {
            source = new TaskCompletionSource();
            if (!onDemand) {
               reportQueue.send(sessionReport, source);
            } else {
               ((AtomicInteger)reportQueue.counter.recorded).getAndIncrement();
               // Example: with capacity 4 and 4 reports pending, accepted becomes false and the
               // report is dropped.
               if (reportQueue.pending.size() >= reportQueue.capacity) {
                  accepted = false;
               }

               if (!accepted) {
                  reportQueue.onQueueFull();
                  String message = "Dropping report due to queue being full: " + sessionReport.sessionId;
                  if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                     Log.d("FirebaseCrashlytics", message, (Throwable)null);
                  }

                  ((AtomicInteger)reportQueue.counter.dropped).getAndIncrement();
                  // A dropped report still completes its task successfully, so whenAll does not
                  // fail because of a full queue.
                  source.trySetResult(sessionReport);
               } else {
                  logger.Logger debugLogger = logger.Logger.instance;
                  debugLogger.debug("Enqueueing report: " + sessionReport.sessionId);
                  debugLogger.debug("Queue size: " + reportQueue.pending.size());
                  reportQueue.executor.execute(new QueuedTask(reportQueue, sessionReport, source, 10));
                  debugLogger.debug("Closing task for report: " + sessionReport.sessionId);
                  // The task completes as soon as the work is handed to the executor, not when the
                  // report has been sent.
                  source.trySetResult(sessionReport);
               }
            }
         }

         tasks.add(source.getTask().continueWith(executor, new continuations.IndexedContinuation(this, 18)));
      }

      return Tasks.whenAll(tasks);
   }

   /**
    * Copies the source stream to out in 8192-byte chunks, stopping at the first non-positive read
    * and closing the source stream but not out. Without a source, it writes the controller content
    * through the cached handler instead.
    */
   public void writeContent(output.ContentOutputStream out) {
      contentsource.ContentSource source = (contentsource.ContentSource)this.primary;
      if (source != null) {
         try (java.io.InputStream in = source.openStream()) {
            byte[] data = new byte[8192];
            for (int read; (read = in.read(data)) > 0; ) {
               out.write(data, 0, read);
            }
         } catch (java.io.IOException e) {
            // I/O failures surface unchecked, so callers get no declared IOException.
            throw new java.io.UncheckedIOException(e);
         }
      } else {
         this.getHandler().writeTo((String)this.controller, (String)this.timer, out);
      }
   }
}
