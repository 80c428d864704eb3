// Stand-in for Android-PickerView 3.2.x com.bigkoo.pickerview.OptionsPickerView: one NumberPicker per
// level (one to three) in a dialog; levels 2 and 3 list the children of the chosen parent, whether it
// was scrolled to or set with NumberPicker.setValue. Options show getPickerViewText() for
// IPickerViewData, else toString(). Confirm calls the listener with the chosen indexes (0 for absent
// levels) and remembers them for the next show().
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder extends BaseBuilder<Builder> {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int option1, option2, option3;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            return this;
        }

        public OptionsPickerView build() {
            OptionsPickerView view = apply(new OptionsPickerView(context, listener));
            view.setSelectOptions(option1, option2, option3);
            return view;
        }
    }

    private final OnOptionsSelectListener listener;
    private List<?> items1 = Collections.emptyList();
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;
    private final int[] selected = new int[3];
    private NumberPicker[] pickers;
    private boolean filling;

    private OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setPicker(List<?> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        items1 = options1Items == null ? Collections.emptyList() : options1Items;
        items2 = options2Items;
        items3 = options2Items == null ? null : options3Items;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    @Override
    protected View createContent() {
        LinearLayout row = new LinearLayout(context);
        pickers = new NumberPicker[items3 != null ? 3 : items2 != null ? 2 : 1];
        filling = true;
        for (int i = 0; i < pickers.length; i++) {
            final int level = i;
            // Platform NumberPickers stand in for the library's own wheel views. This subclass
            // also refills the lower levels when a test calls setValue directly, because
            // NumberPicker.setValue never fires the change listener, which only runs on user
            // scrolls. The filling flag stops fill's own setValue calls from starting another
            // refill.
            pickers[i] = new NumberPicker(context) {
                @Override
                public void setValue(int value) {
                    super.setValue(value);
                    if (!filling) fill(level + 1, values());
                }
            };
            pickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(level + 1, values());
                }
            });
            row.addView(pickers[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        fill(0, selected);
        return row;
    }

    @Override
    protected void onSubmit(View submit) {
        int[] v = values();
        System.arraycopy(v, 0, selected, 0, 3);
        if (listener != null) listener.onOptionsSelect(v[0], v[1], v[2], submit);
    }

    /** The options of a level under the current choice of the levels above it. */
    private List<?> itemsOf(int level, int[] v) {
        if (level == 0) return items1;
        List<?> children = child(items2, v[0]);
        return level == 1 ? children : child(child(items3, v[0]), v[1]);
    }

    private static List<?> child(List<?> parents, int index) {
        return parents == null || index >= parents.size() ? Collections.emptyList() : (List<?>) parents.get(index);
    }

    /** Refills the pickers from this level down, keeping each choice where it is still in range. */
    private void fill(int from, int[] v) {
        filling = true;
        for (int level = from; level < pickers.length; level++) {
            List<?> items = itemsOf(level, v);
            String[] labels = new String[Math.max(1, items.size())];
            labels[0] = "";
            for (int i = 0; i < items.size(); i++) {
                Object o = items.get(i);
                labels[i] = o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
            }
            NumberPicker p = pickers[level];
            p.setDisplayedValues(null);
            p.setMinValue(0);
            p.setMaxValue(labels.length - 1);
            p.setDisplayedValues(labels);
            p.setWrapSelectorWheel(false);
            v[level] = Math.max(0, Math.min(v[level], labels.length - 1));
            p.setValue(v[level]);
        }
        filling = false;
    }

    /** The current choice of each level, brought in range of its parent's children. */
    private int[] values() {
        int[] v = new int[3];
        for (int level = 0; level < pickers.length; level++) {
            v[level] = Math.max(0, Math.min(pickers[level].getValue(), itemsOf(level, v).size() - 1));
        }
        return v;
    }
}
