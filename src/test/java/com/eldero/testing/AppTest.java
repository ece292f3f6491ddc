/*
 * Base for Robolectric tests: ensures the test server once per test class, and after every test
 * closes the static database helper and resets its field to null.
 */
package com.eldero.testing;

import com.eldero.model.dao.DatabaseOpenHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * 测试的底子：应用（Application）在测试方法之前就建好了，所以替身服务器的地址在 @BeforeClass 里设好；
 * Robolectric 每个测试给一个新的应用和新的数据目录，而应用的数据库单例会留着上一个的，测完清掉。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void server() {
		TestServer.ensure();
	}

	@After
	public void closeDatabase() {
		DatabaseOpenHelper helper = ReflectionHelpers.getStaticField(DatabaseOpenHelper.class, "dbHelper2");
		if (helper != null) {
			helper.close();
		}
		// Runs whether or not a helper existed, so each test begins with the field null.
		ReflectionHelpers.setStaticField(DatabaseOpenHelper.class, "dbHelper2", null);
	}
}
