/*
 * Checks the common helpers: that LibPage publishes page locators into the white board; the
 * board's owner, GLOBAL fallback, resolution and evaluation rules; and how ScenarioLogger reports
 * messages and screenshots into a scenario. The scenario is a dynamic proxy that records the first
 * argument of each call that has arguments and answers every call with its name.
 */
package com.github.dormevel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.github.dormevel.superglue.WebDriverFactory;

import cucumber.api.Scenario;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.Test;
import org.openqa.selenium.WebDriver;

public class CommonTest {

	private final WhiteBoard board = WhiteBoard.getInstance();

	@Test
	public void libPagePublishesEveryPageOfItsFiles() {
		// LIB_PAGE names examples/pages/home.json and results.json.
		LibPage.getInstance();
		assertEquals("css=input[name=q] css=.result", board.resolve("anyone", "${LIB_PAGE_home.search} ${LIB_PAGE_results.first}"));
	}

	@Test
	public void whiteBoardRules() {
		board.putString("GLOBAL", "k", "global");
		board.putString("o1", "k", "own");
		// Owner o1's own value wins over GLOBAL, and an unknown reference is kept as written.
		assertEquals("own ${unknown}", board.resolve("o1", "${k} ${unknown}"));
		// Owner o2 has no k, so GLOBAL's value is used.
		assertEquals("global", board.resolve("o2", "${k}"));

		assertEquals("own", board.innerResolveOrSelf("o1", "${k}"));
		assertEquals("a${k}", board.innerResolveOrSelf("o1", "a${k}"));
		assertEquals("${unknown}", board.innerResolveOrSelf("o1", "${unknown}"));

		assertTrue(board.evaluate("o1", "'${k}' == 'own'"));
		assertFalse(board.evaluate("o2", "'${k}' == 'own'"));
		// A result that is not Boolean, here the number 2, counts as false.
		assertFalse(board.evaluate("o1", "1 + 1"));

	}

	@Test
	public void scenarioLoggerWritesIntoTheReport() {
		// A scenario named "My scenario" that keeps what is written, and PNG for an embedded screenshot.
		List<String> report = new ArrayList<>();
		Scenario scenario = (Scenario) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Scenario.class}, (proxy, method, args) -> {
			if (null != args) {
				// Only three bytes from offset 1 of embedded data are recorded, enough to tell the
				// image type.
				report.add(args[0] instanceof byte[] ? new String((byte[]) args[0], 1, 3) : (String) args[0]);
			}
			return "My scenario";
		});
		WebDriver driver = WebDriverFactory.getInstance().getWebDriver(null);
		ScenarioLogger logger = new ScenarioLogger(scenario, Logger.getLogger(getClass()), driver);
		logger.warn("careful");
		logger.write("plain");
		logger.highlight("look here");
		// The flag is set only around the error call, and the expected report holds screenshots
		// only after that call.
		System.setProperty("ScenarioLogger.takeScreenshot", "TRUE");
		logger.error("Login failed: bad pwd!");
		System.clearProperty("ScenarioLogger.takeScreenshot");
		WebDriverFactory.getInstance().quitWebDriver(driver);

		// The scenario name with its space turned into an underscore, then a timestamp of the
		// shape yyyyMMdd_HHmmss_SSS.
		String name = "My_scenario_\\d{8}_\\d{6}_\\d{3}_";
		assertTrue(String.join("|", report).matches("\r\nWARN: careful\\|plain\\|\r\nHIGHLIGHT: look here\\|\\[Placeholder for screenshot: " + name
				+ "look_here\\]\\|\r\nERROR: Login failed: bad pwd!\\|" + name + "Login_failed_bad_pwd\\|PNG\\|" + name + "Login_failed_bad_pwd\\|PNG"));
		// Both screenshots carry the one name.
		assertEquals(report.get(5), report.get(7));
	}
}
