package com.landetix.app.alarma.medicamento.commons;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Makers whose devices stop apps from starting by themselves unless the user allows it in the
 * maker's own settings screen.
 */
public class DispositivoPermisos {
    /**
     * Each row holds the lowercase maker name, then the settings package, then the activity class.
     * Two makers share the same screen.
     */
    private static final String[][] PANTALLAS_INICIO_AUTOMATICO = {
            {"xiaomi", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"oppo", "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"vivo", "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"huawei", "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"honor", "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"letv", "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
            {"asus", "com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity"},
    };

    /**
     * The Intent that opens this device maker's auto-start settings screen, or null when the maker
     * is not one of those known to have one.
     */
    public static Intent deviceChinese(Context context) {
        // A null maker becomes "" and matches no row. Matching is exact on the lowercased name,
        // and the first matching row wins.
        String fabricante = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String[] pantalla : PANTALLAS_INICIO_AUTOMATICO) {
            if (fabricante.equals(pantalla[0])) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(pantalla[1], pantalla[2]));
                // NEW_TASK lets the intent start from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return intent;
            }
        }
        return null;
    }
}
