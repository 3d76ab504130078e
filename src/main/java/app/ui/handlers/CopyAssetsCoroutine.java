/*
 * Copies the two geo data files from the app's assets into a target directory, skipping any that
 * already exist there. invokeSuspend lists the asset root and keeps names that match the two geo
 * files. It then drops those already present under path and streams each remaining asset into a
 * new file. Any Exception during listing or copying is sent to the crash reporter and not
 * rethrown. create and invoke build a fresh instance with the same activity and path and run its
 * body at once, with no suspension point.
 */
package app.ui.handlers;

import android.content.Context;

import com.selrabex.jimbo2023.app.ui.home.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import reporting.CrashReporter;

/**
 * Copies the bundled geo data files that are not yet present in the target directory.
 */
@DebugMetadata(c = "com.selrabex.jimbo2023.app.ui.home.MainActivity$copyAssets$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class CopyAssetsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // The directory the files are checked against and written into; the same value is used for
    // both steps.
    public final String path;
    public final MainActivity activity;

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        try {
            String[] geoFiles = {"geosite.dat", "geoip.dat"};
            // Lists names at the asset root only; a null result skips copying entirely.
            String[] assetNames = activity.getAssets().list("");
            if (assetNames != null) {
                ArrayList wanted = new ArrayList();
                for (String assetName : assetNames) {
                    // For example, root assets geoip.dat, fonts and geosite.dat leave only the two
                    // geo names in wanted.
                    if (ArraysKt.contains(geoFiles, assetName)) {
                        wanted.add(assetName);
                    }
                }
                String targetDir = this.path;
                ArrayList missing = new ArrayList();
                Iterator wantedIterator = wanted.iterator();
                while (wantedIterator.hasNext()) {
                    Object next = wantedIterator.next();
                    // Existence alone decides: a file already present, even an older one, is never
                    // overwritten.
                    if (!new File(targetDir, (String) next).exists()) {
                        missing.add(next);
                    }
                }
                String destinationDir = this.path;
                Context context = this.activity;
                Iterator missingIterator = missing.iterator();
                while (missingIterator.hasNext()) {
                    String name = (String) missingIterator.next();
                    File file = new File(destinationDir, name);
                    InputStream input = context.getAssets().open(name);
                    try {
                        OutputStream output = new FileOutputStream(file);
                        try {
                            // Copies in 8192-byte chunks until read returns -1 at the end of the
                            // stream.
                            byte[] buffer = new byte[8192];
                            int read = input.read(buffer);
                            while (read >= 0) {
                                output.write(buffer, 0, read);
                                read = input.read(buffer);
                            }
                        } catch (Throwable outputError) {
                            CloseableKt.closeFinally(output, outputError);
                            // A partly written file would pass the existence check next time.
                            file.delete();
                            throw outputError;
                        }
                        CloseableKt.closeFinally(output, null);
                    } catch (Throwable inputError) {
                        // Closes the asset stream with the pending error attached, then rethrows
                        // so the outer handler reports it; this also catches a failure to open the
                        // output file.
                        CloseableKt.closeFinally(input, inputError);
                        throw inputError;
                    }
                    CloseableKt.closeFinally(input, null);
                }
            }
        } catch (Exception e) {
            // One failing file ends the loop, so files after it in the list are not copied in this
            // run.
            CrashReporter.report(activity.tag, "copyAssets", e, "lifecycleScope.launch");
        }
        return Unit.INSTANCE;
    }

    public CopyAssetsCoroutine(MainActivity activity, String path, Continuation<? super CopyAssetsCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // create ignores value and passes the same activity and path to the new instance.
        return (Continuation<Unit>) (Continuation) new CopyAssetsCoroutine(activity, path, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CopyAssetsCoroutine copyAssetsCoroutine = (CopyAssetsCoroutine) (Object) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // Runs the body synchronously and returns Unit without checking for a suspension marker.
        copyAssetsCoroutine.invokeSuspend(unit);
        return unit;
    }
}
