/*
 * Search bar whose mode spinner (client, outlet, asset number) switches between a client-picker
 * spinner and a free-text field, with clear, cancel and search controls. The mode position decides
 * which input is visible and which getter returns a value: getSPValue reads the picker at position
 * 0, and getETValue reads the text field at positions 1 and 2. The picker is filled from
 * GetClients.INSTANCE in show(), and getSPValue indexes that same list, so picker positions match
 * client ids only while the list is unchanged. Text, search-key, clear and cancel events reach the
 * caller through OnEditChangeListener; cancel can also close the host activity.
 */
package com.pelralia.coldchain.hiron.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.net.http.GetClients;
import com.pelralia.coldchain.hiron.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemInputSearch extends RelativeLayout {
    /**
     * Client picker, used in mode 0 in place of the text field.
     */
    private Spinner etSpinner;
    private ImageView ivClear, imgScan, arrow;
    private EditText etValue;
    private TextView tvCancel, tvSearch;
    private Spinner spinner;
    /**
     * When true, cancel also hides the keyboard and triggers the activity's back action.
     */
    private boolean isfinish = true;

    private OnEditChangeListener listener;

    public ItemInputSearch(Context context) {
        this(context, null);
    }

    public ItemInputSearch(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        obtainAttrs(attrs);
        initEdit();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_input_search, this, true);
        spinner = (Spinner) findViewById(R.id.spinner);
        arrow = (ImageView) findViewById(R.id.arrow);
        etValue = (EditText) findViewById(R.id.et_search);
        etSpinner = (Spinner) findViewById(R.id.et_spinner);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        imgScan = (ImageView) findViewById(R.id.img_scan);
        // The order of this list fixes the mode positions: 0 client, 1 outlet, 2 asset number.
        List<String> list = new ArrayList<>();
        list.add(getContext().getString(R.string.client));
        list.add(getContext().getString(R.string.outlets));
        list.add(getContext().getString(R.string.assets_number));
        spinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.google_map_spinner_item, list));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Client mode shows the picker and hides both the text field and its clear icon.
                if (i == 0) {
                    etSpinner.setVisibility(VISIBLE);
                    etSpinner.requestFocus();
                    ivClear.setVisibility(GONE);
                    etValue.setVisibility(GONE);
                } else if (i == 1) {
                    etSpinner.setVisibility(GONE);
                    ivClear.setVisibility(VISIBLE);
                    etValue.setVisibility(VISIBLE);
                    etValue.requestFocus();
                    etValue.setHint(getContext().getString(R.string.search_outlets_hint));
                } else {
                    etSpinner.setVisibility(GONE);
                    ivClear.setVisibility(VISIBLE);
                    etValue.setVisibility(VISIBLE);
                    etValue.requestFocus();
                    etValue.setHint(getContext().getString(R.string.search_accets_hint));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void initEdit() {
        etValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action forwards the trimmed text; returning false
                // leaves the event unconsumed for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = getValue();
                    if (listener != null) {
                        //回调 更新指定的文本
                        listener.onEditorAction(text);
                    }
                }
                return false;
            }
        });
        etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit refreshes the clear icon as if focused, then notifies the listener.
                hasFocus(true);
                if (listener != null) {
                    listener.onEditChanged();
                }
            }
        });
        etValue.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hasFocus(hasFocus);
            }
        });
        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") fires afterTextChanged first, so the listener gets onEditChanged
                // before onClear.
                etValue.setText("");
                if (listener != null) {
                    listener.onClear();
                }
            }
        });
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCancel fires whenever a listener is set, whether or not the screen is then
                // closed.
                if (listener != null) {
                    //回调 取消收索
                    listener.onCancel();
                }
                if (isfinish) {
                    // The cast below requires this view's context to be an Activity; any other
                    // context throws ClassCastException.
                    CommonUtil.hideSoftInput(etValue);
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    /**
     * Pass false to keep the screen open when cancel is tapped.
     */
    public void setIsfinish(boolean isfinish) {
        this.isfinish = isfinish;
    }

    public int getSelectedItemPosition() {
        // This is the mode position (0 client, 1 outlet, 2 asset number), or -1 if nothing is
        // selected.
        int position = spinner.getSelectedItemPosition();
        return position;
    }

    private void hasFocus(boolean hasFocus) {
        if (hasFocus) {
            checkEdit();
        } else {
            // Unlike the password field, losing focus only hides the clear icon and sends no
            // callback.
            ivClear.setVisibility(INVISIBLE);
            ivClear.setEnabled(false);

        }
    }

    private void checkEdit() {
        // Whitespace-only text counts as empty, because getValue trims it.
        ivClear.setVisibility(TextUtils.isEmpty(getValue()) ? INVISIBLE : VISIBLE);
        ivClear.setEnabled(ivClear.getVisibility() == VISIBLE);
    }

    public void setValue(String value) {
        etValue.setText(value);
        try {
            etValue.setSelection(etValue.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置hint的大小
     */
    public void setHint(String hintstr) {
        // A null or empty hint is ignored and the current hint is kept; the size span's true flag
        // makes 11 a dip value.
        if (TextUtils.isEmpty(hintstr))
            return;
        // 新建一个可以添加属性的文本对象
        SpannableString ss = new SpannableString(hintstr);
        // 新建一个属性对象,设置文字的大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(11, true);
        // 附加属性到文本
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置hint
        etValue.setHint(new SpannedString(ss)); // 一定要进行转换,否则属性会消失
    }

    public String getSPValue() {
        String clientId = null;
        // The result is non-null only in client mode with a picker selection; the picker position
        // indexes GetClients.INSTANCE.getClient() directly.
        if (spinner.getSelectedItemPosition() == 0) {
            if (etSpinner.getSelectedItemPosition() >= 0)
                clientId = GetClients.INSTANCE.getClient().get(etSpinner.getSelectedItemPosition()).getId();
        }
        return clientId;
    }

    public String getETValue() {
        String value = null;
        // Returns the trimmed text in modes 1 and 2, and null in client mode or when nothing is
        // selected.
        if (spinner.getSelectedItemPosition() == 1 || spinner.getSelectedItemPosition() == 2)
            value = etValue.getText().toString().trim();
        return value;
    }

    /**
     * 获取输入值
     *
     * @return 输入值
     */
    public String getValue() {
        // Trimmed regardless of mode, so it may hold text even while getETValue returns null.
        return etValue.getText().toString().trim();
    }


    /**
     * 设置样式
     */
    public void show() {
        // Switches to the search style: both spinners are visible, and the search label replaces
        // the cancel label.
        arrow.setVisibility(VISIBLE);
        spinner.setVisibility(VISIBLE);
        tvCancel.setVisibility(GONE);
        tvSearch.setVisibility(VISIBLE);
        etSpinner.setVisibility(VISIBLE);
        etValue.setHint(getContext().getString(R.string.search_outlets_hint));
        List<String> list = new ArrayList<>();
        // Client names are added in the same order as GetClients.INSTANCE.getClient(), so a picker
        // position maps to the same entry that getSPValue reads.
        for (int i = 0; i < GetClients.INSTANCE.getClient().size(); i++) {
            list.add(GetClients.INSTANCE.getClient().get(i).getClientName());
        }
        etSpinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.google_map_etspinner_item, list));
    }

    private void obtainAttrs(AttributeSet attrs) {

    }

    /**
     * Callbacks for the search bar; all four must be implemented.
     */
    public interface OnEditChangeListener {

        /**
         * 输入框内容发生变化
         */
        void onEditChanged();

        /**
         * 输入框输入
         *
         * @param searchValue 输入的值
         */
        void onEditorAction(String searchValue);


        /**
         * 点击x
         */
        void onClear();

        /**
         * 点击取消
         */
        void onCancel();

    }

    public void setEditListener(OnEditChangeListener listener) {
        // A single listener is held, and each call replaces the previous one.
        this.listener = listener;
    }
}
