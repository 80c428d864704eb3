/*
 * Drives the order-management screens end to end under Robolectric, comparing what they show with
 * what the server holds. openOrders logs in as admin and opens OrderManageActivity. tab and rows
 * select a status tab and wait for its list to finish loading with an expected row count, and menu
 * opens a row's popup and picks an action. server() reads the order back through the app's own
 * ProductOrder service, so the statuses 0, 1 and 2 it returns match the Unlocked, Locked and
 * Cancelled tabs. Every test calls openOrders first, because it also waits for the three order
 * flags to be stored.
 */
package com.pelralia.coldchain.hiron;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.data.bean.GoodOrder;
import com.pelralia.coldchain.hiron.data.bean.Goods;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.ProductOrder;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.ui.activity.goods.AccessoriesActivity;
import com.pelralia.coldchain.hiron.ui.activity.goods.GoodsChooseActivity;
import com.pelralia.coldchain.hiron.ui.activity.goods.OrderDetailActivity;
import com.pelralia.coldchain.hiron.ui.activity.goods.OrderManageActivity;
import com.pelralia.coldchain.hiron.ui.activity.goods.SearchOrderActivity;
import com.pelralia.coldchain.hiron.ui.activity.goods.SearchOrderResultActivity;
import com.pelralia.coldchain.hiron.ui.activity.goods.adapter.PriceUtil;
import com.pelralia.coldchain.hiron.ui.activity.goods.fragment.OrderListFragment;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.ui.fragment.mine.MineFragment;
import com.pelralia.coldchain.hiron.util.DateUtil;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.widget.PopMenu;
import com.pelralia.coldchain.hiron.widget.RemarkView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order management (Mine tab): lists by status, row actions, search, detail and editing an order,
 * run as admin (all three order flags) against the server stand-in.
 */
public class OrderManageTest extends AppTestCase {

    /**
     * Set by openOrders; the edit test later cycles this controller's lifecycle so the list
     * reloads.
     */
    private ActivityController<OrderManageActivity> manage;

