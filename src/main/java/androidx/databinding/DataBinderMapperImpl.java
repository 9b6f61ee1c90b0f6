/*
 * Supplies the data-binding lookup for the app: a single-view lookup of activity_prediction builds
 * an ActivityPredictionBinding over that view, and every other layout id, multi-root request, tag
 * or BR id gets null or 0.
 */
package androidx.databinding;

import android.view.View;

import com.brisalor.R;
import com.brisalor.databinding.ActivityPredictionBinding;

/**
 * Stands in for the mapper that the data-binding compiler generates and DataBindingUtil loads:
 * it knows the one bound layout of the app.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Any layout other than activity_prediction yields null here, so only that layout gets a
        // binding object.
        return layoutId == R.layout.activity_prediction ? new ActivityPredictionBinding(component, view) : null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
