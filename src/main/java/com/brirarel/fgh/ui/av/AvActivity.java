/*
 * Video room screen; interactionView is public so code outside the screen can append room chat to
 * it once setContentView has inflated it.
 */
package com.brirarel.fgh.ui.av;

import android.os.Bundle;

import com.brirarel.fgh.R;
import com.brirarel.fgh.ui.activity.BaseActivity;

/**
 * 视频房间
 */
public class AvActivity extends BaseActivity {

    public InteractionView interactionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_av);
        interactionView = findViewById(R.id.interaction_view);
    }
}
