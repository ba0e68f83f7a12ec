/*
 * Binds the three rating bars, the character counter and the description box from the source view
 * onto the activity's fields. It also puts a debounced click listener on the title submit view,
 * and that listener calls onViewClicked. unbind clears the five view fields; the submit view is
 * never stored on a field, so its listener is left in place.
 */
package com.telvilia.smartre.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilia.smartre.R;

public class RepairEvaluateActivity$$ViewBinder<T extends RepairEvaluateActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rb_repair_evaluate_ring_one, "field 'mRbRepairEvaluateRingOne'");
        target.mRbRepairEvaluateRingOne = finder.castView(view, R.id.rb_repair_evaluate_ring_one, "field 'mRbRepairEvaluateRingOne'");
        view = finder.findRequiredView(source, R.id.rb_repair_evaluate_ring_two, "field 'mRbRepairEvaluateRingTwo'");
        target.mRbRepairEvaluateRingTwo = finder.castView(view, R.id.rb_repair_evaluate_ring_two, "field 'mRbRepairEvaluateRingTwo'");
        view = finder.findRequiredView(source, R.id.rb_repair_evaluate_ring_three, "field 'mRbRepairEvaluateRingThree'");
        target.mRbRepairEvaluateRingThree = finder.castView(view, R.id.rb_repair_evaluate_ring_three, "field 'mRbRepairEvaluateRingThree'");
        view = finder.findRequiredView(source, R.id.tv_repair_evaluate_count, "field 'mTvRepairEvaluateCount'");
        target.mTvRepairEvaluateCount = finder.castView(view, R.id.tv_repair_evaluate_count, "field 'mTvRepairEvaluateCount'");
        view = finder.findRequiredView(source, R.id.et_repair_evaluate_desc, "field 'mEtRepairEvaluateDesc'");
        target.mEtRepairEvaluateDesc = finder.castView(view, R.id.et_repair_evaluate_desc, "field 'mEtRepairEvaluateDesc'");
        // The submit view is looked up only to attach the listener; DebouncingOnClickListener
        // ignores a second click that arrives before its posted re-enable runs, so a quick double
        // tap calls onViewClicked once.
        view = finder.findRequiredView(source, R.id.tv_title_submit, "method 'onViewClicked'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled, so the activity must not touch these views after unbind.
        target.mRbRepairEvaluateRingOne = null;
        target.mRbRepairEvaluateRingTwo = null;
        target.mRbRepairEvaluateRingThree = null;
        target.mTvRepairEvaluateCount = null;
        target.mEtRepairEvaluateDesc = null;
    }
}
