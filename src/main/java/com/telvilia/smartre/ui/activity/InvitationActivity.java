/*
 * Forum screen that reuses BaseForumActivity, supplying only the string returned by getBaseTitle.
 */
package com.telvilia.smartre.ui.activity;

import com.telvilia.smartre.ui.activity.base.BaseForumActivity;

public class InvitationActivity extends BaseForumActivity {

    @Override
    protected String getBaseTitle() {
        return "社区论坛";
    }
}
