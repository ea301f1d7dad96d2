/*
 * Base list adapter that builds rows from holder objects. getView asks the subclass for a holder,
 * inflates the layout named by the holder class's LayoutId, fills its ViewId fields by reflection,
 * and caches the holder in the row's tag for reuse. One data object of type T backs the whole
 * list, and an integer mode decides whether new data replaces it or goes to bindItem.
 * RefreshCallbackImpl resets the mode to the default before loading, and LoadMoreCallbackImpl
 * passes the current mode to the loader.
 */
package com.belvebex.library.basis.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvebex.library.basis.binding.LayoutId;
import com.belvebex.library.basis.binding.ViewId;

import java.lang.reflect.Field;

public abstract class HolderAdapter<T> extends BaseAdapter {

    private LayoutInflater inflater;

    protected T data;

    /**
     * Mode in which setData replaces data and clear empties it. In any other mode, setData hands
     * new data to bindItem instead.
     */
    private int defaultMode = 1;

    private int mode = defaultMode;

    public HolderAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public HolderAdapter(Context context, int defaultMode) {
        inflater = LayoutInflater.from(context);
        this.defaultMode = defaultMode;
        this.mode = defaultMode;
    }

    public final int getDefaultMode() {
        return defaultMode;
    }

    public final int getMode() {
        return mode;
    }

    final void setMode(int mode) {
        this.mode = mode;
    }

    void setData(T data) {
        // Replaces data when there is none yet or the mode is the default. Otherwise a non-null
        // batch goes to bindItem, and null is ignored. Observers are notified in every case.
        if (this.data == null || mode == defaultMode) {
            this.data = data;
        } else if(data != null) {
            bindItem(data);
        }
        notifyDataSetChanged();
    }

    void clear() {
        // In a non-default mode, the current data is kept and only a change notification goes out.
        if (mode == defaultMode) {
            this.data = null;
        }
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public abstract boolean hasNextPage();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        // A new row gets holder creation, inflation and injection once. A recycled row reuses the
        // holder from its tag, so only bindHolder runs for each position.
        if (convertView == null) {
            holder = createHolder();
            convertView = inflateView(holder);
            injectViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }

        bindHolder(holder, position);
        return convertView;
    }

    private View inflateView(Object holder) {
        LayoutId layoutId = holder.getClass().getAnnotation(LayoutId.class);
        if (layoutId == null) {
            throw new NullPointerException("Holder需设置LayoutId");
        }

        // Inflating with a null parent means the root's layout_ attributes are not resolved
        // against the list.
        return inflater.inflate(layoutId.layoutId(), null);
    }

    private void injectViews(Object holder, View view) {
        Class<?> holderClass = holder.getClass();
        Field[] fields;
        // Walks from the holder's class up to, but not including, Object, so ViewId fields
        // declared in holder superclasses are filled too.
        for (; holderClass != Object.class; holderClass = holderClass.getSuperclass()) {
            fields = holderClass.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                ViewId annotation = field.getAnnotation(ViewId.class);
                if (annotation == null) {
                    continue;
                }
                // If the id is not in the layout, the field is set to null. A failed assignment,
                // such as a field whose type is not a View, is skipped without error.
                View targetView = view.findViewById(annotation.id());
                try {
                    field.set(holder, targetView);
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    }

    public abstract Object createHolder();

    public abstract void bindHolder(Object holder, int position);

    public abstract void bindItem(T data);
}
