/*
 * A search bar view that offers five search categories in a spinner and, depending on the chosen
 * position, shows either a tappable label that opens a checkable RecyclerView list or a free-text
 * field. The constructor inflates the layout, turns the clients from GetClients into list items,
 * pre-checks the first one, wires the spinner to switch modes, and then attaches the text-field
 * and button listeners. The city and department lists are static, so every instance shares them;
 * setAllCitys and setAllDepartments fill them and clearData empties them. Callers read the result
 * with getSPValue in list modes or getETValue in text modes, and receive events through
 * OnEditChangeListener.
 */
package com.pelralia.coldchain.hiron.widget.ItemInputSearch2;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Client;
import com.pelralia.coldchain.hiron.net.http.GetClients;
import com.pelralia.coldchain.hiron.util.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemInputSearch2 extends RelativeLayout {

    private EditText etValue;
    public Spinner spinner;
    private ImageView ivClear;
    private ImageView arrow;
    private TextView tvSearch;
    private TextView tvCancel;
    private TextView clientTv;
    public RecyclerView listView;
    public ClientAdapter clientAdapter;
    private Context context;
    private OnEditChangeListener listener;
    /**
     * Items built once from the clients at construction, each holding a name and id; spinner
     * positions 0, 1 and 2 all load this list into the adapter.
     */
    private ArrayList allClientNameList = new ArrayList();
    /**
     * Static and shared by every instance; the setters append to these lists, so filling them
     * twice without clearData duplicates every entry.
     */
    public static ArrayList allCityList = new ArrayList();
    public static ArrayList allDepartmentList = new ArrayList();
    /**
     * When true, which is the default, the cancel button also hides the keyboard and sends a back
     * press to the host Activity.
     */
    private boolean isfinish = true;

    /**
     * Wraps each city string in an unchecked ClientItemBean with a null id and appends it; a null
     * list throws NullPointerException at iterator().
     */
    public static void setAllCitys(List<String> allCity) {
        Iterator iterator = allCity.iterator();

        while (iterator.hasNext()) {
            String client = (String) iterator.next();
            allCityList.add(new ClientItemBean(false, client, (String) null));
        }
    }

    /**
     * Keeps only each department's name, unchecked and with a null id, appended after any entries
     * already present.
     */
    public static void setAllDepartments(List<DepatmentItemBean> allDepartment) {
        Iterator iterator = allDepartment.iterator();

        while (iterator.hasNext()) {
            DepatmentItemBean client = (DepatmentItemBean) iterator.next();
            allDepartmentList.add(new ClientItemBean(false, client.getName(), (String) null));
        }
    }

    /**
     * Because both lists are static, clearing them affects every instance of this view at once.
     */
    public static void clearData() {
        allCityList.clear();
        allDepartmentList.clear();
    }

    public ItemInputSearch2(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * initLayout must run before initEdit, because it assigns etValue, ivClear and tvCancel, which
     * initEdit attaches listeners to.
     */
    public ItemInputSearch2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initLayout();
        this.obtainAttrs(attrs);
        this.initEdit();
    }

    private void initLayout() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.item_input_search2, this, true);
        this.spinner = (Spinner) this.findViewById(R.id.spinner);
        this.arrow = (ImageView) this.findViewById(R.id.arrow);
        this.etValue = (EditText) this.findViewById(R.id.et_search);
        this.clientTv = (TextView) this.findViewById(R.id.clientTv);
        this.ivClear = (ImageView) this.findViewById(R.id.iv_clear);
        this.tvSearch = (TextView) this.findViewById(R.id.tv_search);
        this.tvCancel = (TextView) this.findViewById(R.id.tv_cancel);
        this.listView = (RecyclerView) this.findViewById(R.id.listView);
        // Clients are read only once, here, so clients loaded into GetClients after this view is
        // built never reach this instance's list.
        List client = GetClients.INSTANCE.getClient();

        Client client1;
        // The loop appends in its update clause, so each fetched Client becomes one unchecked item
        // carrying its name and id.
        for (Iterator arrayList = client.iterator(); arrayList.hasNext(); this.allClientNameList.add(new ClientItemBean(false, client1.getClientName(), client1.getId()))) {
            client1 = (Client) arrayList.next();
        }

        // Both a plain click and a default choice only copy the chosen string into clientTv; the
        // choose-all callback does nothing.
        this.clientAdapter = new ClientAdapter(this.context, this.allClientNameList, new RecyclerAdapterListener<String>() {
            public void click(String position) {
                ItemInputSearch2.this.clientTv.setText(position);
            }

            public void chooseDef(String position) {
                ItemInputSearch2.this.clientTv.setText(position);
            }

            public void isChooseAll(Boolean isCheck, String position) {
            }
        }, true);
        // Must follow the adapter's creation, because it writes into the adapter's checked id and
        // name lists.
        this.resetClientCheckData();
        this.listView.setAdapter(this.clientAdapter);
        this.listView.setLayoutManager(new LinearLayoutManager(this.context));
        // The order of these five entries fixes positions 0 to 4, which the spinner listener, the
        // clientTv click, getSPValue and getETValue all branch on, so reordering them breaks those
        // checks.
        List list = new ArrayList();
        list.add(this.getContext().getString(R.string.client));
        list.add(this.getContext().getString(R.string.outlets));
        list.add(this.getContext().getString(R.string.assets_number));
        list.add(this.getContext().getString(R.string.city));
        list.add(this.getContext().getString(R.string.department));
        this.spinner.setAdapter(new ArrayAdapter(this.getContext(), R.layout.google_map_spinner_item, list));
        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions 0, 3 and 4 are list modes: clientTv is shown (0 is VISIBLE), the text
                // field and clear icon are hidden (8 is GONE), and the matching list is loaded.
                if (i == 0) {
                    ItemInputSearch2.this.clientTv.setVisibility(0);
                    ItemInputSearch2.this.ivClear.setVisibility(8);
                    ItemInputSearch2.this.etValue.setVisibility(8);
                    ItemInputSearch2.this.clientAdapter.resetData(ItemInputSearch2.this.allClientNameList);
                } else if (i == 3) {
                    ItemInputSearch2.this.clientTv.setVisibility(0);
                    ItemInputSearch2.this.ivClear.setVisibility(8);
                    ItemInputSearch2.this.etValue.setVisibility(8);
                    ItemInputSearch2.this.clientAdapter.resetData(ItemInputSearch2.allCityList);
                } else if (i == 4) {
                    ItemInputSearch2.this.clientTv.setVisibility(0);
                    ItemInputSearch2.this.ivClear.setVisibility(8);
                    ItemInputSearch2.this.etValue.setVisibility(8);
                    ItemInputSearch2.this.clientAdapter.resetData(ItemInputSearch2.allDepartmentList);
                } else if (i == 1) {
                    ItemInputSearch2.this.clientTv.setVisibility(8);
                    ItemInputSearch2.this.ivClear.setVisibility(0);
                    ItemInputSearch2.this.etValue.setVisibility(0);
                    ItemInputSearch2.this.etValue.requestFocus();
                    ItemInputSearch2.this.etValue.setHint(ItemInputSearch2.this.getContext().getString(R.string.search_outlets_hint));
                    ItemInputSearch2.this.listView.setVisibility(8);
                    ItemInputSearch2.this.clientAdapter.resetData(ItemInputSearch2.this.allClientNameList);
                } else if (i == 2) {
                    ItemInputSearch2.this.clientTv.setVisibility(8);
                    ItemInputSearch2.this.ivClear.setVisibility(0);
                    ItemInputSearch2.this.etValue.setVisibility(0);
                    ItemInputSearch2.this.etValue.requestFocus();
                    ItemInputSearch2.this.etValue.setHint(ItemInputSearch2.this.getContext().getString(R.string.search_accets_hint));
                    ItemInputSearch2.this.listView.setVisibility(8);
                    ItemInputSearch2.this.clientAdapter.resetData(ItemInputSearch2.this.allClientNameList);
                }

            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Tapping the label opens the list and reloads the data for the current list mode; at
        // positions 1 and 2 the adapter is left as it is.
        this.clientTv.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ItemInputSearch2.this.listView.setVisibility(VISIBLE);
                int selectType_i = ItemInputSearch2.this.getSelectedItemPosition();
                if (selectType_i == 0) {
                    ItemInputSearch2.this.clientAdapter.resetData(ItemInputSearch2.this.allClientNameList);
                } else if (selectType_i == 3) {
                    ItemInputSearch2.this.clientAdapter.resetData(ItemInputSearch2.allCityList);
                } else if (selectType_i == 4) {
                    ItemInputSearch2.this.clientAdapter.resetData(ItemInputSearch2.allDepartmentList);
                }
            }
        });
    }

    /**
     * Checks the first client's id and name in the adapter and shows its name; with no clients
     * nothing is checked and clientTv keeps its layout text.
     */
    private void resetClientCheckData() {
        if (this.allClientNameList.size() >= 1) {
            this.clientAdapter.checkedIdList.add(((ClientItemBean) this.allClientNameList.get(0)).id);
            this.clientAdapter.checkedNameList.add(((ClientItemBean) this.allClientNameList.get(0)).name);
            this.clientTv.setText(((ClientItemBean) this.allClientNameList.get(0)).name);
        }

    }

    private void initEdit() {
        this.etValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action id 3 is EditorInfo.IME_ACTION_SEARCH; returning false leaves the default
                // editor handling in place.
                if (actionId == 3) {
                    String value = ItemInputSearch2.this.getValue();
                    if (ItemInputSearch2.this.listener != null) {
                        ItemInputSearch2.this.listener.onEditorAction(value);
                    }
                }

                return false;
            }
        });
        this.etValue.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Every text change refreshes the clear icon as if the field had focus, so typing
                // "a" shows it and deleting back to empty hides it.
                ItemInputSearch2.this.hasFocus(true);
                if (ItemInputSearch2.this.listener != null) {
                    ItemInputSearch2.this.listener.onEditChanged();
                }

            }
        });
        this.etValue.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                ItemInputSearch2.this.hasFocus(hasFocus);
            }
        });
        this.ivClear.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ItemInputSearch2.this.etValue.setText("");
                if (ItemInputSearch2.this.listener != null) {
                    ItemInputSearch2.this.listener.onClear();
                }

            }
        });
        this.tvCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (ItemInputSearch2.this.listener != null) {
                    ItemInputSearch2.this.listener.onCancel();
                }

                // The cast requires this view's context to be an Activity; any other context
                // throws ClassCastException here.
                if (ItemInputSearch2.this.isfinish) {
                    CommonUtil.hideSoftInput(ItemInputSearch2.this.etValue);
                    ((Activity) ItemInputSearch2.this.getContext()).onBackPressed();
                }

            }
        });
    }

    public void setIsfinish(boolean isfinish) {
        this.isfinish = isfinish;
    }

    public int getSelectedItemPosition() {
        return this.spinner.getSelectedItemPosition();
    }

    /**
     * Losing focus hides the clear icon (4 is INVISIBLE, so it keeps its space) and disables it;
     * gaining focus defers to checkEdit.
     */
    private void hasFocus(boolean hasFocus) {
        if (hasFocus) {
            this.checkEdit();
        } else {
            this.ivClear.setVisibility(4);
            this.ivClear.setEnabled(false);
        }

    }

    /**
     * Shows and enables the icon only when the trimmed text is non-empty; for example "  " trims
     * to "", so the icon stays invisible and disabled.
     */
    private void checkEdit() {
        this.ivClear.setVisibility(TextUtils.isEmpty(this.getValue()) ? 4 : 0);
        this.ivClear.setEnabled(this.ivClear.getVisibility() == 0);
    }

    /**
     * Puts the cursor at the end of the new text; any exception from setSelection is printed and
     * swallowed.
     */
    public void setValue(String value) {
        this.etValue.setText(value);

        try {
            this.etValue.setSelection(this.etValue.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null or empty hint text leaves the current hint unchanged; otherwise the whole hint is sized
     * to 11 dip (the true flag) with span flag 33, SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    public void setHint(String hintText) {
        if (!TextUtils.isEmpty(hintText)) {
            SpannableString ss = new SpannableString(hintText);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(11, true);
            ss.setSpan(ass, 0, ss.length(), 33);
            this.etValue.setHint(new SpannedString(ss));
        }
    }

    public String getSPValue() {
        int selectType_i = this.spinner.getSelectedItemPosition();
        // The condition reduces to returning the adapter's value only at positions 0, 3 and 4; at
        // 1 or 2 it returns null, and so does -1 for no selection, because -1 != 0 holds and -1 is
        // neither 3 nor 4.
        return (this.spinner.getSelectedItemPosition() != 0 || this.spinner.getSelectedItemPosition() < 0) && this.spinner.getSelectedItemPosition() != 3 && this.spinner.getSelectedItemPosition() != 4 ? null : this.clientAdapter.getValue();
    }

    public String getETValue() {
        // Returns the trimmed text only at positions 1 and 2 and null otherwise, so exactly one of
        // this and getSPValue is non-null for each valid position.
        return this.spinner.getSelectedItemPosition() != 1 && this.spinner.getSelectedItemPosition() != 2 ? null : this.etValue.getText().toString().trim();
    }

    public String getValue() {
        return this.etValue.getText().toString().trim();
    }

    /**
     * Shows the spinner, arrow, search label and clientTv and hides cancel; the outlets hint is
     * set even though the text field's visibility is not changed here.
     */
    public void show() {
        this.arrow.setVisibility(VISIBLE);
        this.spinner.setVisibility(VISIBLE);
        this.tvCancel.setVisibility(GONE);
        this.tvSearch.setVisibility(VISIBLE);
        this.clientTv.setVisibility(VISIBLE);
        this.etValue.setHint(this.getContext().getString(R.string.search_outlets_hint));
    }

    /**
     * Like show without the arrow, but it also hides the text field and clear icon and loads the
     * city list into the adapter whatever the spinner position is.
     */
    public void showNoArrow() {
        this.arrow.setVisibility(GONE);
        this.spinner.setVisibility(VISIBLE);
        this.tvCancel.setVisibility(GONE);
        this.tvSearch.setVisibility(VISIBLE);
        this.clientTv.setVisibility(VISIBLE);
        this.clientTv.setVisibility(VISIBLE);
        this.ivClear.setVisibility(GONE);
        this.etValue.setVisibility(GONE);
        this.clientAdapter.resetData(allCityList);
    }

    /**
     * Only one listener is held and a new one replaces it; null turns every callback off, since
     * each call site checks for null.
     */
    public void setEditListener(OnEditChangeListener listener) {
        this.listener = listener;
    }

    private void obtainAttrs(AttributeSet attrs) {
    }

    /**
     * Callbacks for a text change, the search action with the trimmed text, the clear icon, and
     * the cancel button, which fires before any back navigation.
     */
    public interface OnEditChangeListener {
        void onEditChanged();

        void onEditorAction(String value);

        void onClear();

        void onCancel();
    }
}
