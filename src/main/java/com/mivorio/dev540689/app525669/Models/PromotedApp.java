/*
 * Value read from one config JSON object with four string fields; optString means an absent key
 * yields the default string rather than an exception.
 */
package com.mivorio.dev540689.app525669.Models;

import org.json.JSONObject;

public class PromotedApp {
    private final String name, download, icon, packageName;

    public PromotedApp(JSONObject o) {
        name = o.optString("name");
        download = o.optString("download");
        icon = o.optString("icon");
        packageName = o.optString("packageName");
    }

    public String getName() {
        return name;
    }

    public String getDownload() {
        return download;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }
}
