/*
 * Holds the activity_prediction views that the activity uses, each looked up once by id in the
 * constructor. DataBinderMapperImpl creates it for that layout. It has no variables and observes
 * no fields, so the binding hooks do nothing: setVariable refuses every id and nothing is ever
 * pending.
 */
package com.brisalor.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.brisalor.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Stands in for the binding class that the data-binding compiler generates for
 * activity_prediction: one field per view that the activity uses, found by id.
 */
public class ActivityPredictionBinding extends ViewDataBinding {
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final ViewPager container;
    public final TabLayout tabs;
    public final TextView tvTitle;
    public final TextView tvDate;

    public ActivityPredictionBinding(DataBindingComponent component, View root) {
        // 0 declares no observable local fields, consistent with onFieldChange always returning
        // false.
        super(component, root, 0);
        // Each field is null if the inflated layout lacks that id.
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        container = root.findViewById(R.id.container);
        tabs = root.findViewById(R.id.tabs);
        tvTitle = root.findViewById(R.id.tv_title);
        tvDate = root.findViewById(R.id.tv_date);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // false reports that no variable id belongs to this binding, so nothing is stored.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
