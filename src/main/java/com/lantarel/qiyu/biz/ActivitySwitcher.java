package com.lantarel.qiyu.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lantarel.qiyu.ui.activity.FragmentHostAct;

/**
 * Opens screens. A fragment screen opens in FragmentHostAct, which reads the extras "fragment"
 * (the class name) and "bundle" (its arguments, may be null).
 */
public class ActivitySwitcher {

    public static void start(Context context, Class<? extends Activity> cls) {
        start(context, cls, null);
    }

    /**
     * The bundle's entries become the intent's extras.
     */
    public static void start(Context context, Class<? extends Activity> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(context, intent);
    }

    public static void startFragment(Context context, Class<? extends Fragment> cls) {
        startFragment(context, cls, null);
    }

    public static void startFragment(Context context, Class<? extends Fragment> cls, Bundle bundle) {
        Intent intent = new Intent(context, FragmentHostAct.class);
        intent.putExtra("fragment", cls.getName());
        intent.putExtra("bundle", bundle);
        startActivity(context, intent);
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
