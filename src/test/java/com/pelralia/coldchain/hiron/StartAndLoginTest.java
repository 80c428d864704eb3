package com.pelralia.coldchain.hiron;

import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.account.LoginActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.FlushActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartAndLoginTest extends AppTestCase {

    @Test
    public void startWithoutStoredUserOpensLoginThenHome() {
        open(FlushActivity.class);
        next(LoginActivity.class);
        HomeActivity home = login("admin", "123456");
        assertNotNull(home);
        assertEquals("admin", UserInfoSp.getInstance().getUsername());
    }
}
