/*
 * Runs one named test from a SIDE project, given either as JSON text or as a file that
 * StringTools.readOrReturn reads. The JSON is parsed into an SiModel and executed through
 * SiContext. Its browser factory hands out this scenario's login driver and quits drivers through
 * WebDriverFactory. After the run, every SI variable is copied into the WhiteBoard as a string for
 * this scenario's owner.
 */
package com.github.dormevel.glue;

import com.github.dormevel.common.EasyJson;
import com.github.dormevel.common.ScenarioLogger;
import com.github.dormevel.common.StringTools;
import com.github.dormevel.common.WhiteBoard;
import com.github.dormevel.si.SiContext;
import com.github.dormevel.si.model.SiModel;
import com.github.dormevel.superglue.Login;
import com.github.dormevel.superglue.WebDriverFactory;
import com.github.dormevel.web.IWebDriverFactory;

import cucumber.api.Scenario;
import cucumber.api.java.Before;
import cucumber.api.java.en.Given;

import java.util.Map;

import org.apache.log4j.Logger;
import org.junit.Assert;
import org.openqa.selenium.WebDriver;

public class SiStepDefinition {

	public final static Logger log = Logger.getLogger(SiStepDefinition.class.getName());

	private ScenarioLogger scenarioLogger = null;
	private Scenario scenario;
	private String owner;

	/**
	 * The options map passed by SiContext is ignored; every request gets the driver from
	 * Login.login for this scenario.
	 */
	private WebDriver driver() {
		return Login.login(scenario, null);
	}

	@Before
	public void before(Scenario scenario) {
		this.scenario = scenario;
		owner = scenario.getId();
	}

	@Given("^test \"([^\"]*)\" in SIDE project \"([^\"]*)\" is executed$")
	public void testInSIDEProjectIsExecuted(String testName, String projectStringOrFile) throws Throwable {
		testName = WhiteBoard.getInstance().resolve(owner, testName);
		Assert.assertNotNull(testName);
		projectStringOrFile = WhiteBoard.getInstance().resolve(owner, projectStringOrFile);
		Assert.assertNotNull(projectStringOrFile);
		String projectString = StringTools.readOrReturn(projectStringOrFile);
		// A second resolve applies WhiteBoard substitution to the project contents themselves, not
		// just to the name or path given in the step.
		projectString = WhiteBoard.getInstance().resolve(owner, projectString);
		Assert.assertNotNull(projectString);

		SiModel model = EasyJson.readValue(projectString, SiModel.class);


		SiContext si = new SiContext(model, new IWebDriverFactory() {
			@Override
			public WebDriver getWebDriver(Map<String, ?> options) {
				return driver();
			}
			
			@Override
			public void quitWebDriver(WebDriver webDriver) {
				WebDriverFactory.getInstance().quitWebDriver(webDriver);
			}
		});

		try {
			si.getTestByName(testName).run();
		} finally {
			Map<String, Object> siVars = si.getVars();
			for (String key : siVars.keySet()) {
				Object value = siVars.get(key);
				// A null value is stored as an empty string; other values use toString.
				WhiteBoard.getInstance().putString(owner, key, null == value ? "" : value.toString());
			}
		}
	}
}
