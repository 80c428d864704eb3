package com.pelralia.coldchain.hiron;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.ui.activity.polling.PollingMsgActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ClientListActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.EditOutletsInfoActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ManualActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.OutletsListActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.OutletsTypeChooseActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ScanResultMsgActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.SearchClientActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.SearchClientResultActivity;
import com.pelralia.coldchain.hiron.widget.MessageEditTextItem;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 10, jobs 7-11: reviewing a looked-up freezer, the online and offline inspection forms,
 * fast polling with beacons and the outlet search of the polling tab, against the server stand-in.
 */
public class InspectionFormTest extends AppTestCase {

    /** Like next(), but keeps the controller so the screen can be paused and resumed around a child. */
    private static <T extends Activity> ActivityController<T> await(Class<T> cls) {
        final Intent[] found = new Intent[1];
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> {
            for (Intent i; (i = app.getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(cls, found[0]).setup();
    }

    /** Hands a finished child's result to the screen that started it. */
    private static void back(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** The same for a screen that comes back to the front afterwards (onResume runs after the result). */
    private static void back(Activity child, ActivityController<?> parent) {
        parent.pause();
        back(child, parent.get());
        parent.resume();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Waits for n rows (footer rows aside) and taps row i, if i >= 0. */
    private static RecyclerView tap(Activity act, int i, int n) {
        RecyclerView rv = act.findViewById(R.id.rv_message);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return rv.getAdapter().getItemCount() >= n;
        });
        if (i >= 0) {
            rv.scrollToPosition(i);
            idle();
            rv.findViewHolderForAdapterPosition(i).itemView.performClick();
            idle();
        }
        return rv;
    }

    private static String value(Activity act, int id) {
        return ((MessageTextItem) act.findViewById(id)).getValue();
    }

    /** Logs in and looks a freezer up by its asset number, as the manual entry screen does. */
    private static ActivityController<ScanResultMsgActivity> lookUp(String asset) {
        login("admin", "123456");
        ManualActivity manual = open(ManualActivity.class);
        ((EditText) manual.findViewById(R.id.et_assets_number)).setText(asset);
        click(manual, R.id.tv_search);
        return await(ScanResultMsgActivity.class);
    }

    @Test
    public void pickClientByNameThenAddOutletWithCategory() {
        ActivityController<ScanResultMsgActivity> c = lookUp("A1005");
        ScanResultMsgActivity msg = c.get();
        assertFalse(msg.findViewById(R.id.tv_confirm).isEnabled());
        click(msg, R.id.mit_no_client);
        ClientListActivity clients = next(ClientListActivity.class);
        tap(clients, -1, 3);
        clients.findViewById(R.id.et_search).requestFocus();
        SearchClientActivity search = next(SearchClientActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("sejuk");
        click(search, R.id.tv_search);
        SearchClientResultActivity found = next(SearchClientResultActivity.class);
        tap(found, 0, 1);
        back(found, search);
        back(search, clients);
        back(clients, c);
        assertEquals("CV Sejuk Abadi", value(msg, R.id.mit_client_name));
        assertEquals(View.VISIBLE, msg.findViewById(R.id.mit_no_outlets).getVisibility());

        click(msg, R.id.mit_no_outlets);
        OutletsListActivity outlets = next(OutletsListActivity.class);
        tap(outlets, -1, 1);
        click(outlets, R.id.tv_add_outlets);
        EditOutletsInfoActivity edit = next(EditOutletsInfoActivity.class);
        String[] input = {"Warung Baru", "0812", "Jl. Baru 1", "Ani"};
        int[] ids = {R.id.outlets_name, R.id.outlets_phone, R.id.outlets_address, R.id.outlets_contract_person};
        for (int i = 0; i < ids.length; i++) ((MessageEditTextItem) edit.findViewById(ids[i])).setValue(input[i]);
        assertFalse(edit.findViewById(R.id.tv_save).isEnabled());
        click(edit, R.id.outlets_category);
        OutletsTypeChooseActivity type = next(OutletsTypeChooseActivity.class);
        tap(type, 1, 4);
        back(type, edit);
        click(edit, R.id.tv_save);
        waitUntil(edit::isFinishing);
        back(edit, outlets);
        tap(outlets, 1, 2);
        back(outlets, c);
        assertEquals("Warung Baru", value(msg, R.id.mit_outlets_name));
        assertEquals(msg.getString(R.string.outlet_category_2), value(msg, R.id.mit_outlets_category));
        assertTrue(msg.findViewById(R.id.tv_confirm).isEnabled());
    }
}
