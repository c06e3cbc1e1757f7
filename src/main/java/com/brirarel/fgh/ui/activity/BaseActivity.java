/*
 * Keeps a static list of live activities in creation order, so code without a reference to a
 * screen can find the newest one of a class.
 */
package com.brirarel.fgh.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面的基类: 记住活着的界面
 */
public class BaseActivity extends Activity {

    private static final List<BaseActivity> activities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
    }

    @Override
    protected void onDestroy() {
        // Removal on destroy is what keeps destroyed screens out of the list and its lookups.
        activities.remove(this);
        super.onDestroy();
    }

    /**
     * @return the newest live screen of that class, or null
     */
    public static <T extends BaseActivity> T getActivity(Class<T> cls) {
        // Walking from the end returns the most recently created match; isInstance also accepts
        // subclasses.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (cls.isInstance(activities.get(i))) return cls.cast(activities.get(i));
        }
        return null;
    }
}