    /** Logs in, opens the Mine tab's order row and waits for the permissions and the first list. */
    private OrderManageActivity openOrders() {
        // The inherited login helper returns the home screen after a successful login.
        HomeActivity home = login("admin", "123456");
        click(home, R.id.tv_mine2);
        // The loop keeps the MineFragment among the attached fragments; if none is attached, mine
        // stays null and the next line throws.
        MineFragment mine = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = (MineFragment) f;
        }
        View row = mine.getView().findViewById(R.id.order_manage);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        // Robolectric only records the started intent, so the activity is built from that same
        // intent, and setup() takes it through create, start and resume.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderManageActivity.class.getName(), intent.getComponent().getClassName());
        manage = Robolectric.buildActivity(OrderManageActivity.class, intent).setup();
        // The three flags are stored after the screen opens, so no test asserts on menus or
        // buttons until lock, revocation and update are all true.
        waitUntil(() -> UserInfoSp.getInstance().getApporderlock() && UserInfoSp.getInstance().getApporderrevocation()
                && UserInfoSp.getInstance().getApporderupdate());
        return manage.get();
    }

    /** Selects a tab and returns the list of that status, once its load has finished with n rows. */
    private static RecyclerView tab(OrderManageActivity act, int status, int n) {
        ((TabLayout) act.findViewById(R.id.tab_layout)).getTabAt(status).select();
        // Selecting a tab runs fragment transactions and a load posted to the main looper; idling
        // lets them run before the fragments are searched.
        idle();
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            // Each list fragment carries its status under "state" in its arguments, which tells
            // this tab's list apart from the other tabs' lists.
            if (f instanceof OrderListFragment && f.getArguments().getInt("state") == status) {
                return rows(f.getView(), n);
            }
        }
        throw new AssertionError("no list for status " + status);
    }

    /**
     * Passes only when the refresh spinner has stopped and the adapter holds exactly n rows; it
     * then checks the empty view, which is visible for n == 0 and gone otherwise.
     */
    private static RecyclerView rows(final View root, final int n) {
        final RecyclerView rv = root.findViewById(R.id.rv_message);
        final View srl = root.findViewById(R.id.srl_layout);
        // Both conditions are needed, because while a reload is still refreshing the count can
        // briefly match the old rows.
        waitUntil(() -> !((android.support.v4.widget.SwipeRefreshLayout) srl).isRefreshing()
                && ((BaseRefreshAndLoadMoreAdapter) rv.getAdapter()).getCount() == n);
        // A further idle lets the RecyclerView lay out the new rows, so getChildAt finds them.
        idle();
        assertEquals(n == 0 ? View.VISIBLE : View.GONE, root.findViewById(R.id.empty).getVisibility());
        return rv;
    }

    /** The list's screen or page: the nearest parent that holds its search box. */
    private static View root(View v) {
        while (v.findViewById(R.id.et_search) == null) v = (View) v.getParent();
        // An ancestor holding et_search must exist, or the walk runs off the top of the view tree.
        return v;
    }

    private static void idle() {
        // idleFor advances the main looper's clock by 500 ms and runs every task due by then,
        // delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens a row's "more" menu, returns its items and, if given, picks one of them. */
    private static List<String> menu(RecyclerView rv, int row, String pick) {
        // The popup is not a child of the row, so it is fetched as the application's latest
        // PopupWindow.
        rv.getChildAt(row).findViewById(R.id.iv_more).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView list = (ListView) pop.getContentView();
        List<String> items = new ArrayList<>();
        // Collecting the PopMenu.Item labels lets tests assert both which actions a row offers and
        // their order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(((PopMenu.Item) list.getAdapter().getItem(i)).text);
        }
        if (pick != null) {
            // Position and id are both the label's index; picking an item must close the popup, as
            // the next assertion checks.
            list.performItemClick(null, items.indexOf(pick), items.indexOf(pick));
            assertFalse(pop.isShowing());
        }
        // The idle lets the picked action's request and the list refresh that follows it get under
        // way.
        idle();
        return items;
    }

    /** What the server stand-in holds for an order, read through the app's own service. */
    private static GoodOrder server(String id) {
        // blockingFirst waits for the first emission, so the read runs synchronously after the UI
        // action, and getData unwraps the order from the response.
        return RetrofitUtil.createService(ProductOrder.class)
                .getOrderDetail(MyRequest.getOrderDetail(id), UserInfoSp.getInstance().getToken()).blockingFirst().getData();
    }

    private static String value(Activity act, int id) {
        return ((MessageTextItem) act.findViewById(id)).getValue();
    }

    /**
     * Builds the expected label with the app's own PriceUtil, so for example rp(96000) matches
     * whatever grouping the app uses for 96000.
     */
    private static String rp(int price) {
        return "Rp " + PriceUtil.INSTANCE.format(price);
    }

    /** Creates the activity started for a result (checking its request code); its intent goes to started[0]. */
    private static <T extends Activity> T forResult(Activity from, Class<T> cls, int request, Intent[] started) {
        // Fails unless the next activity started for a result has this class and request code; the
        // intent is handed back through the one-element array so a test can deliver the result
        // later with receiveResult.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        assertEquals(request, next.requestCode);
        started[0] = next.intent;
        return Robolectric.buildActivity(cls, next.intent).setup().get();
    }

    /**
     * Setting the inner EditText's text fires its text watchers as typing would.
     */
    private static void type(RemarkView remark, String text) {
        ((EditText) remark.findViewById(R.id.et_remark)).setText(text);
    }

    /**
     * Expects eleven unlocked orders, the ten added here plus the one other tests find on that
     * tab, so the first page shows ten and scrolling loads the eleventh.
     */
    @Test
    public void ordersByStatusInThreeTabsWithPicturesAndPages() {
        // Ten more unlocked orders make the first tab two pages long (ten rows a page).
        OrderManageActivity act = openOrders();
        // Each addProduceOrder call creates an unlocked order directly through the app's service,
        // without going through any screen.
        for (int i = 0; i < 10; i++) {
            Map<String, Object> p = MyRequest.basicRequest();
            p.put("assetNumber", "A1002");
            RetrofitUtil.createService(ProductOrder.class).addProduceOrder(p, UserInfoSp.getInstance().getToken()).blockingFirst();
        }
        TabLayout tabs = act.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Unlocked", tabs.getTabAt(0).getText());
        assertEquals("Locked", tabs.getTabAt(1).getText());
        assertEquals("Cancelled", tabs.getTabAt(2).getText());

        RecyclerView locked = tab(act, 1, 1);
        View row = locked.getChildAt(0);
        assertEquals("Makmur Blok M", text(row, R.id.itv_outlet_name));
        assertEquals("0 photos, POSM: No", text(row, R.id.tv_order_content));
        assertEquals(rp(112000), text(row, R.id.tv_total_price));
        // A locked row still shows its "more" menu, whereas a cancelled row's menu is hidden.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_more).getVisibility());

        RecyclerView cancelled = tab(act, 2, 1);
        row = cancelled.getChildAt(0);
        assertEquals("Sejuk Dago", text(row, R.id.itv_outlet_name));
        assertEquals("1 photos, POSM: Yes", text(row, R.id.tv_order_content));
        assertEquals(1, ((RecyclerView) row.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, row.findViewById(R.id.iv_more).getVisibility());

        // Coming back to the first tab reloads it: the first page, then the rest on scrolling down.
        RecyclerView unlocked = tab(act, 0, 10);
        // Scrolling to position 10 reaches the end of the page, which triggers load-more until
        // rows sees 11.
        unlocked.smoothScrollToPosition(10);
        rows(root(unlocked), 11);
        // findViewByPosition is used because, after scrolling, child indices count only the
        // attached views, not adapter positions.
        assertEquals("Makmur Senopati", text(unlocked.getLayoutManager().findViewByPosition(10), R.id.itv_outlet_name));
    }

    /**
     * The statuses asserted here come straight from the server: Lock sets 1, Unlocked sets 0 and
     * Revoke sets 2.
     */
    @Test
    public void rowMenusLockUnlockCancelAndEdit() {
        OrderManageActivity act = openOrders();
        RecyclerView unlocked = tab(act, 0, 1);
        // Locking order 1, the only unlocked row, empties the tab.
        assertEquals(Arrays.asList("Edit", "Lock", "Revoke"), menu(unlocked, 0, "Lock"));
        rows(root(unlocked), 0);
        assertEquals(1, server("1").getOrderStatus());

        // The locked tab now holds order 1 and order 2; row 1 is order 2, as the status check
        // below confirms.
        RecyclerView locked = tab(act, 1, 2);
        assertEquals(Arrays.asList("Unlocked"), menu(locked, 1, "Unlocked"));
        rows(root(locked), 1);
        assertEquals(0, server("2").getOrderStatus());

        // After the swap, order 2 is the only unlocked row.
        unlocked = tab(act, 0, 1);
        assertEquals("Makmur Blok M", text(unlocked.getChildAt(0), R.id.itv_outlet_name));
        menu(unlocked, 0, "Edit");
        // Edit starts GoodsChooseActivity for a result and passes the order id as the "orderID"
        // extra.
        ShadowActivity.IntentForResult edit = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(GoodsChooseActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals("2", edit.intent.getStringExtra("orderID"));
        menu(unlocked, 0, "Revoke");
        rows(root(unlocked), 0);
        assertEquals(2, server("2").getOrderStatus());
        // The cancelled tab now has two rows: the one that was already there and order 2.
        tab(act, 2, 2);
    }

    @Test
    public void searchFindsOrdersOfTheTabsStatusAndActsOnThem() {
        OrderManageActivity act = openOrders();
        RecyclerView unlocked = tab(act, 0, 1);
        (root(unlocked)).findViewById(R.id.et_search).requestFocus();
        SearchOrderActivity search = next(SearchOrderActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("Makmur");
        click(search, R.id.tv_search);
        // The search screen finishes itself once it hands the text to the result screen.
        assertTrue(search.isFinishing());
        SearchOrderResultActivity result = next(SearchOrderResultActivity.class);
        // Order 2 matches the text too but is locked.
        RecyclerView found = rows(result.getWindow().getDecorView(), 1);
        assertEquals("Makmur", ((EditText) result.findViewById(R.id.et_search)).getText().toString());
        assertEquals("Makmur Senopati", text(found.getChildAt(0), R.id.itv_outlet_name));

        menu(found, 0, "Edit");
        assertEquals("1", shadowOf(result).getNextStartedActivityForResult().intent.getStringExtra("orderID"));
        menu(found, 0, "Lock");
        // Once locked, order 1 no longer has the unlocked status, so the result list empties.
        rows(result.getWindow().getDecorView(), 0);
        assertEquals(1, server("1").getOrderStatus());
    }

    /**
     * The lock/unlock button's label names the action, not the state: "Lock" while the order is
     * unlocked, "Unlocked" while it is locked.
     */
    @Test
    public void detailShowsTheOrderAndItsButtonsChangeItsStatus() {
        OrderManageActivity act = openOrders();
        tab(act, 0, 1).getChildAt(0).performClick();
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        // The detail fields fill in after an asynchronous load; a non-empty order state marks that
        // load as done.
        waitUntil(() -> !value(detail, R.id.mit_order_state).isEmpty());
        assertEquals("Toko Makmur", value(detail, R.id.mit_client_name));
        assertEquals("Makmur Senopati", value(detail, R.id.mit_outlets_name));
        assertEquals("Hendra", value(detail, R.id.mit_outlets_contract_person));
        assertEquals("0217200101", value(detail, R.id.mit_outlets_phone));
        assertEquals("Jl. Senopati 10, Jakarta", value(detail, R.id.mit_outlets_address));
        assertEquals(rp(96000), value(detail, R.id.mit_order_price));
        // The expected time is built from the server's millisecond timestamp with the app's own
        // DateUtil format.
        assertEquals(DateUtil.toString(new Date(server("1").getOrderTime()), DateUtil.yMdHm), value(detail, R.id.mit_order_time));
        assertEquals("Unlocked", value(detail, R.id.mit_order_state));
        assertEquals("Top Card", ((RemarkView) detail.findViewById(R.id.rk_accessories)).getRemark());
        assertEquals("Weekend restock", ((RemarkView) detail.findViewById(R.id.rk_remark)).getRemark());
        RecyclerView goods = detail.findViewById(R.id.recyclerView);
        idle();
        assertEquals(1, goods.getAdapter().getItemCount());
        assertEquals("Aice Mochi Vanilla", text(goods.getChildAt(0), R.id.tv_name));
        assertEquals("Lock", text(detail.getWindow().getDecorView(), R.id.tv_lock_unlock));
        for (int id : new int[]{R.id.tv_edit, R.id.tv_chexiao, R.id.tv_lock_unlock}) {
            assertEquals(View.VISIBLE, detail.findViewById(id).getVisibility());
        }

        click(detail, R.id.tv_edit);
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(GoodsChooseActivity.class.getName(), edit.intent.getComponent().getClassName());
        // Edit from the detail screen uses OrderDetailActivity.EDIT_ORDER as its request code,
        // which the edit test relies on when it returns the result.
        assertEquals(OrderDetailActivity.EDIT_ORDER, edit.requestCode);

        click(detail, R.id.tv_lock_unlock);
        waitUntil(() -> "Locked".equals(value(detail, R.id.mit_order_state)));
        assertEquals(1, server("1").getOrderStatus());
        assertEquals("Unlocked", text(detail.getWindow().getDecorView(), R.id.tv_lock_unlock));
        // Once the order is locked, the edit and tv_chexiao buttons hide, leaving only the
        // lock/unlock button.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_edit).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_chexiao).getVisibility());

        click(detail, R.id.tv_lock_unlock);
        waitUntil(() -> "Unlocked".equals(value(detail, R.id.mit_order_state)));
        assertEquals(0, server("1").getOrderStatus());

        click(detail, R.id.tv_chexiao);
        waitUntil(() -> "Cancelled".equals(value(detail, R.id.mit_order_state)));
        assertEquals(2, server("1").getOrderStatus());
        // Once the order is cancelled, the whole button bar is gone.
        assertEquals(View.GONE, detail.findViewById(R.id.lin_button).getVisibility());
    }

    @Test
    public void failedStatusChangeOnDetailTellsTheUserAndLeavesTheOrder() {
        OrderManageActivity act = openOrders();
        tab(act, 0, 1).getChildAt(0).performClick();
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        waitUntil(() -> !value(detail, R.id.mit_order_state).isEmpty());
        // Stopping the server makes the next request fail at the network level.
        server.stop();
        click(detail, R.id.tv_lock_unlock);
        waitUntil(() -> "Network error. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the latest dialog must be closed again, and the shown state must stay
        // unchanged.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Unlocked", value(detail, R.id.mit_order_state));
    }

    @Test
    public void editGoodsCountsAccessoriesAndRemarkThenSave() {
        OrderManageActivity act = openOrders();
        tab(act, 0, 1).getChildAt(0).performClick();
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        waitUntil(() -> !value(detail, R.id.mit_order_state).isEmpty());
        click(detail, R.id.tv_edit);
        // These hold the intents of the two for-result launches, so their results can be delivered
        // by hand at the end.
        Intent[] toGoods = new Intent[1], toAcc = new Intent[1];
        GoodsChooseActivity goods = forResult(detail, GoodsChooseActivity.class, OrderDetailActivity.EDIT_ORDER, toGoods);
        // The total beside Confirm (each row has a tv_price too).
        TextView total = ((View) goods.findViewById(R.id.tv_confirm).getParent()).findViewById(R.id.tv_price);
        RecyclerView list = goods.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        idle();
        View row = list.getChildAt(0);
        assertEquals(rp(96000), total.getText().toString());
        ViewGroup stock = row.findViewById(R.id.current_inventory_num);
        ViewGroup order = row.findViewById(R.id.add_inventory_num);
        assertEquals("5", ((TextView) stock.getChildAt(1)).getText().toString());
        assertEquals("2", ((TextView) order.getChildAt(1)).getText().toString());
        // Child 2 of the order counter raises it from 2 to 3 and child 0 of the stock counter
        // lowers it from 5 to 4; the total follows the order count, 96000 / 2 = 48000 a unit, so 3
        // × 48000 = 144000.
        order.getChildAt(2).performClick();
        stock.getChildAt(0).performClick();
        assertEquals(rp(144000), total.getText().toString());
        click(goods, R.id.tv_confirm);

        // Confirm starts AccessoriesActivity for a result with the request code
        // GoodsChooseActivity.GOODSCHOOSE.
        AccessoriesActivity acc = forResult(goods, AccessoriesActivity.class, GoodsChooseActivity.GOODSCHOOSE, toAcc);
        RemarkView remark = acc.findViewById(R.id.remarkview);
        assertEquals("Weekend restock", remark.getRemark());
        assertTrue(((CheckBox) acc.findViewById(R.id.ck_topcard)).isChecked());
        // The counter tracks the checked boxes: Top Card alone gives "1 selected", and checking
        // Banner gives "2 selected".
        assertEquals("1 selected", text(acc.getWindow().getDecorView(), R.id.tv_have_checked));
        ((CheckBox) acc.findViewById(R.id.ck_banner)).setChecked(true);
        assertEquals("2 selected", text(acc.getWindow().getDecorView(), R.id.tv_have_checked));
        // The remark is required only for a new order; emptying it while editing leaves Submit on.
        assertEquals("(optional)", text(remark, R.id.tv_desc));
        type(remark, "");
        assertTrue(acc.findViewById(R.id.tv_commit).isEnabled());
        type(remark, "Three boxes");
        click(acc, R.id.tv_commit);
        // Submit saves to the server and then finishes the screen, so finishing marks the save as
        // done.
        waitUntil(acc::isFinishing);
        assertEquals("Saved.", ShadowToast.getTextOfLatestToast());

        GoodOrder saved = server("1");
        Goods item = saved.getProductItems().get(0);
        assertEquals(3, item.getOrderNum());
        assertEquals(4, item.getStockNum());
        assertEquals(144000, saved.getTotalPrice());
        assertArrayEquals(new String[]{"Top Card", "Banner"}, saved.getAccessories());
        assertEquals("Three boxes", saved.getRemark());

        // Robolectric does not deliver results between activities: fed the accessories result, the
        // goods screen finishes with RESULT_OK, and that result makes the detail screen reload.
        shadowOf(goods).receiveResult(toAcc[0], Activity.RESULT_OK, shadowOf(acc).getResultIntent());
        assertTrue(goods.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(goods).getResultCode());
        shadowOf(detail).receiveResult(toGoods[0], Activity.RESULT_OK, shadowOf(goods).getResultIntent());
        waitUntil(() -> rp(144000).equals(value(detail, R.id.mit_order_price)));
        // The detail screen joins the accessories with a comma and no space.
        assertEquals("Top Card,Banner", ((RemarkView) detail.findViewById(R.id.rk_accessories)).getRemark());

        // Back on the order list, it reloads with the new total.
        manage.pause().stop().restart().start().resume();
        RecyclerView rv = tab(act, 0, 1);
        assertEquals(rp(144000), text(rv.getChildAt(0), R.id.tv_total_price));
        assertEquals("1 photos, POSM: Yes", text(rv.getChildAt(0), R.id.tv_order_content));
    }
}
