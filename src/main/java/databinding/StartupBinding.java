/*
 * Binds the startup layout, whose one field is the binding of its included splash layout. The
 * public constructor maps the root through sViewsWithIds, which gives the splash id slot 1; the
 * private constructor hands the view in that slot to LayoutSplashBinding.bind and then calls
 * ready. inflate and bind reach this type through ViewDataBinding with R.layout.activity_startup.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dorritor.ph.catalogue.R;

/** Binding of activity_startup.xml, with the splash layout it includes. */
public class StartupBinding extends LayoutBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static { sViewsWithIds.put(R.id.splash, 1); }

    public final LayoutSplashBinding splash;

    public StartupBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, views(bindingComponent, root, sViewsWithIds));
    }

    private StartupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // Binding the included root here gives callers the splash layout's own typed fields
        // through splash.
        this.splash = LayoutSplashBinding.bind((View) bindings[1]);
        ready(root);
    }

    public static StartupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_startup, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    public static StartupBinding bind(View view) {
        return (StartupBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.activity_startup);
    }
}
