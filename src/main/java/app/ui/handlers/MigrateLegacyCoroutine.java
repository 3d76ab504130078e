/*
 * Migrates settings stored under the legacy ang_config preference into the current storage, then
 * reports the outcome on the main thread. invokeSuspend reads the JSON from the default shared
 * preferences and parses it with Gson. It hands each vmess entry, then the preferences, config and
 * settings, to VmessMigrator and removes the legacy key. The outcome has three values: nothing
 * stored means no report at all, while success or an exception each launch
 * MigrateLegacyResultCoroutine in the scope captured by create.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.selrabex.jimbo2023.app.ui.home.MainActivity;
import com.selrabex.jimbo2023.app.v2ray.dto.AngConfig;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import migration.VmessMigrator;

/**
 * Moves the legacy "ang_config" preference into the current storage and reports the result on the main thread.
 */
@DebugMetadata(c = "com.selrabex.jimbo2023.app.ui.home.MainActivity$migrateLegacy$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class MigrateLegacyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set only by create, so invokeSuspend needs an instance built through create or invoke to
    // have a scope to launch on.
    public Object scope;
    public final MainActivity activity;

    public MigrateLegacyCoroutine(MainActivity activity, Continuation<? super MigrateLegacyCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        MigrateLegacyCoroutine migrateLegacyCoroutine = new MigrateLegacyCoroutine(activity, (Continuation) continuation);
        migrateLegacyCoroutine.scope = value;
        return (Continuation<Unit>) (Continuation) migrateLegacyCoroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        MigrateLegacyCoroutine migrateLegacyCoroutine = (MigrateLegacyCoroutine) (Object) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        migrateLegacyCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        VmessMigrator vmessMigrator = VmessMigrator.INSTANCE;
        Context context = activity;
        Boolean migrated = null;
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String string = sharedPreferences.getString("ang_config", "");
            // Null, empty or whitespace-only data means nothing to migrate, so migrated stays
            // null.
            if (!(string == null || StringsKt.isBlank(string))) {
                Object config = new Gson().fromJson(string, AngConfig.class);
                int size = ((AngConfig) config).getVmess().size();
                // Entries are migrated in list order before the preference, config and settings
                // steps.
                for (int index = 0; index < size; index++) {
                    Object vmess = ((AngConfig) config).getVmess().get(index);
                    vmessMigrator.migrateVmess((AngConfig.VmessBean) vmess);
                }
                vmessMigrator.migratePreferences(sharedPreferences);
                vmessMigrator.migrateConfig((AngConfig) config, sharedPreferences);
                vmessMigrator.migrateSettings((AngConfig) config);
                // The key is removed only after every step succeeded, so a failed run leaves the
                // data in place for a later attempt.
                sharedPreferences.edit().remove("ang_config").apply();
                migrated = Boolean.TRUE;
            }
        } catch (Exception e) {
            // Any Exception, including one from a parse that yields an unexpected shape, becomes a
            // false result instead of propagating.
            e.printStackTrace();
            migrated = Boolean.FALSE;
        }
        if (migrated == null) {
            return Unit.INSTANCE;
        }
        // The report is posted to the main dispatcher because it shows a toast and reloads the
        // view model.
        BuildersKt.launch(coroutineScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new MigrateLegacyResultCoroutine(migrated, activity, null));
        return Unit.INSTANCE;
    }
}
