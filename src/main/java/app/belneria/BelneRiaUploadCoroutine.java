package app.belneria;

import app.callback.CallbackDispatcher;
import app.ui.ScreenCallback;
import app.speedmeter.UiUpdateAction;

import userdata.FieldAccumulator;

import preconditions.Code128Utils;

import collections.CollectionMaps;

import com.valledex.speedmeter.data.model.BelneRia;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;

import functions.Function2;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import firestoreapi.CollectionRef;
import firestoreapi.DataReader;
import firestoreapi.DocumentRef;
import firestoreapi.GeoPoint;
import firestoreapi.WriteOptions;

import firestoreutil.ExecutorHolder;
import firestoreutil.SharedUtil;

import core.ClientCore;

import lambdas.SuspendBlock;

import model.DocumentKey;
import model.FieldPath;
import model.ObjectData;

import mutation.FieldSet;
import mutation.PatchWrite;
import mutation.SetWrite;
import mutation.WriteCondition;

import parsing.ParseContext;

import runner.TaskRunner;

import scope.LaunchScope;

import stdlib.Pair2;
import stdlib.Unit;

import coroutines.Continuation2;

import intrinsics.CoroutineSingletons;

/**
 * Stores one traffic alert as a new document with a random id. It returns once the write is
 * queued. Success and failure are reported later through the task listeners.
 */
