package com.dradaro.qibla.appsourcehub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dradaro.qibla.appsourcehub.R;

/**
 * Binding for R.layout.grid_single_more, exposing the two views that carry ids in that layout.
 */
public abstract class GridSingleMoreBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivCategory;

    @NonNull
    public final TextView tvCategoryTitle;

    /**
     * The views come already resolved by the data binding base class; this class only holds them.
     */
    protected GridSingleMoreBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivCategory
        , TextView tvCategoryTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCategory = ivCategory;
        this.tvCategoryTitle = tvCategoryTitle;
    }

    @NonNull
    public static GridSingleMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil or the com.android.databinding.library.baseAdapters project
     * instead of referencing this class directly.
     */
    @Deprecated
    @NonNull
    public static GridSingleMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // A null root with attachToRoot false returns an unattached binding; layout params from
        // root are applied only when root is given.
        return ViewDataBinding.<GridSingleMoreBinding>inflateInternal(inflater, R.layout.grid_single_more, root, attachToRoot, component);
    }

    @NonNull
    public static GridSingleMoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, no layout params from a container are applied to the inflated root.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil or the com.android.databinding.library.baseAdapters project
     * instead of referencing this class directly.
     */
    @Deprecated
    @NonNull
    public static GridSingleMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<GridSingleMoreBinding>inflateInternal(inflater, R.layout.grid_single_more, null, false, component);
    }

    /**
     * Binds a view already inflated from grid_single_more; the view must come from that layout.
     */
    public static GridSingleMoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil or the com.android.databinding.library.baseAdapters project
     * instead of referencing this class directly.
     */
    @Deprecated
    public static GridSingleMoreBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only because the layout id passed selects this binding class.
        return (GridSingleMoreBinding)bind(component, view, R.layout.grid_single_more);
    }
}
