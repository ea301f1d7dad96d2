/*
 * Opens the arrange list screen from this conversation list and waits for its result under request
 * code 1.
 */
package com.melreza.conversation.system;

import android.content.Intent;

import com.melreza.schedule.arrange.ArrangeListActivity;

/**
 * 系统会话列表
 */
public class SystemConversationListActivity extends BaseConversationListActivity {

    @Override
    protected void openArrangeList() {
        startActivityForResult(new Intent(this, ArrangeListActivity.class), 1);
    }

}
