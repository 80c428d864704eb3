/*
 * Builds a horizontal row entirely in code: a grey label that takes the spare width, then the yes
 * and no texts. The only state is the selected flag of the two choices, and getChecked reads it
 * from yes. The constructor adds the children first, then sets the label from the attributes, then
 * selects yes. A new row therefore always starts on yes.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;

/**
 * A yes/no row: a header and two choices, exactly one of them selected. Tapping a choice selects
 * it. The header comes from the MessageItem attributes (index 1), as in CheckboxItem2; the views
 * are built in code.
 */
public class CheckboxItem extends LinearLayout implements View.OnClickListener {

    private TextView yes;
    private TextView no;

    public CheckboxItem(Context context) {
        this(context, null);
    }

    public CheckboxItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        obtainAttrs(attrs);
        setChecked(true);
    }

    private TextView addText(String text, float weight) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        // A positive weight gives the view zero width so it fills the leftover space; the two
        // choices take the width of their text.
        addView(tv, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // This label is child 0, and obtainAttrs finds it by that index, so any view added before
        // it would receive the header text.
        addText("", 1).setTextColor(getResources().getColor(R.color.gray_88));
        yes = addText(getContext().getString(R.string.yes), 0);
        no = addText(getContext().getString(R.string.no), 0);
        yes.setTextColor(getResources().getColorStateList(R.color.selectable_text));
        no.setTextColor(getResources().getColorStateList(R.color.selectable_text));
        // Selected choice in green, the other in grey.
        ColorStateList colors = new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{getResources().getColor(R.color.green_text), getResources().getColor(R.color.gray_99)});
        yes.setTextColor(colors);
        no.setTextColor(colors);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
    }

    private void obtainAttrs(@Nullable AttributeSet attrs) {
        // A row created in code has no attributes and keeps an empty header.
        if (attrs == null) return;
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MessageItem);
        ((TextView) getChildAt(0)).setText(array.getString(1));
        // The TypedArray must be returned with recycle once it has been read.
        array.recycle();
    }

    /**
     * Changes only the wording of the choices; which one is selected stays the same.
     */
    public void setCheckText(String yesText, String noText) {
        yes.setText(yesText);
        no.setText(noText);
    }

    @Override
    public void onClick(View v) {
        // Only yes and no have this listener, so any view other than yes means no was tapped.
        setChecked(v == yes);
    }

    public boolean getChecked() {
        return yes.isSelected();
    }

    /**
     * Sets the two flags to opposite values so exactly one choice is selected, and the colour
     * state list shows it in green.
     */
    public void setChecked(boolean boo) {
        yes.setSelected(boo);
        no.setSelected(!boo);
    }
}
