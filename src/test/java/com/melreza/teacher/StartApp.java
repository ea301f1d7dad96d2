package com.melreza.teacher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (mvn -q test-compile exec:exec@start): starts the API replacement and launches
 * the launcher activity under Robolectric through {@link StartTest}, which prints each screen.
 */
public class StartApp {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartTest.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.out.println(result.wasSuccessful() ? "Started: Loading -> Guide -> Home." : "The start failed.");
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
