package com.telvilia.smartre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.telvilia.smartre.ui.activity.MainActivity;
import com.telvilia.smartre.utils.ShareperencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account jobs J01–J07, from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private Harness h;

    @Before
    public void setUp() throws Exception {
        h = new Harness();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    // J01 phone + password login opens the main screen and keeps the session
    @Test
    public void passwordLoginOpensMain() throws Exception {
        MainActivity main = Harness.login(Harness.PHONE, Harness.PASSWORD);
        assertNotNull(main);
        assertEquals("1", ShareperencesUtils.getUserId());
        assertEquals(h.server.tokenOf("1"), ShareperencesUtils.getUserToken());
    }
}
