package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** What the data binding compiler writes into every binding of a layout without variables. */
public abstract class LayoutBinding extends ViewDataBinding {
    protected LayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    /** The layout's views with ids, by the index their binding class gives them in {@code viewsWithIds}. */
    protected static Object[] views(DataBindingComponent bindingComponent, View root, SparseIntArray viewsWithIds) {
        return mapBindings(bindingComponent, root, viewsWithIds.size() + 1, null, viewsWithIds);
    }

    protected void ready(View root) {
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
