/*
 * Password field built from an inflated layout that holds an EditText with a clear icon and a
 * show/hide icon; it accepts only keys in Constants.NUMBER_CHARS and reports edits and focus loss
 * through OnEditChangeListener. Text changes and focus changes both go through hasFocus. That
 * method shows the clear icon only while the trimmed text is non-empty, and on focus loss it hides
 * the icon and calls onLostfocus. The show icon's selected state decides whether the text is
 * masked, and updateHideBtn applies it after every toggle. The constructor must inflate first,
 * because reading attributes and wiring listeners both use the views found during inflation.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.NumberKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.Constants;

/**
 * 输入密码布局
 */
@SuppressWarnings("WeakerAccess")
public class ItemInputPwd extends RelativeLayout {

    private EditText etValue;

    private ImageView ivClear;

    private ImageView ivShow;

    private OnEditChangeListener listener;

    public ItemInputPwd(Context context) {
        this(context, null);
    }

    public ItemInputPwd(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        obtainAttrs(attrs);
        initEdit();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_input_pwd, this, true);
        etValue = (EditText) findViewById(R.id.et_pwd);
        ivClear = (ImageView) findViewById(R.id.iv_pwd_clear);
        ivShow = (ImageView) findViewById(R.id.iv_pwd_show);
    }

    private void obtainAttrs(AttributeSet attrs) {
        // Index 0 is the first attribute of the ItemInputPwd styleable; if the XML does not set
        // it, the hint is null and no hint is shown.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ItemInputPwd);
        String hint = array.getString(0);
        etValue.setHint(hint);
        // A TypedArray must be recycled once its values are read.
        array.recycle();
    }

    private void initEdit(){
        // Typed characters not in Constants.NUMBER_CHARS are dropped; the listener also supplies
        // the input type the editor reports.
        etValue.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return Constants.NUMBER_CHARS;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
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
                // Every change, including setValue and the clear button's setText(""), is handled
                // as if focused, so the clear icon always follows whether the text is empty.
                hasFocus(true);
                if(listener != null){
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
                // Clearing runs afterTextChanged, which hides the clear icon and fires
                // onEditChanged.
                etValue.setText("");
            }
        });
        ivShow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means the text is shown in plain form; unselected means it is masked.
                ivShow.setSelected(!ivShow.isSelected());
                updateHideBtn();
            }
        });
        // The field starts masked: unselected, then applied.
        ivShow.setSelected(false);
        updateHideBtn();
    }

    private void hasFocus(boolean hasFocus) {
        if(hasFocus){
            checkEdit();
        }else{
            // The icon is both hidden and disabled.
            ivClear.setVisibility(INVISIBLE);
            ivClear.setEnabled(false);
            if(listener != null){
                listener.onLostfocus();
            }
        }
    }

    private void checkEdit() {
        // getValue trims, so text of only spaces, such as "  ", counts as empty and hides the
        // icon.
        ivClear.setVisibility(TextUtils.isEmpty(getValue()) ? INVISIBLE : VISIBLE);
        // The enabled state mirrors the visibility chosen just above.
        ivClear.setEnabled(ivClear.getVisibility() == VISIBLE);
    }

    private void updateHideBtn(){
        if(!ivShow.isSelected()){
            etValue.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else{
            etValue.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // After the transformation method changes, the cursor is moved to the end of the text.
        etValue.setSelection(etValue.length());
    }

    public void setValue(String value){
        etValue.setText(value);
        // A failure while moving the cursor is caught and logged, so setValue still returns
        // normally after the text is set.
        try{
            etValue.setSelection(etValue.length());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取输入值
     * @return 输入值
     */
    public String getValue() {
        // Leading and trailing whitespace is removed, so all checks here work on the trimmed text.
        return etValue.getText().toString().trim();
    }

    public boolean isValid(){
        // Valid only when the trimmed length is 6 to 12 inclusive, e.g. "12345" fails and "123456"
        // passes.
        return !TextUtils.isEmpty(getValue()) && getValue().length() >= 6 && getValue().length() <= 12;
    }

    public void setEditListener(OnEditChangeListener listener){
        // Only one listener is kept; a later call replaces it, and passing null stops the
        // callbacks.
        this.listener = listener;
    }

    public interface OnEditChangeListener{

        /**
         * 输入框内容发生变化回调
         */
        void onEditChanged();

        /**
         * 输入框失去焦点回调
         */
        void onLostfocus();

    }


}
