package com.pelralia.coldchain.hiron;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.ui.activity.admin.AdminListActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class AccountCustomerTest extends AppTestCase {

    private static List<String> rows(RecyclerView rv, int id) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i).findViewById(id);
            if (v != null) l.add(((TextView) v).getText().toString());
        }
        return l;
    }

    @Test
    public void explore() {
        HomeActivity home = login("admin", "123456");
        click(home, R.id.tv_mine2);
        click(home, R.id.account_manage);
        AdminListActivity list = next(AdminListActivity.class);
        final RecyclerView rv = list.findViewById(R.id.rv_message);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return rv.getAdapter().getItemCount() > 4; }
        });
        System.out.println("ROWS " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " " + rows(rv, R.id.itv_account_info));
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        System.out.println("ROWS2 children " + rv.getChildCount() + " " + rows(rv, R.id.itv_account_info) + rows(rv, R.id.itv_use_tag));
    }
}
