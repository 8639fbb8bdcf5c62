/*
 * Drives the main menu of the headless game by clicking actors found by name, then checks the
 * screen switches, stored preferences and outgoing calls each button makes. Calls that would leave
 * the process, such as opening an address or exiting, go through record, a reflective proxy
 * swapped into Gdx.net or Gdx.app that logs them in calls. restore puts the real objects back and
 * resets the static flags, purchase provider and share listener that tests set, since statics
 * outlive a single test.
 */
package com.galtara.bubbles.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.galtara.bubbles.HeadlessGame.find;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galtara.billing.UnpaidBilling;
import com.galtara.bubbles.Events;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.HeadlessGame;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.popup.SettingsPopup;
import com.galtara.bubbles.services.DeviceInfo;
import com.galtara.bubbles.services.PurchaseService;

public class MainMenuScreenTest {

	/**
	 * The address that both the menu's rate button and the rate-us screen are expected to open.
	 */
	private static final String STORE = "http://play.google.com/store/apps/details?id=com.bubbles.main";
	/**
	 * One entry per recorded call: its first argument, or the method name when it takes none; the
	 * share listener adds its own entry.
	 */
	private final List<String> calls = new ArrayList<>();
	/**
	 * Kept only when a test swaps in a recorder, so restore leaves the platform objects alone
	 * otherwise.
	 */
	private Application realApp;
	private Net realNet;

	@After
	public void restore() {
		if (realApp != null) Gdx.app = realApp;
		if (realNet != null) Gdx.net = realNet;
		GameConstants.settingsEnabled = false;
		GameConstants.shareEnabled = false;
		PurchaseService.instance = null;
		Events.listener = null;
	}

	@Test
	public void startShowsTheMenuButtons() {
		HeadlessGame.start();
		assertTrue(HeadlessGame.screen() instanceof MainMenuScreen);
		for (String button : new String[]{"main/play-btn", "main/adsfree-btn", "main/rate-btn", "main/audio-on-btn"})
			assertNotNull(button, find(button));
		// With the settings and share flags off, as restore leaves them, neither button is built.
		assertNull(find("settings-menu/gear"));
		assertNull(find("social/share-btn"));
	}

	@Test
	public void playOpensTheLevelSelectAndALevelStarts() {
		HeadlessGame.start();
		HeadlessGame.click(find("main/play-btn"));
		assertTrue(HeadlessGame.screen() instanceof PuzzleMode);
		HeadlessGame.click(find("levels/level-new-btn"));
		HeadlessGame.frames(30);
		assertTrue(HeadlessGame.screen() instanceof GameScreenBase);
	}

	@Test
	public void adsFreeStaysUnpaidWithTheBillingStandIn() {
		HeadlessGame.start();
		// A provider whose purchase reports failure, so the click must leave the button on stage,
		// still tappable, with no free_ads key stored.
		PurchaseService.instance = new UnpaidBilling();
		Actor adsFree = find("main/adsfree-btn");
		HeadlessGame.click(adsFree);
		assertNotNull(adsFree.getStage());
		assertEquals(com.badlogic.gdx.scenes.scene2d.Touchable.enabled, adsFree.getTouchable());
		assertFalse(Prefs.getPrefs().contains("free_ads"));
	}

	@Test
	public void rateOpensTheStore() {
		HeadlessGame.start();
		recordNet();
		HeadlessGame.click(find("main/rate-btn"));
		assertEquals(1, calls.size());
		assertEquals(STORE, calls.get(0));
	}

	@Test
	public void soundButtonSwitchesAndHoldsAfterARestart() {
		HeadlessGame.start();
		HeadlessGame.click(find("main/audio-on-btn"));
		assertNotNull(find("main/audio-off-btn"));
		// Reads the preferences file straight from disk, named by device model under
		// target/test-prefs, so the check proves the value was written out; the default of true
		// makes a missing key fail as well.
		String file = new java.io.File("target/test-prefs", DeviceInfo.getModel()).getAbsolutePath();
		assertFalse(new HeadlessPreferences(Gdx.files.absolute(file)).getBoolean("SOUND", true));
	}

