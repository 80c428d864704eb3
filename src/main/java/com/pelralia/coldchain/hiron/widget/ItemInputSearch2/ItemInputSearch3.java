/*
 * Builds a filter panel with three pick lists (client, department, polling colour) and two
 * free-text fields (outlets and assets). Each list is a RecyclerView backed by a ClientAdapter
 * whose listener writes the picked text into a header TextView, and hitTextAndColor or
 * daysHitTextAndColor switch that header between a gray prompt and dark text. The client list
 * depends on the department list: it opens only once a department is picked, and its items are
 * fetched from the server for those departments. Reopening the department list cancels that fetch
 * and clears the client pick. getValueArray hands every current value to the caller.
 */
package com.pelralia.coldchain.hiron.widget.ItemInputSearch2;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Client;
import com.pelralia.coldchain.hiron.net.http.GetClients;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ItemInputSearch3 extends RelativeLayout {

    public CheckBox chooseAllClientTv;//客戶全選
    public CheckBox chooseAlldeptTv;//部門全選
    public CheckBox chooseAllColorTv;//顏色全選
    private TextView clientKeyTv;
    private TextView outletsKeyTv;
    private TextView accetsKeyTv;
    private TextView daysKeyTv;
    private EditText searchOutletEt;
    private EditText searchAssetsEt;
    private ImageView clearOutletIv;
    private ImageView clearAssetIv;
    private TextView clientTv;
    private TextView deptTv;
    private TextView daysTv;
    public RecyclerView clientList;
    public RecyclerView deptList;
    public RecyclerView daysList;
    public ClientAdapter clientAdapter;
    public ClientAdapter cityAdapter;
    public ClientAdapter deptAdapter;
    public ClientAdapter daysAdapter;
    private TextView tvSearch;
    /**
     * Seeded once from the GetClients cache when the view is built; getClientData later replaces
     * the adapter's data with server results.
     */
    private ArrayList<ClientItemBean> allClientNameList = new ArrayList<>();
    /**
     * These static lists are shared by every instance, so refilling one affects each view built on
     * it.
     */
    public static ArrayList<ClientItemBean> allCityList = new ArrayList<>();//地址
    public static ArrayList<ClientItemBean> allDepartmentList = new ArrayList<>();//部門
    public static ArrayList<ClientItemBean> daysDataList = new ArrayList<>();//polling颜色
    private Context context;
    /**
     * Field initializers run after the RelativeLayout constructor returns, so getResources() is
     * already usable here.
     */
    private String hitDept = getResources().getString(R.string.please_choose) + getResources().getString(R.string.department);
    private String hitClient = getResources().getString(R.string.please_choose) + getResources().getString(R.string.client);
    private String hitDays = getResources().getString(R.string.please_choose) + getResources().getString(R.string.polling_color);
    private int hitColor = getResources().getColor(R.color.gray_99);
    private int showColor = getResources().getColor(R.color.black_44);
    /**
     * True when the next opening of the client list must fetch from the server. It is set after a
     * department reopen, a failed fetch or a detach during a fetch.
     */
    private Boolean needHttpClientData = true;
    /**
     * Holds the in-flight client request so that a department reopen or a detach can cancel it; it
     * is null when no request is pending.
     */
    private Disposable clientDisposable;

    /**
     * Rebuilds the shared city list in place, with every entry unchecked and without an id.
     */
    public static void setAllCitys(List<String> name) {
        allCityList.clear();
        for (String s : name) {
            allCityList.add(new ClientItemBean(false, s,null));
        }
    }

    /**
     * Keeps only each department's name; the department adapter is built on this same list object
     * when a view is created.
     */
    public static void setAllDepartments(List<DepatmentItemBean> name){
        allDepartmentList.clear();
        for (DepatmentItemBean bean : name) {
            allDepartmentList.add(new ClientItemBean(false, bean.getName(),null));
        }
    }

    public ItemInputSearch3(Context context) {
        this(context, null);
    }

    /**
     * initLayout must run first because initEdit attaches listeners to the edit texts and clear
     * icons it looks up; obtainAttrs reads nothing.
     */
    public ItemInputSearch3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
        obtainAttrs(attrs);
        initEdit();
    }

    /**
     * Collapses all three dropdowns and their select-all boxes, and leaves the text fields as they
     * are.
     */
    public void hideList(){
        clientList.setVisibility(GONE);
        deptList.setVisibility(GONE);
        daysList.setVisibility(GONE);
        chooseAllClientTv.setVisibility(GONE);
        chooseAlldeptTv.setVisibility(GONE);
        chooseAllColorTv.setVisibility(GONE);
    }

    /**
     * The caller depends on slot positions: client, outlet text, asset text, an always-empty
     * fourth slot, department, colour.
     */
    public String[] getValueArray() {
        return new String[]{
                clientAdapter.getValue(),
                searchOutletEt.getText().toString(),
                searchAssetsEt.getText().toString(),
                "",
                deptAdapter.getValue(),
                daysAdapter.getValue()
        };
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_input_search3, this, true);
        chooseAllClientTv = (CheckBox) findViewById(R.id.chooseAllClientTv);
        chooseAlldeptTv = (CheckBox) findViewById(R.id.chooseAlldeptTv);
        chooseAllColorTv = (CheckBox) findViewById(R.id.chooseAllColorTv);
        clientKeyTv = (TextView) findViewById(R.id.clientKeyTv);
        outletsKeyTv = (TextView) findViewById(R.id.outletsKeyTv);
        accetsKeyTv = (TextView) findViewById(R.id.accetsKeyTv);
        daysKeyTv = (TextView) findViewById(R.id.daysKeyTv);
        clientTv = (TextView) findViewById(R.id.clientTv);
        deptTv = (TextView) findViewById(R.id.deptTv);
        daysTv = (TextView) findViewById(R.id.daysTv);
        // Type 0 puts both the department and client prompts in place, so it must come after
        // deptTv and clientTv are looked up.
        hitTextAndColor(0, true);
        daysHitTextAndColor(true);
        searchOutletEt = (EditText) findViewById(R.id.searchOutletEt);
        searchAssetsEt = (EditText) findViewById(R.id.searchAssetsEt);
        clearOutletIv = (ImageView) findViewById(R.id.clearOutletIv);
        clearAssetIv = (ImageView) findViewById(R.id.clearAssetIv);
        clientList = (RecyclerView) findViewById(R.id.clientList);
        deptList = (RecyclerView) findViewById(R.id.deptList);
        daysList = (RecyclerView) findViewById(R.id.daysList);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        // Each cached client becomes an unchecked item that keeps its id next to its display name.
        List<Client> clientUserBeanList = GetClients.INSTANCE.getClient();
        for (Client clientUserBean : clientUserBeanList) {
            allClientNameList.add(new ClientItemBean(false, clientUserBean.getClientName(), clientUserBean.getId()));
        }
        // An empty value restores the gray client prompt; otherwise the chosen text stays and is
        // drawn dark.
        clientAdapter = new ClientAdapter(context, allClientNameList, new RecyclerAdapterListener<String>() {
            @Override
            public void click(String value) {
                clientTv.setText(value);
                hitTextAndColor(2, value.isEmpty());
            }

            @Override
            public void chooseDef(String value) {
                clientTv.setText(value);
            }

            @Override
            public void isChooseAll(Boolean isChooseAll, String value) {
                // setChecked fires the select-all listener below only when the checked state
                // actually changes, so the box just mirrors the adapter.
                chooseAllClientTv.setChecked(isChooseAll);
                clientTv.setText(value);
                hitTextAndColor(2, value.isEmpty());
            }
        }, true);
        clientList.setAdapter(clientAdapter);

        deptAdapter = new ClientAdapter(context, allDepartmentList, new RecyclerAdapterListener<String>() {
            @Override
            public void click(String value) {
                deptTv.setText(value);
                // Clients are filtered by department, so clearing the department also clears any
                // client pick and its header.
                if (value.isEmpty() || value == null) {//没有选择依然清除
                    clientAdapter.resetData(null);
                    hitTextAndColor(2, true);
                }
                hitTextAndColor(1, value.isEmpty());
            }

            @Override
            public void chooseDef(String value) {
                deptTv.setText(value);
            }

            @Override
            public void isChooseAll(Boolean isChooseAll, String value) {
                chooseAlldeptTv.setChecked(isChooseAll);
                deptTv.setText(value);
                hitTextAndColor(1, value.isEmpty());
            }
        }, true);
        deptList.setAdapter(deptAdapter);
        // Cleared first because the list is static; otherwise each new view would append three
        // more colour entries.
        daysDataList.clear();
        // Three fixed colour entries, each carrying its own string id alongside the localized
        // name.
        daysDataList.add(new ClientItemBean(false, getResources().getString(R.string.green),"1"));
        daysDataList.add(new ClientItemBean(false, getResources().getString(R.string.yellow),"2"));
        daysDataList.add(new ClientItemBean(false, getResources().getString(R.string.red),"3"));
        daysAdapter = new ClientAdapter(context, daysDataList, new RecyclerAdapterListener<String>() {
            @Override
            public void click(String value) {
                daysTv.setText(value);
                daysHitTextAndColor(value.isEmpty() || value == null);
            }

            @Override
            public void chooseDef(String value) {
                daysTv.setText(value);
            }

            @Override
            public void isChooseAll(Boolean isChooseAll, String value) {
                chooseAllColorTv.setChecked(isChooseAll);
                daysTv.setText(value);
                daysHitTextAndColor(value.isEmpty());
            }
        }, true);
        daysList.setAdapter(daysAdapter);

        // Each select-all box forwards its new state to its own adapter's chooseAll.
        chooseAllClientTv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                clientAdapter.chooseAll(isChecked);
            }
        });
        chooseAlldeptTv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                deptAdapter.chooseAll(isChecked);
            }
        });
        chooseAllColorTv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                daysAdapter.chooseAll(isChecked);
            }
        });

        clientTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The client list depends on the department, so it will not open while no
                // department is picked; the toast shows the department prompt.
                if ("".equals(deptAdapter.getValue())) {
                    Toast.makeText(context, hitDept, Toast.LENGTH_SHORT).show();
                    return;
                }
                clearEtfocus();
                clientList.setVisibility(VISIBLE);
                deptList.setVisibility(GONE);
                daysList.setVisibility(GONE);
                chooseAllClientTv.setVisibility(GONE);
                chooseAlldeptTv.setVisibility(GONE);
                chooseAllColorTv.setVisibility(GONE);
                // Fetch once per department choice, and again after a failed or cancelled fetch.
                // After a fetch, the select-all box appears in onComplete. Otherwise it is shown
                // at once.
                if (needHttpClientData) {
                    getClientData();
                    needHttpClientData = false;
                } else {
                    chooseAllClientTv.setVisibility(VISIBLE);
                }
            }
        });

        // The department pick may change from here, so any pending client fetch is cancelled and
        // the client list is marked for refetch. The client pick and its header are also reset.
        deptTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEtfocus();
                deptList.setVisibility(VISIBLE);
                chooseAllClientTv.setVisibility(GONE);
                chooseAlldeptTv.setVisibility(VISIBLE);
                chooseAllColorTv.setVisibility(GONE);
                clientList.setVisibility(GONE);
                daysList.setVisibility(GONE);
                if (clientDisposable != null) {
                    clientDisposable.dispose();
                    clientDisposable = null;
                }
                needHttpClientData = true;
                clientAdapter.resetData(null);
                hitTextAndColor(2, true);
            }
        });

        daysTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEtfocus();
                daysList.setVisibility(VISIBLE);
                deptList.setVisibility(GONE);
                clientList.setVisibility(GONE);
                chooseAllClientTv.setVisibility(GONE);
                chooseAlldeptTv.setVisibility(GONE);
                chooseAllColorTv.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * type 0 touches both headers, 1 only the department, 2 only the client. With show true the
     * prompt text is written in gray. With show false only the colour turns dark and the caller's
     * text stays, so hitTextAndColor(1, false) darkens deptTv alone.
     */
    private void hitTextAndColor(int type, Boolean show) {
        if (show) {
            if (type == 0 || type == 1) {
                deptTv.setText(hitDept);
                deptTv.setTextColor(hitColor);
            }
            if (type == 0 || type == 2) {
                clientTv.setText(hitClient);
                clientTv.setTextColor(hitColor);
            }
        } else {
            if (type == 0 || type == 1) {
                deptTv.setTextColor(showColor);
            }
            if (type == 0 || type == 2) {
                clientTv.setTextColor(showColor);
            }
        }
    }

    /**
     * Same prompt-or-dark switch as hitTextAndColor, for the colour header only.
     */
    private void daysHitTextAndColor(Boolean show) {
        if (show) {
            daysTv.setText(hitDays);
            daysTv.setTextColor(hitColor);
        } else {
            daysTv.setTextColor(showColor);
        }
    }

    /**
     * Empties the client list first so that clients from an earlier department are not shown while
     * the request is pending.
     */
    private void getClientData() {
        clientAdapter.resetData(null);//先清除，再拿数据
        // The department adapter's show text is sent as deptNames, so the server returns clients
        // only for the picked departments.
        String showText = deptAdapter.getShowText();
        Map<String, Object> params = MyRequest.basicRequest();
        params.put("deptNames", showText);
        // The request runs on the io scheduler and its callbacks arrive on the main thread, so the
        // adapter and views are only touched there.
        RetrofitUtil.createService(PollingService.class)
                .getClient(params, UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<Client>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Stored at once so that a department reopen or a detach can cancel the
                        // request before it finishes.
                        clientDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull HttpResult<List<Client>> clientHttpResult) {
                        List<Client> datas = clientHttpResult.getData();
                        ArrayList<ClientItemBean> listBean = new ArrayList<>();
                        // Each returned client becomes an unchecked item that carries its id.
                        for (Client data : datas) {
                            listBean.add(new ClientItemBean(false, data.getClientName(), data.getId()));
                        }
                        clientAdapter.resetData(listBean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // onComplete does not follow onError, so the select-all box stays hidden.
                        // needHttpClientData is set back to true so the next client open fetches
                        // again.
                        clientDisposable = null;
                        needHttpClientData = true;
                        clientAdapter.resetData(null);
                        // An ApiException shows its own message; any other failure shows the
                        // generic network-error string.
                        Toast.makeText(context, e instanceof ApiException ? e.getMessage()
                                : context.getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        // The request has finished, so there is nothing left to cancel; the
                        // select-all box appears only after a full load.
                        clientDisposable = null;
                        chooseAllClientTv.setVisibility(VISIBLE);
                    }
                });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A fetch cancelled here never reaches onComplete or onError, so the flag is set back so
        // the next client open fetches again.
        if (clientDisposable != null) {
            clientDisposable.dispose();
            clientDisposable = null;
            needHttpClientData = true;
        }
    }

    private void initEdit() {
        setEditEvent(searchOutletEt, clearOutletIv);
        setEditEvent(searchAssetsEt, clearAssetIv);
    }

    /**
     * setFocusable(false) drops focus from each edit text, and its focus listener then hides the
     * clear icon. setFocusableInTouchMode(true) makes the field focusable again on the next touch.
     */
    private void clearEtfocus() {
        searchOutletEt.setFocusable(false);
        searchOutletEt.setFocusableInTouchMode(true);
        searchAssetsEt.setFocusable(false);
        searchAssetsEt.setFocusableInTouchMode(true);
    }

    /**
     * Both the focus listener and the text watcher call hasFocus. The text watcher always passes
     * true, so typing or clearing updates the icon even without a focus change. Tapping the icon
     * calls setText(""), afterTextChanged sees an empty string, and the icon turns invisible and
     * disabled.
     */
    private void setEditEvent(EditText et, ImageView ivClear) {
        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setText("");
            }
        });
        et.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hasFocus(ivClear, hasFocus, et.getText().toString().isEmpty());
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                hasFocus(ivClear, true, s.toString().isEmpty());
            }
        });
    }

    /**
     * The clear icon is visible and enabled only while the field is focused and not empty.
     * INVISIBLE keeps its space in the layout. Focusing or typing also collapses all three
     * dropdowns.
     */
    private void hasFocus(ImageView ivClear, boolean hasFocus, Boolean isEmpty) {
        if (hasFocus) {
            ivClear.setVisibility(isEmpty ? INVISIBLE : VISIBLE);
            ivClear.setEnabled(ivClear.getVisibility() == VISIBLE ? true : false);
            daysList.setVisibility(GONE);
            deptList.setVisibility(GONE);
            clientList.setVisibility(GONE);
        } else {
            ivClear.setVisibility(INVISIBLE);
            ivClear.setEnabled(false);
        }
    }

    /**
     * No custom attributes are read, so attrs has no effect on the view.
     */
    private void obtainAttrs(AttributeSet attrs) {
    }
}
