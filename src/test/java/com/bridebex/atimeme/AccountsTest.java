package com.bridebex.atimeme;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Test
    public void signUpThenLogInStoresTheSession() {
        String userId = AppTestSupport.signUpAndLogIn("Ada", "ada@example.com", "secret1");
        assertNotNull(userId);
        assertNotNull(AppTestSupport.prefs().getString("userToken", null));
    }
}
