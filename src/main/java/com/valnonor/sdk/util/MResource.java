/*
 * Resolves a resource id at run time from its type and name within the app's own package.
 */
package com.valnonor.sdk.util;

import android.content.Context;

/** Looks up resource ids by type and name, for code that cannot reference R. */
public class MResource {

    /** Returns the id of the resource, or 0 if there is none. */
    public static int getIdByName(Context context, String type, String name) {
        // getIdentifier takes the name before the type, the reverse of this method's parameter
        // order.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
