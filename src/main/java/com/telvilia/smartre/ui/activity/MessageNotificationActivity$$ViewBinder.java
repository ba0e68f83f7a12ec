/*
 * Wires a MessageNotificationActivity's views once its layout exists. bind looks up required views
 * by id and stores the authentication row and three MessageTextView counters into the activity's
 * fields. It also sends clicks on the authentication, reply and notice rows to the one
 * onViewClicked method. unbind clears only the four stored fields, and the click listeners stay on
 * the views.
 */
package com.telvilia.smartre.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.MessageTextView;

public class MessageNotificationActivity$$ViewBinder<T extends MessageNotificationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the method, so a missing view reports every
        // binding that depends on it; findRequiredView throws instead of returning null.
        view = finder.findRequiredView(source, R.id.ll_message_notification_authentication, "field 'mLlMessageNotificationAuthentication' and method 'onViewClicked'");
        target.mLlMessageNotificationAuthentication = finder.<LinearLayout>castView(view, R.id.ll_message_notification_authentication, "field 'mLlMessageNotificationAuthentication'");
        // DebouncingOnClickListener drops a click that comes before the previous one has been
        // handled, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mtv_message_reply_count, "field 'mMtvMessageReplyCount'");
        target.mMtvMessageReplyCount = finder.<MessageTextView>castView(view, R.id.mtv_message_reply_count, "field 'mMtvMessageReplyCount'");
        view = finder.findRequiredView(source, R.id.mtv_message_notice_count, "field 'mMtvMessageNoticeCount'");
        target.mMtvMessageNoticeCount = finder.<MessageTextView>castView(view, R.id.mtv_message_notice_count, "field 'mMtvMessageNoticeCount'");
        view = finder.findRequiredView(source, R.id.mtv_message_auth_count, "field 'mMtvMessageAuthCount'");
        target.mMtvMessageAuthCount = finder.<MessageTextView>castView(view, R.id.mtv_message_auth_count, "field 'mMtvMessageAuthCount'");
        // The reply and notice rows are looked up only to attach click handlers and are not
        // stored, so unbind has nothing of theirs to clear.
        view = finder.findRequiredView(source, R.id.ll_message_notification_reply, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_message_notification_notice, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mLlMessageNotificationAuthentication = null;
        target.mMtvMessageReplyCount = null;
        target.mMtvMessageNoticeCount = null;
        target.mMtvMessageAuthCount = null;
    }
}
