/*
 * Builds a group of CategorySpinner objects of a class named at runtime and wires them so each
 * spinner observes every other one. createSpinners sizes the array from the names, fills it
 * through reflection, then links the spinners. Any reflection failure is logged and turned into a
 * RuntimeException. The factory is a lazily created singleton that reset discards.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;

import com.jalnetec.app.util.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class CategorySpinnerFactory {
	private static CategorySpinnerFactory instance = null;

	private CategorySpinnerFactory() {
	}

	/**
	 * Requires the class to declare a constructor taking (Context, String). Spinner i is built
	 * with names[i], so names must be at least as long as spinners.
	 */
	private void instantiateSpinners(String spinnerClassName, CategorySpinner spinners[], String names[],
			Context ctx)
			throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		Class spinnerClass = Class.forName(spinnerClassName);
		Class argTypes[] = new Class[] {android.content.Context.class, java.lang.String.class};
		Constructor spinnerCtr = spinnerClass.getDeclaredConstructor(argTypes);
		for (int i = 0; i < spinners.length; i++) {
			Object objArgs[] = new Object[] {ctx, names[i]};
			spinners[i] = (CategorySpinner) spinnerCtr.newInstance(objArgs);
		}

	}

	/**
	 * Every ordered pair of distinct spinners is linked, so n spinners get n*(n-1) observer
	 * registrations. For 3 spinners that is 6, and no spinner observes itself.
	 */
	private void linkSpinners(CategorySpinner spinners[]) {
		for (int i = 0; i < spinners.length; i++) {
			for (int j = 0; j < spinners.length; j++) {
				if (i != j) {
					spinners[i].addObserver(spinners[j]);
				}
			}
		}
	}

	/**
	 * The next getInstance call creates a fresh factory.
	 */
	public static void reset() {
		CategorySpinnerFactory.instance = null;
	}

	public static synchronized CategorySpinnerFactory getInstance() {
		if (CategorySpinnerFactory.instance == null) {
			CategorySpinnerFactory.instance = new CategorySpinnerFactory();
		}
		return CategorySpinnerFactory.instance;
	}

	/**
	 * An empty names array yields an empty array with no links.
	 */
	public CategorySpinner[] createSpinners(String spinnerClassName, Context ctx, String names[]) {
		try {
			CategorySpinner spinners[] = new CategorySpinner[names.length];
			instantiateSpinners(spinnerClassName, spinners, names, ctx);
			linkSpinners(spinners);
			return spinners;
		} catch (ClassNotFoundException e) {
			Logger.log(e);
			throw new RuntimeException("Exception Happened Here!");
		} catch (SecurityException e) {
			Logger.log(e);
			throw new RuntimeException("Exception Happened Here!");
		} catch (NoSuchMethodException e) {
			Logger.log(e);
			throw new RuntimeException("Exception Happened Here!");
		} catch (IllegalArgumentException e) {
			Logger.log(e);
			throw new RuntimeException("Exception Happened Here!");
		} catch (InstantiationException e) {
			Logger.log(e);
			throw new RuntimeException("Exception Happened Here!");
		} catch (IllegalAccessException e) {
			Logger.log(e);
			throw new RuntimeException("Exception Happened Here!");
		} catch (InvocationTargetException e) {
			Logger.log(e);
			throw new RuntimeException("Exception Happened Here!");
		}
	}
}
