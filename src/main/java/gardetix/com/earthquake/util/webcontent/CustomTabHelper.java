package gardetix.com.earthquake.util.webcontent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsService;

/**
 * Finds a browser that can open a url in a Custom Tab.
 */
public class CustomTabHelper {

    /**
     * The package of an installed browser that opens the url and offers a Custom Tabs service,
     * or null when there is none.
     */
    public String getPackageNameToUse(Context context, String url) {
        PackageManager pm = context.getPackageManager();
        Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        for (ResolveInfo info : pm.queryIntentActivities(activityIntent, 0)) {
            Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
                    .setPackage(info.activityInfo.packageName);
            if (pm.resolveService(serviceIntent, 0) != null)
                return info.activityInfo.packageName;
        }
        return null;
    }
}
