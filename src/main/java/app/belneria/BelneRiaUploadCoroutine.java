package app.belneria;

import app.callback.CallbackDispatcher;
import app.ui.ScreenCallback;
import app.speedmeter.UiUpdateAction;

import app.map.ExtraKeys;

import com.valledex.speedmeter.data.model.BelneRia;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.GeoPoint;

import java.security.SecureRandom;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Stores one traffic alert as a new document with a random id. It returns once the write is
 * queued. Success and failure are reported later through the task listeners.
 */
public final class BelneRiaUploadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BelneRia $alert;
    public final BelneRiaViewModel $dataHolder;
    public final UiUpdateAction $dataListener;

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        String deviceId = this.$alert.getDeviceId();
        GeoPoint location = this.$alert.getLocation();
        // location_name is the alert's address, "null" while none was found.
        Object str = this.$alert.getLocationName();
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
        HashMap w = MapsKt.hashMapOf(new Pair(str3, str2), new Pair(str4, location), new Pair(str5, str), new Pair(str6, country), new Pair(str7, city), new Pair(str8, name), new Pair(str9, Integer.valueOf(speedLimit)), new Pair(str10, name2), new Pair(str11, message), new Pair(str12, Integer.valueOf(like)), new Pair(str13, Integer.valueOf(disLike)), new Pair(str14, Long.valueOf(timeUpdate)), new Pair(str15, Long.valueOf(timeCreate)), new Pair(str16, active));
        CollectionReference a = FirebaseFirestore.getInstance().collection(ExtraKeys.Map.K_ALERTS);
        SecureRandom random = new SecureRandom();
        // Random 20-character document id
        StringBuilder idBuilder = new StringBuilder();
        // Each of the 20 picks uses nextInt(62), covering all 62 indices from 0 to 61, which gives
        // 62^20 (about 7e35) possible ids.
        for (int i = 0; i < 20; i++) {
            idBuilder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(62)));
        }
        DocumentReference documentRef = a.document(idBuilder.toString());
        // The whole document is set; the write runs through the Firestore client.
        Task f = documentRef.set(w);
        /* Firestore SDK internals (the client's own set() pipeline), not part of this app's build:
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
        */
        // The continuation turns the write's result into the document reference; the listeners
        // added below run on the main thread.
        Task continueWith = f.continueWith(new CallbackDispatcher(documentRef, 19));
        UiUpdateAction uiupdateaction = this.$dataListener;
        BelneRiaViewModel trafficalertviewmodel = this.$dataHolder;
        BelneRia belneria = this.$alert;
        ScreenCallback mainActivityCallbackImpl = new ScreenCallback(uiupdateaction, trafficalertviewmodel, belneria, 6);
        Task task2 = continueWith.addOnSuccessListener(new CallbackDispatcher(mainActivityCallbackImpl, 28));
        UiUpdateAction uiupdateaction2 = this.$dataListener;
        task2.addOnFailureListener(new CallbackDispatcher(uiupdateaction2, 29));
        return Unit.INSTANCE;
    }

    public BelneRiaUploadCoroutine(BelneRia belneria, BelneRiaViewModel trafficalertviewmodel, UiUpdateAction uiupdateaction, Continuation continuation2) {
        super(2, continuation2);
        this.$alert = belneria;
        this.$dataHolder = trafficalertviewmodel;
        this.$dataListener = uiupdateaction;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new BelneRiaUploadCoroutine(this.$alert, this.$dataHolder, this.$dataListener, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create and runs it at once. invokeSuspend
        // never suspends here, so the result is always Unit.
        BelneRiaUploadCoroutine coroutine = (BelneRiaUploadCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
