// Stand-in for the androidx data-binding runtime (not served), written from the generated
// *BindingImpl classes that call it. A binding maps the views of its inflated layout into slots
// (mapBindings: the root by its "layout/<name>_0" tag, views tagged "binding_<n>", views whose id
// is in the class's id table, included layouts by their root tag), observes the Observables its
// executeBindings reads (updateRegistration) and re-runs executeBindings on the main thread when
// one of them changes or a variable is set (requestRebind).
package androidx.databinding;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding extends BaseObservable implements ViewBinding {
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final String LAYOUT_TAG_PREFIX = "layout";
    private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private final FieldListener[] mLocalFieldObservers;
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    private ViewDataBinding mContainingBinding;
    private LifecycleOwner mLifecycleOwner;
    private LifecycleEventObserver mOnStartListener;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = (DataBindingComponent) bindingComponent;
        mRoot = root;
        mLocalFieldObservers = new FieldListener[localFieldCount];
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("DataBinding must be created in view's UI Thread");
        }
    }

    /** The layouts an outer layout includes: for each slot, the layout names, their slots and ids. */
    public static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }

    // ---- what every generated binding implements ----

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    // ---- public API ----

    @Override
    public View getRoot() {
        return mRoot;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /**
     * With an owner, re-binding waits while the owner is below STARTED and runs when it starts.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) return;
        if (mLifecycleOwner != null && mOnStartListener != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStartListener);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            if (mOnStartListener == null) {
                mOnStartListener = (source, event) -> {
                    if (event == Lifecycle.Event.ON_START) executePendingBindings();
                };
            }
            lifecycleOwner.getLifecycle().addObserver(mOnStartListener);
        }
    }

    /** Runs the pending bindings now, on the calling (UI) thread. */
    public void executePendingBindings() {
        if (mContainingBinding != null) {
            mContainingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    private void executeBindingsInternal() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) return;
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /** Stops observing every Observable this binding registered. */
    public void unbind() {
        for (FieldListener listener : mLocalFieldObservers) {
            if (listener != null) listener.unregister();
        }
    }

    // ---- for generated subclasses ----

    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        LifecycleOwner owner = mLifecycleOwner;
        if (owner != null && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        synchronized (this) {
            if (mPendingRebind) return;
            mPendingRebind = true;
        }
        MAIN.post(mRebindRunnable);
    }

    protected void setRootTag(View view) {
        synchronized (BINDINGS) {
            BINDINGS.put(view, this);
        }
    }

    protected void setRootTag(View[] views) {
        synchronized (BINDINGS) {
            for (View view : views) BINDINGS.put(view, this);
        }
    }

    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) included.mContainingBinding = this;
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        if (other != null) other.executeBindingsInternal();
    }

    /** Observes observable for the field slot (null stops observing); true when the target changed. */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        return updateRegistration(localFieldId, (Object) observable);
    }

    protected boolean updateRegistration(int localFieldId, ObservableList<?> observable) {
        return updateRegistration(localFieldId, (Object) observable);
    }

    private boolean updateRegistration(int localFieldId, Object observable) {
        FieldListener listener = mLocalFieldObservers[localFieldId];
        if (observable == null) {
            if (listener != null) listener.unregister();
            return false;
        }
        if (listener == null) {
            listener = new FieldListener(this, localFieldId);
            mLocalFieldObservers[localFieldId] = listener;
        } else if (listener.target == observable) {
            return false;
        }
        listener.setTarget(observable);
        return true;
    }

    void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (onFieldChange(localFieldId, object, fieldId)) requestRebind();
    }

    protected static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    protected static int getColorFromResource(View view, int resourceId) {
        return ContextCompat.getColor(view.getContext(), resourceId);
    }

    public static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    public static long safeUnbox(Long boxed) {
        return boxed == null ? 0L : boxed;
    }

    public static float safeUnbox(Float boxed) {
        return boxed == null ? 0f : boxed;
    }

    public static double safeUnbox(Double boxed) {
        return boxed == null ? 0d : boxed;
    }

    public static short safeUnbox(Short boxed) {
        return boxed == null ? 0 : boxed;
    }

    public static byte safeUnbox(Byte boxed) {
        return boxed == null ? 0 : boxed;
    }

    public static char safeUnbox(Character boxed) {
        return boxed == null ? '\u0000' : boxed;
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                                  boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    static ViewDataBinding bindingOf(View view) {
        if (view == null) return null;
        synchronized (BINDINGS) {
            return BINDINGS.get(view);
        }
    }

    // ---- mapping a layout's views into slots ----

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View[] roots, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        for (View root : roots) mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    /** The slot number that ends a tag ("binding_3", "layout/foo_0"), or -1. */
    private static int tagIndex(String tag, int from) {
        if (from >= tag.length()) return -1;
        int value = 0;
        for (int i = from; i < tag.length(); i++) {
            char c = tag.charAt(i);
            if (c < '0' || c > '9') return -1;
            value = value * 10 + (c - '0');
        }
        return value;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
                                    IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        ViewDataBinding existing = bindingOf(view);
        if (existing != null) return;
        Object objTag = view.getTag();
        String tag = objTag instanceof String ? (String) objTag : null;
        int slot = -1;
        if (isRoot && tag != null && tag.startsWith(LAYOUT_TAG_PREFIX)) {
            slot = tagIndex(tag, tag.lastIndexOf('_') + 1);
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            slot = tagIndex(tag, BINDING_TAG_PREFIX.length());
        }
        boolean bound = false;
        if (slot >= 0 && slot < bindings.length) {
            if (bindings[slot] == null) bindings[slot] = view;
            bound = true;
        } else {
            slot = -1;
        }
        if (!bound && viewsWithIds != null && view.getId() != View.NO_ID) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && bindings[index] == null) bindings[index] = view;
        }
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            int consumed = slot >= 0 && includes != null ? bindInclude(bindingComponent, group, i, slot, bindings, includes) : 0;
            if (consumed > 0) {
                i += consumed - 1;
            } else {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    /**
     * Binds the layout included at child i of parent (its root tagged "layout[-qualifier]/<name>_<n>"), when the
     * slot's include table names it; returns how many children it took (several for a merge
     * layout), or 0.
     */
    private static int bindInclude(DataBindingComponent bindingComponent, ViewGroup parent, int i, int slot,
                                   Object[] bindings, IncludedLayouts includes) {
        String[] names = includes.layouts[slot];
        if (names == null) return 0;
        Object childTag = parent.getChildAt(i).getTag();
        if (!(childTag instanceof String) || !((String) childTag).startsWith(LAYOUT_TAG_PREFIX)) return 0;
        String tag = (String) childTag;
        int underscore = tag.lastIndexOf('_');
        if (underscore < 0 || tagIndex(tag, underscore + 1) < 0) return 0;
        int slash = tag.indexOf('/');
        if (slash < 0 || slash >= underscore) return 0;
        String name = tag.substring(slash + 1, underscore);
        for (int k = 0; k < names.length; k++) {
            if (!name.equals(names[k])) continue;
            int index = includes.indexes[slot][k];
            int layoutId = includes.layoutIds[slot][k];
            if (bindings[index] != null) return 0;
            String prefix = tag.substring(0, underscore + 1);
            int end = i + 1;
            while (end < parent.getChildCount()) {
                Object next = parent.getChildAt(end).getTag();
                if (!(next instanceof String) || !((String) next).startsWith(prefix)) break;
                end++;
            }
            if (end - i == 1) {
                bindings[index] = DataBindingUtil.bind(bindingComponent, parent.getChildAt(i), layoutId);
            } else {
                View[] roots = new View[end - i];
                for (int r = 0; r < roots.length; r++) roots[r] = parent.getChildAt(i + r);
                bindings[index] = DataBindingUtil.bind(bindingComponent, roots, layoutId);
            }
            return end - i;
        }
        return 0;
    }

    /** Watches one Observable or ObservableList for a field slot; holds the binding weakly. */
    private static final class FieldListener {
        private final WeakReference<ViewDataBinding> binding;
        private final int localFieldId;
        Object target;

        private final Observable.OnPropertyChangedCallback propertyCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                notifyBinding(sender, propertyId);
            }
        };

        @SuppressWarnings("rawtypes")
        private final ObservableList.OnListChangedCallback listCallback = new ObservableList.OnListChangedCallback() {
            @Override
            public void onChanged(ObservableList sender) {
                notifyBinding(sender, 0);
            }

            @Override
            public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
                notifyBinding(sender, 0);
            }

            @Override
            public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
                notifyBinding(sender, 0);
            }

            @Override
            public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
                notifyBinding(sender, 0);
            }

            @Override
            public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
                notifyBinding(sender, 0);
            }
        };

        FieldListener(ViewDataBinding binding, int localFieldId) {
            this.binding = new WeakReference<>(binding);
            this.localFieldId = localFieldId;
        }

        private void notifyBinding(Object sender, int fieldId) {
            ViewDataBinding b = binding.get();
            if (b == null) {
                unregister();
                return;
            }
            if (sender == target) b.handleFieldChange(localFieldId, sender, fieldId);
        }

        @SuppressWarnings("unchecked")
        void setTarget(Object observable) {
            unregister();
            target = observable;
            if (observable instanceof Observable) {
                ((Observable) observable).addOnPropertyChangedCallback(propertyCallback);
            } else if (observable instanceof ObservableList) {
                ((ObservableList<Object>) observable).addOnListChangedCallback(listCallback);
            }
        }

        @SuppressWarnings("unchecked")
        void unregister() {
            Object old = target;
            target = null;
            if (old instanceof Observable) {
                ((Observable) old).removeOnPropertyChangedCallback(propertyCallback);
            } else if (old instanceof ObservableList) {
                ((ObservableList<Object>) old).removeOnListChangedCallback(listCallback);
            }
        }
    }
}
