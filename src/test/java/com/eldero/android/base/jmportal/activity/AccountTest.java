/*
 * Drives the app through AppDriver to check registration, login, password change, a login that
 * came from a push, and a refused automatic re-login at startup. Each test checks the latest
 * toast, the current activity, the "weimenhu" preferences and the AppState flags, and each test
 * uses its own user name.
 */
package com.eldero.android.base.jmportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.widget.EditText;

import com.eldero.appcore.AppState;
import com.eldero.model.entity.PushDetailsEntity;
import com.eldero.testing.AppDriver;
import com.eldero.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 注册、登录、改密码、静默重新登录被拒后的退出，对着替身服务器（它记着用户） */
public class AccountTest extends AppTest {

	/**
	 * This is the preferences file the app writes the user name and password to; the tests read it
	 * directly to see what login and logout left behind.
	 */
	private static SharedPreferences user() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("weimenhu", 0);
	}

	/** 起应用，越过闪屏，再从标签页打开 cls（第一版里没有哪里启动登录和改密码） */
	private static AppDriver open(Class<?> cls) {
		// Starts the app with its log going to System.out, taps through the splash screen, then
		// starts cls from the current activity; the 300 ms settles let each transition finish.
		AppDriver d = AppDriver.launch(System.out);
		d.tap("splash_filpin");
		d.settle(300);
		d.current().startActivity(new Intent(d.current(), cls));
		d.settle(300);
		return d;
	}

	/** 起应用，经注册界面注册一个用户 */
	private static AppDriver registered(String name, String password) {
		// Registration ends back on Login, as the first test asserts, so callers start their next
		// activity from there.
		AppDriver d = open(Register.class);
		d.type("register_mail_input", name);
		d.type("register_password_input", password);
		d.tap("register_btnRegister");
		d.settle(800);
		return d;
	}

	private static void logIn(AppDriver d, String name, String password) {
		d.type("userName_et", name);
		d.type("pwd_et", password);
		d.tapText("登录");
		d.settle(800);
	}

	@Test
	public void registersThenLogsInToTheTabs() {
		AppDriver d = open(Login.class);
		((Login) d.current()).regist(null);
		d.settle(300);
		assertTrue(d.current() instanceof Register);
		d.type("register_mail_input", "reader one@example.com");
		d.type("register_password_input", "secret1");
		// Ticking the checkbox shows the password as plain text, checked through the field's input
		// type flags.
		d.tap("checkbox");
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				((EditText) d.find("register_password_input")).getInputType());
		d.tap("register_btnRegister");
		d.settle(800);
		// "注册成功" is the registration success toast; after it the app is back on Login.
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(d.current() instanceof Login);

		logIn(d, "reader one@example.com", "secret1");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(d.current() instanceof HometabActivity);
		// A successful login saves the user name in preferences and sets AppState.loggedIn.
		assertEquals("reader one@example.com", user().getString("userName", ""));
		assertTrue(AppState.loggedIn);

		// 下次登录时预填存下的账号
		d.current().startActivity(new Intent(d.current(), Login.class));
		d.settle(300);
		assertEquals("reader one@example.com", ((EditText) d.find("userName_et")).getText().toString());
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersReason() {
		AppDriver d = registered("reader2", "secret2");
		d.current().startActivity(new Intent(d.current(), Login.class));
		d.settle(300);
		// The user is right but the password is wrong, so the toast carries the server's reason
		// and the screen stays on Login.
		logIn(d, "reader2", "secret9");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(d.current() instanceof Login);
	}

	@Test
	public void modifyPwdChecksTheOldPasswordChangesItAndLogsOut() {
		AppDriver d = registered("reader3", "secret3");
		d.current().startActivity(new Intent(d.current(), ModifyPwd.class));
		d.settle(300);

		// The first submit has a wrong old password. The second has the right one but a
		// five-character new password, which is refused by the six-character minimum. Both toasts
		// are asserted without a settle.
		d.type("register_password_input", "secret0");
		d.type("new_password_input", "changed3");
		d.tapText("提交");
		assertEquals("原密码不正确", ShadowToast.getTextOfLatestToast());
		d.type("register_password_input", "secret3");
		d.type("new_password_input", "short");
		d.tapText("提交");
		assertEquals("密码长度不得小于6位", ShadowToast.getTextOfLatestToast());

		d.type("new_password_input", "changed3");
		d.tapText("提交");
		d.settle(800);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		// A successful change removes the stored password and clears loggedIn, so the user is
		// logged out.
		assertFalse(user().contains("userPassword"));
		assertFalse(AppState.loggedIn);

		// 服务器那边换成了新密码
		d.current().startActivity(new Intent(d.current(), Login.class));
		d.settle(300);
		logIn(d, "reader3", "changed3");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginFromAPushGoesOnToThePushedItem() {
		AppDriver d = registered("reader4", "secret4");
		PushDetailsEntity item = new PushDetailsEntity();
		item.setInfoId("1001");
		item.setInfoTitle("市政府召开常务会议");
		item.setClassficationId("101");
		// With "from"="push" and a PushDetailsEntity, Login goes on to Content after success
		// instead of to the tabs; Content gets "from"="infoPushContent" and the item as
		// "resEntity".
		d.current().startActivity(new Intent(d.current(), Login.class).putExtra("from", "push").putExtra("pushEntity", item));
		d.settle(300);
		logIn(d, "reader4", "secret4");
		assertTrue(d.current() instanceof Content);
		assertEquals("infoPushContent", d.current().getIntent().getStringExtra("from"));
		assertEquals("1001", ((PushDetailsEntity) d.current().getIntent().getSerializableExtra("resEntity")).getInfoId());
	}

	@Test
	public void refusedSilentReLoginOffersLogout() {
		// The preferences are filled with credentials the server does not know before launch, so
		// the startup login is refused and a dialog offers to log out.
		user().edit().putString("userName", "nobody").putString("userPassword", "gone12").commit();
		AppDriver d = AppDriver.launch(System.out);
		d.settle(800);
		assertTrue(d.texts().contains("账号或密码已失效，请退出登录"));
		d.tapText("确定");
		d.settle(300);
		assertTrue(AppState.loggedOut);
		// Confirming the logout drops the password but keeps the user name.
		assertFalse(user().contains("userPassword"));
		assertEquals("nobody", user().getString("userName", ""));
	}
}