public final class BelneRiaUploadCoroutine extends SuspendBlock implements Function2 {
    public final BelneRia $alert;
    public final BelneRiaViewModel $dataHolder;
    public final UiUpdateAction $dataListener;

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.F(obj);
        String deviceId = this.$alert.getDeviceId();
        GeoPoint location = this.$alert.getLocation();
        // location_name comes from the view model's current status message, not from the alert.
        Object str = this.$dataHolder.statusMessage.getValue();
        String country = this.$alert.getCountry();
        String city = this.$alert.getCity();
        String name = this.$alert.getType().name();
        int speedLimit = this.$alert.getSpeedLimit();
        String name2 = this.$alert.getSpeedUnit().name();
        String message = this.$alert.getMessage();
        int like = this.$alert.getLike();
        int disLike = this.$alert.getDisLike();
        long timeUpdate = this.$alert.getTimeUpdate();
        long timeCreate = this.$alert.getTimeCreate();
        Boolean active = this.$alert.getActive();
        String str2 = deviceId;
        String str3 = "device_id";
        String str4 = "location";
        String str5 = "location_name";
        String str6 = "country";
        String str7 = "city";
        String str8 = "type";
        String str9 = "speed_limit";
        String str10 = "speed_unit";
        String str11 = "message";
        String str12 = "like";
        String str13 = "disLike";
        String str14 = "time_update";
        String str15 = "time_create";
        String str16 = "active";
        // The keys are the stored field names, and readers must match them exactly. "like" and
        // "disLike" do not follow the snake_case of the other keys. Enum fields are stored by
        // name(), so renaming a constant changes the stored value.
        HashMap w = CollectionMaps.hashMapOf(new Pair2(str3, str2), new Pair2(str4, location), new Pair2(str5, str), new Pair2(str6, country), new Pair2(str7, city), new Pair2(str8, name), new Pair2(str9, Integer.valueOf(speedLimit)), new Pair2(str10, name2), new Pair2(str11, message), new Pair2(str12, Integer.valueOf(like)), new Pair2(str13, Integer.valueOf(disLike)), new Pair2(str14, Long.valueOf(timeUpdate)), new Pair2(str15, Long.valueOf(timeCreate)), new Pair2(str16, active));
        CollectionRef a = FirebaseFirestore.b().a();
        SecureRandom random = SharedUtil.random;
        // Random 20-character document id
        StringBuilder idBuilder = new StringBuilder();
        // Each of the 20 picks uses nextInt(62), covering all 62 indices from 0 to 61, which gives
        // 62^20 (about 7e35) possible ids.
        for (int i = 0; i < 20; i++) {
            idBuilder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(SharedUtil.random.nextInt(62)));
        }
        DocumentRef documentRef = a.document(idBuilder.toString());
        WriteOptions options = WriteOptions.DEFAULT;
        String str18 = "Provided options must not be null.";
        Code128Utils.checkNotNull(options, str18);
        com.google.android.material.internal.d_2 parsed;
        // WriteOptions.DEFAULT is used, so its merge flag alone picks the branch. Only the merge
        // branch collects a field mask.
        if (options.merge) {
            DataReader reader = documentRef.firestore.g;
            FieldAccumulator accumulator = new FieldAccumulator(2, 6);
            ObjectData data = reader.parse(w, new ParseContext(accumulator, FieldPath.EMPTY, false));
            HashSet fieldMask = (HashSet) accumulator.fieldMask;
            ArrayList transforms = (ArrayList) accumulator.transforms;
            parsed = new com.google.android.material.internal.d_2(data, new FieldSet(fieldMask), Collections.unmodifiableList(transforms), 12);
        } else {
            DataReader reader = documentRef.firestore.g;
            FieldAccumulator accumulator = new FieldAccumulator(1, 6);
            ObjectData data = reader.parse(w, new ParseContext(accumulator, FieldPath.EMPTY, false));
            parsed = new com.google.android.material.internal.d_2(data, null, Collections.unmodifiableList((ArrayList) accumulator.transforms), 12);
        }
        DocumentKey key = documentRef.key;
        WriteCondition condition = WriteCondition.NONE;
        FieldSet mask = (FieldSet) parsed.c;
        // A field mask means a patch, otherwise the whole document is set
        List singletonList = Collections.singletonList(mask != null ? new PatchWrite(key, (ObjectData) parsed.b, mask, condition, (List) parsed.d) : new SetWrite(key, (ObjectData) parsed.b, condition, (List) parsed.d));
        com.google.android.material.internal.d_2 queue = documentRef.firestore.i;
        Task f;
        // q() and write() run under the queue's lock, so no other code locking the same object can
        // run between them.
        synchronized (queue) {
            queue.q();
            f = ((ClientCore) queue.c).write(singletonList);
        }
        TaskRunner executor = ExecutorHolder.executor;
        // The continuations run on ExecutorHolder.executor, while the listeners added below run on
        // the main thread.
        Task continueWith = f.continueWith(executor, SharedUtil.resultContinuation).continueWith(executor, new CallbackDispatcher(documentRef, 19));
        UiUpdateAction uiupdateaction = this.$dataListener;
        BelneRiaViewModel trafficalertviewmodel = this.$dataHolder;
        BelneRia belneria = this.$alert;
        ScreenCallback mainActivityCallbackImpl = new ScreenCallback(uiupdateaction, trafficalertviewmodel, belneria, 6);
        Task task2 = continueWith.addOnSuccessListener(new CallbackDispatcher(mainActivityCallbackImpl, 28));
        UiUpdateAction uiupdateaction2 = this.$dataListener;
        task2.addOnFailureListener(new CallbackDispatcher(uiupdateaction2, 29));
        return Unit.INSTANCE;
    }

    public BelneRiaUploadCoroutine(BelneRia belneria, BelneRiaViewModel trafficalertviewmodel, UiUpdateAction uiupdateaction, Continuation2 continuation2) {
        this.$alert = belneria;
        this.$dataHolder = trafficalertviewmodel;
        this.$dataListener = uiupdateaction;
        super(2, continuation2);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new BelneRiaUploadCoroutine(this.$alert, this.$dataHolder, this.$dataListener, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create and runs it at once. invokeSuspend
        // never suspends here, so the result is always Unit.
        BelneRiaUploadCoroutine coroutine = (BelneRiaUploadCoroutine) create((LaunchScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
