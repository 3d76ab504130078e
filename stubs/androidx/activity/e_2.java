// Stands in for an obfuscated name of two helpers compiled Kotlin code calls: a(k1, v1, k2, v2)
// is androidx.core.os.bundleOf(k1 to v1, k2 to v2); e(prefix, body, name) is the string
// template prefix + body (name only labels the value).
package androidx.activity;

import android.os.Bundle;

import androidx.core.os.BundleKt;

import kotlin.Pair;

public final class e_2 {
    private e_2() {
    }

    public static Bundle a(String key1, String value1, String key2, String value2) {
        return BundleKt.bundleOf(new Pair<>(key1, value1), new Pair<>(key2, value2));
    }

    public static String e(String prefix, String body, String name) {
        return prefix + body;
    }
}