	@Test
	public void backOpensTheExitScreenNoReturnsYesQuits() {
		HeadlessGame.start();
		Screen menu = HeadlessGame.screen();
		back();
		assertTrue(HeadlessGame.screen() instanceof ExitScreen);
		HeadlessGame.click(find("exit/no-btn"));
		assertTrue(HeadlessGame.screen() instanceof MainMenuScreen);
		// No builds a fresh menu instead of returning to the old instance.
		assertNotSame(menu, HeadlessGame.screen());
		back();
		realApp = Gdx.app;
		// exit takes no arguments, so record logs its name, and a single entry means Yes exited
		// once.
		Gdx.app = record(Application.class, realApp, "exit");
		HeadlessGame.click(find("exit/yes-btn"));
		assertEquals(1, calls.size());
	}

	@Test
	public void rateUsScreenButtonsReturnToTheGivenScreen() {
		HeadlessGame.start();
		recordNet();
		Screen menu = new MainMenuScreen();
		// Each RateUsScreen must return to the exact screen passed to it, checked with assertSame.
		HeadlessGame.host.setScreen(new RateUsScreen(menu));
		HeadlessGame.click(find("rate/later-btn"));
		assertSame(menu, HeadlessGame.screen());
		// Later returns without opening anything.
		assertTrue(calls.isEmpty());
		menu = new MainMenuScreen();
		HeadlessGame.host.setScreen(new RateUsScreen(menu));
		HeadlessGame.click(find("rate/rate-us-btn"));
		assertSame(menu, HeadlessGame.screen());
		assertEquals(STORE, calls.get(0));
		// Rating also stores RATED in preferences.
		assertTrue(Prefs.getPrefs().getBoolean("RATED"));
	}

	@Test
	public void gearOpensTheSettingsPopup() {
		GameConstants.settingsEnabled = true;
		HeadlessGame.start();
		HeadlessGame.click(find("settings-menu/gear"));
		// The sound button sits in the popup's panel, two parents below the popup itself.
		SettingsPopup popup = (SettingsPopup) find("settings-menu/sound_on_btn").getParent().getParent();
		assertTrue(popup.isShowing());
		HeadlessGame.click(find("settings-menu/sound_on_btn"));
		assertFalse(Prefs.isSoundOn());
		// The menu's audio button follows the popup's sound toggle.
		assertNotNull(find("main/audio-off-btn"));
		HeadlessGame.click(find("settings-menu/colorblind_st_off"));
		assertTrue(Prefs.isColorBlind());
		// Clicking the panel's first child closes the popup, and its buttons are no longer found.
		HeadlessGame.click(popup.panel.getChild(0));
		assertFalse(popup.isShowing());
		assertNull(find("settings-menu/sound_off_btn"));
		HeadlessGame.click(find("settings-menu/gear"));
		// With the popup open, back closes it and stays on the menu; only a second back reaches
		// the exit screen.
		back();
		assertFalse(popup.isShowing());
		assertTrue(HeadlessGame.screen() instanceof MainMenuScreen);
		back();
		assertTrue(HeadlessGame.screen() instanceof ExitScreen);
	}

	@Test
	public void shareTriggersTheShareEvent() {
		GameConstants.shareEnabled = true;
		HeadlessGame.start();
		// Share is heard through the static Events.listener, which restore clears.
		Events.listener = () -> calls.add("share");
		HeadlessGame.click(find("social/share-btn"));
		assertEquals(1, calls.size());
	}

	private void back() {
		((BaseScreen) HeadlessGame.screen()).stage.keyUp(Input.Keys.BACKSPACE);
		HeadlessGame.frame();
	}

	private void recordNet() {
		// Saved for restore, then openURI is routed into calls.
		realNet = Gdx.net;
		Gdx.net = record(Net.class, realNet, "openURI");
	}

	/** A stand-in that records the named call's first argument and passes every other call on. */
	@SuppressWarnings("unchecked")
	private <T> T record(Class<T> type, T real, String method) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
			// Every other method is forwarded to the real object with its arguments.
			if (!m.getName().equals(method)) return m.invoke(real, args);
			calls.add(args == null ? method : String.valueOf(args[0]));
			// The recorded call does nothing else: boolean methods such as openURI report success,
			// and void ones such as exit get null.
			return m.getReturnType() == boolean.class ? true : null;
		});
	}

}
