/*
 * Drives the five-tab bottom bar of the home screen. It picks one of two fragment sets and one of
 * two tab bars, depending on the stored after-sales flag. When a tab is tapped, it changes which
 * fragment is visible in fl_content. Each tab TextView carries its index as a tag, and that index
 * selects the fragment in the same array slot. showFragment keeps all five fragments added and
 * toggles hide and show, recording the visible one in nowTable. It then updates tab selection and
 * notifies the listener. The alarm and mine badge views come from whichever bar was bound.
 */
package com.pelralia.coldchain.hiron.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.NewAlarmFragment;
import com.pelralia.coldchain.hiron.ui.fragment.data.DataFragment;
import com.pelralia.coldchain.hiron.ui.fragment.mine.MineFragment;
import com.pelralia.coldchain.hiron.ui.fragment.network.NetWorkFragment;
import com.pelralia.coldchain.hiron.ui.fragment.polling.PollingFragment;
import com.pelralia.coldchain.hiron.ui.fragment.service.ServiceFragment;
import com.pelralia.coldchain.hiron.util.ViewAnimationUtil;

public class HomeTabController implements View.OnClickListener {

    /**
     * Five fragments in tab order. Slot 1 is ServiceFragment or NetWorkFragment; the other four
     * slots are the same in both sets.
     */
    private final Fragment[] fragments;
    private FragmentActivity fragmentActivity;
    private TextView one, two, three, four, five;
    private TabSelectedListener listener;
    /**
     * Index of the visible fragment. It stays -1 until the first showFragment call, so showing tab
     * 0 at start-up is not skipped as already current.
     */
    private int nowTable = -1;
    private ImageView bage,bageMine;
    /**
     * Static, so every instance shares it. The constructor writes it and setItem refreshes it from
     * UserInfoSp, while the fragment set chosen at construction stays fixed.
     */
    public static boolean hasService;

    public interface TabSelectedListener {
        void onTabSelected(int pos);
    }

    private HomeTabController(FragmentActivity activity, TabSelectedListener listener) {
        this.fragmentActivity = activity;
        this.listener = listener;
        hasService = UserInfoSp.getInstance().getAfterSalesSubmit();
        if (hasService) {
            fragments = new Fragment[]{new PollingFragment(), new ServiceFragment(), new DataFragment(), new NewAlarmFragment(), new MineFragment()};
            initService(activity);
        } else {
            fragments = new Fragment[]{new PollingFragment(), new NetWorkFragment(), new DataFragment(), new NewAlarmFragment(), new MineFragment()};
            init(activity);
        }
        // Runs after the views are bound, because showFragment ends in setItem, which touches the
        // tab TextViews.
        showFragment(0);
    }

    public static HomeTabController create(FragmentActivity activity, TabSelectedListener listener) {
        return new HomeTabController(activity, listener);
    }

    /**
     * bage and bageMine are bound by init or initService during construction, so these toggles act
     * on whichever bar is visible.
     */
    public void showAlarmBage() {
        bage.setVisibility(View.VISIBLE);
    }

    public void dismissAlarmBage() {
        bage.setVisibility(View.GONE);
    }

    public void showMsgBage(boolean show){
        if (show){
            bageMine.setVisibility(View.VISIBLE);
        } else {
            bageMine.setVisibility(View.GONE);
        }
    }

    private void init(FragmentActivity activity) {
        activity.findViewById(R.id.tabhost).setVisibility(View.VISIBLE);
        bage = (ImageView) activity.findViewById(R.id.bage);
        bageMine = (ImageView) activity.findViewById(R.id.bageMine);
        one = (TextView) activity.findViewById(R.id.tv_polling);
        two = (TextView) activity.findViewById(R.id.tv_network);
        three = (TextView) activity.findViewById(R.id.tv_data);
        four = (TextView) activity.findViewById(R.id.tv_device);
        five = (TextView) activity.findViewById(R.id.tv_mine);
        // These tags equal the fragments array indices; onClick reads them back to choose the
        // fragment.
        one.setTag(0);
        two.setTag(1);
        three.setTag(2);
        four.setTag(3);
        five.setTag(4);
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);

        one.setEnabled(true);
        two.setEnabled(true);
        three.setEnabled(true);
        four.setEnabled(true);
        five.setEnabled(true);
    }

    private void initService(FragmentActivity activity) {
        // Same wiring as init, but against the second tab bar, whose slot 1 is the service tab.
        activity.findViewById(R.id.tabhost2).setVisibility(View.VISIBLE);
        bage = (ImageView) activity.findViewById(R.id.bage2);
        bageMine = (ImageView) activity.findViewById(R.id.bageMine2);
        one = (TextView) activity.findViewById(R.id.tv_polling2);
        two = (TextView) activity.findViewById(R.id.tv_service2);
        three = (TextView) activity.findViewById(R.id.tv_data2);
        four = (TextView) activity.findViewById(R.id.tv_device2);
        five = (TextView) activity.findViewById(R.id.tv_mine2);
        one.setTag(0);
        two.setTag(1);
        three.setTag(2);
        four.setTag(3);
        five.setTag(4);
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        one.setEnabled(true);
        two.setEnabled(true);
        three.setEnabled(true);
        four.setEnabled(true);
        five.setEnabled(true);
    }


    /**
     * Fetched lazily; while it is null, the first transaction has not yet been built.
     */
    private FragmentManager supportFragmentManager;

    private void showFragment(int fLoc) {
        try {
            // Out-of-range indices fall back to tab 0, so for example 5 and -1 both show
            // fragments[0].
            if (fLoc >= fragments.length || fLoc < 0)
                fLoc = 0;
            if (fLoc == nowTable)
                return;
            FragmentTransaction ft;
            if (supportFragmentManager == null) {
                supportFragmentManager = fragmentActivity.getSupportFragmentManager();
                ft = supportFragmentManager.beginTransaction();
                // On the first call, fragments already in fl_content, such as ones the manager
                // restored, are removed so that only this controller's five instances occupy the
                // container.
                if (supportFragmentManager.getFragments() != null) {
                    for (Fragment old : supportFragmentManager.getFragments()) {
                        if (old != null && old.getId() == R.id.fl_content) {
                            ft.remove(old);
                        }
                    }
                }
                // All five fragments are added hidden once, so later switches only hide and show
                // them and each fragment keeps its state.
                for (Fragment f : fragments) {
                    ft.add(R.id.fl_content, f);
                    ft.hide(f);
                }
            } else {
                ft = supportFragmentManager.beginTransaction();
                // Hides the current fragment; the new one is shown below in the same transaction.
                ft.hide(fragments[nowTable]);
            }
            ft.show(fragments[fLoc]);
            ft.commit();
            // nowTable changes only after commit, so an exception earlier leaves the previous tab
            // recorded; the catch below logs the exception and swallows it.
            nowTable = fLoc;
            setItem();

            if (listener != null) {
                listener.onTabSelected(nowTable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setItem() {
        boolean has = UserInfoSp.getInstance().getAfterSalesSubmit();
        hasService=has;

        // Exactly one TextView is marked selected: the one whose index equals nowTable.
        one.setSelected(nowTable == 0);
        two.setSelected(nowTable == 1);
        three.setSelected(nowTable == 2);
        four.setSelected(nowTable == 3);
        five.setSelected(nowTable == 4);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            // Tapping the tab that is already shown does nothing, not even the click animation.
            if (nowTable != (int)v.getTag()) {
                showFragment((int)v.getTag());
                ViewAnimationUtil.clickAnim(v, null);
            }
        }
    }
}
