package com.galtara.bubbles.screens;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.galtara.bubbles.HeadlessGame;

public class MainMenuScreenTest {

	@Test
	public void startShowsTheMainMenu() {
		HeadlessGame.start();
		assertTrue(HeadlessGame.screen() instanceof MainMenuScreen);
	}

}
