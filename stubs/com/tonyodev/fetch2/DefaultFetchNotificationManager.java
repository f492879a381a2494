// Stand-in for Fetch2 (com.tonyodev.fetch2.DefaultFetchNotificationManager): a plain stand-in that shows no
// notifications; subclasses still name the Fetch instance of a namespace.
package com.tonyodev.fetch2;

import android.content.Context;

public abstract class DefaultFetchNotificationManager {
    public DefaultFetchNotificationManager(Context context) {
    }

    public abstract Fetch getFetchInstanceForNamespace(String namespace);
}
