/*
 * Builds intents carrying an int tag under a fixed extra key and checks for that tag. The tag is
 * the hash code of this class's Class object.
 */
package com.torrebex.android.pear.util;

import android.content.Context;
import android.content.Intent;

public class PEARSecureIntent extends Intent {
    public static Intent create() {
        Intent intent = new Intent();
        // The value is the runtime hash code of the Class object, so it is the same for every
        // intent created while the same runtime is running.
        intent.putExtra("pear_secure_intent_key", PEARSecureIntent.class.hashCode());
        return intent;
    }

    public static Intent createFor(Context packageContext, Class<?> cls) {
        Intent intent = new Intent(packageContext, cls);
        intent.putExtra("pear_secure_intent_key", PEARSecureIntent.class.hashCode());
        return intent;
    }

    public static boolean isSecure(Intent intent) {
        // A null intent, or an intent without the extra (read as the default -1), is not treated
        // as tagged.
        return intent != null && intent.getIntExtra("pear_secure_intent_key", -1) == PEARSecureIntent.class.hashCode();
    }
}
