// Stand-in for the app-open ad helper com.helper.admob.aoa, which no registry here serves. It
// serves no ads, so it shows nothing when the app comes to the foreground.
package com.helper.admob.aoa;

import android.app.Application;

public class AppOpenManager {

    public AppOpenManager(Application application) {
    }
}
