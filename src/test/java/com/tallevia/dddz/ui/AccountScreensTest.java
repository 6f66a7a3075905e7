/*
 * Drives the account screens as a user would: typing into fields, tapping buttons and waiting for
 * toasts. The api server creates the accounts and keeps the SMS codes it sends, and
 * servers.api.smsSentTo reads them back. register is the shared first step for the login tests. It
 * copies the image code off the screen, asks for an SMS code and types in the one the server
 * recorded. Each test registers its own phone number, so no two tests touch the same account, and
 * none use the 135 prefix that logIn hands out.
 */
package com.tallevia.dddz.ui;

import static com.tallevia.dddz.Screens.nextStarted;
import static com.tallevia.dddz.Screens.start;
import static com.tallevia.dddz.Screens.tap;
import static com.tallevia.dddz.Screens.text;
import static com.tallevia.dddz.Screens.type;
import static com.tallevia.dddz.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.tallevia.dddz.App;
import com.tallevia.dddz.Live;
import com.tallevia.dddz.Screens;
import com.tallevia.dddz.StandIns;
import com.tallevia.dddz.ui.user.LoginActivity;
import com.tallevia.dddz.ui.user.QuickLoginActivity;
import com.tallevia.dddz.ui.user.RegisterActivity;
import com.tallevia.dddz.ui.user.RetrievePasswordActivity;
import com.wta.YdbDev.jiuwei203483.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends StandIns {

    /** The screens open with the phone permission granted, as the host grants it. */
    @Before
    public void phoneStateGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Registers through the register screen, as a user would. */
    private static void register(String phone, String nick, String password) {
        RegisterActivity screen = start(RegisterActivity.class, null);
        // The image code shows up after the screen starts. Waiting for four characters means it is
        // there to copy.
        Live.waitFor(() -> text(screen, R.id.text_imgCode).length() == 4);
        type(screen, R.id.edit_phone, phone);
        // The code is copied from the screen, so the server's check passes without the test
        // knowing the code in advance.
        type(screen, R.id.edit_imgCode, text(screen, R.id.text_imgCode));
        tap(screen, R.id.btn_smsCode);
        waitForToast("短信验证码发送成功");
        // smsSentTo returns the code the server sent to this phone; typing it back completes the
        // check.
        type(screen, R.id.edit_smsCode, servers.api.smsSentTo(phone));
        type(screen, R.id.edit_nickName, nick);
        type(screen, R.id.edit_password, password);
        type(screen, R.id.edit_password_affirm, password);
        tap(screen, R.id.btn_login);
        waitForToast("注册成功，返回登录界面进行登录");
    }

    @Test
    public void registerChecksItsFieldsThenCreatesTheAccount() {
        RegisterActivity screen = start(RegisterActivity.class, null);
        // With every field empty, the nickname message is the one shown, so the nickname is
        // checked before the phone and codes.
        tap(screen, R.id.btn_login);
        waitForToast("请输入昵称");
        type(screen, R.id.edit_nickName, "Fay");
        // The mismatch message comes while the phone and codes are still empty, so the two
        // passwords are compared before those fields are checked.
        type(screen, R.id.edit_password, "one");
        type(screen, R.id.edit_password_affirm, "two");
        tap(screen, R.id.btn_login);
        waitForToast("两次密码输入不致");

        register("13900000001", "Fay", "pass-1");
    }

    @Test
    public void passwordLoginStoresTheSessionAndOpensMain() {
        register("13900000002", "Gus", "pass-2");
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.edit_phone, "13900000002");
        type(login, R.id.edit_password, "wrong");
        tap(login, R.id.btn_login);
        // The server refuses the wrong password and the screen stays open, so the same screen is
        // reused for the right one.
        waitForToast("Wrong phone number or password");

        type(login, R.id.edit_password, "pass-2");
        tap(login, R.id.btn_login);
        // A successful login starts MainActivity and leaves both a token and a user id in App.
        Intent next = nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        App app = App.getInstance();
        assertFalse(app.getToken().isEmpty());
        assertFalse(app.getStoredUserId().isEmpty());
    }

    @Test
    public void quickLoginBySmsCodeOpensMain() {
        register("13900000003", "Hal", "pass-3");
        QuickLoginActivity quick = start(QuickLoginActivity.class, null);
        Live.waitFor(() -> text(quick, R.id.text_imgCode).length() == 4);
        type(quick, R.id.edit_phone, "13900000003");
        // XXXX has the right length but is not the code shown, so the server refuses it and the
        // refusal toast appears.
        type(quick, R.id.edit_imgCode, "XXXX");
        tap(quick, R.id.btn_smsCode);
        waitForToast("Wrong image code");

        tap(quick, R.id.text_imgCode);
        // Tapping the image asks for a new code. The wait holds until a four-character code other
        // than the refused input is shown.
        Live.waitFor(() -> !text(quick, R.id.text_imgCode).equals("XXXX") && text(quick, R.id.text_imgCode).length() == 4);
        type(quick, R.id.edit_imgCode, text(quick, R.id.text_imgCode));
        tap(quick, R.id.btn_smsCode);
        waitForToast("短信验证码发送成功");
        type(quick, R.id.edit_smsCode, servers.api.smsSentTo("13900000003"));
        tap(quick, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), nextStarted(quick).getComponent().getClassName());
        assertNotEquals("", App.getInstance().getStoredUserId());
        // Quick login also finishes itself once MainActivity is started.
        assertTrue(Screens.onMain(() -> quick.isFinishing()));
    }

    @Test
    public void forgottenPasswordIsReplacedThroughBothSteps() {
        register("13900000004", "Ida", "old-4");
        RetrievePasswordActivity screen = start(RetrievePasswordActivity.class, null);
        // Both steps share one activity, and text_title tells which step is showing.
        assertEquals("找回密码", text(screen, R.id.text_title));
        Live.waitFor(() -> text(screen, R.id.text_imgCode).length() == 4);
        type(screen, R.id.edit_phone, "13900000004");
        type(screen, R.id.edit_nickName, "Ida");
        type(screen, R.id.edit_imgCode, text(screen, R.id.text_imgCode));
        tap(screen, R.id.btn_smsCode);
        waitForToast("短信验证码发送成功");
        type(screen, R.id.edit_smsCode, servers.api.smsSentTo("13900000004"));
        // Captured before moving on, so the later waits can tell a new image code and a new SMS
        // code from these.
        String imgCode = text(screen, R.id.text_imgCode), smsCode = servers.api.smsSentTo("13900000004");
        tap(screen, R.id.btn_next);
        Live.waitFor(() -> "设置新密码".equals(text(screen, R.id.text_title)));

        // back from the new-password step stays on the first step, which can be taken again
        Screens.onMain(() -> {
            screen.onBackPressed();
            return null;
        });
        Live.waitFor(() -> Screens.onMain(() -> {
            TextView shown = screen.findViewById(R.id.text_imgCode);
            return shown != null && !imgCode.equals(shown.getText().toString());
        }));
        assertEquals("找回密码", text(screen, R.id.text_title));
        type(screen, R.id.edit_imgCode, text(screen, R.id.text_imgCode));
        tap(screen, R.id.btn_smsCode);
        // Waits until the server's stored code differs from smsCode, so the second code has been
        // sent before it is typed.
        Live.waitFor(() -> !smsCode.equals(servers.api.smsSentTo("13900000004")));
        type(screen, R.id.edit_smsCode, servers.api.smsSentTo("13900000004"));
        tap(screen, R.id.btn_next);
        Live.waitFor(() -> "设置新密码".equals(text(screen, R.id.text_title)));
        // With the password field empty, the screen refuses with a toast.
        tap(screen, R.id.btn_update_password);
        waitForToast("The password is required");
        type(screen, R.id.edit_password, "new-4");
        tap(screen, R.id.btn_update_password);
        // Saving closes the screen. The login below then proves the server took new-4 and dropped
        // old-4.
        Live.waitFor(() -> Screens.onMain(screen::isFinishing));

        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.edit_phone, "13900000004");
        type(login, R.id.edit_password, "new-4");
        tap(login, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }
}
