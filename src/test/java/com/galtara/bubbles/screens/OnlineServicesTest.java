/*
 * Each test starts a LocalGameServer on a port the system picks and points the JVM's
 * http.proxyHost and http.proxyPort at it, so the game's requests for any host name reach it.
 * Teardown stops it, clears the proxy properties and remote-config overrides, and deletes the
 * cached promo folder and the downloaded level file. A restart is simulated by clearing the
 * campaign list that CrossPromotionService keeps in memory, through reflection, and creating a new
 * GameHost, so only what the game stored on disk or in preferences survives. waitFor polls between
 * frames so that downloads can finish and post their results.
 */
package com.galtara.bubbles.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationLogger;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.GameNames;
import com.galtara.bubbles.HeadlessGame;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.games.BubbleBoardScreen;
import com.galtara.bubbles.popup.CrossPromotionPopup;
import com.galtara.bubbles.services.CrossPromotionService;
import com.galtara.bubbles.services.CrossPromotionService.CampaignOptions.CampaignMemoryConfig;
import com.galtara.bubbles.services.RemoteConfig;
import com.galtara.server.LocalGameServer;
import com.galtara.util.AnimatedImage;
import com.sun.net.httpserver.HttpServer;

/**
 * Cross promotion, level updates and level telemetry against the stand-in server, which the game
 * reaches as its HTTP proxy.
 */
public class OnlineServicesTest {

	private LocalGameServer server;
	/**
	 * The real Net, put back in teardown after startWithCampaigns swaps in a recorder.
	 */
	private Net net;
	/**
	 * Addresses passed to openURI, in call order.
	 */
	private final List<String> opened = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; port() reads back the one that was bound.
		server = new LocalGameServer(0, new File("stubs/server"));
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// Clears campaigns a previous test loaded, so waits for campaigns cannot pass on stale
		// state.
		forgetCampaigns();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// Overrides are static and would otherwise carry into the next test.
		RemoteConfig.getOverrides().clear();
		GameConstants.exitPromotionEnabled = false;
		if (net != null) Gdx.net = net;
		forgetCampaigns();
		Gdx.files.local("promo").deleteDirectory();
		Gdx.files.local(Assets.levelsFile).delete();
	}

	@Test
	public void campaignsDownloadAtStartAndStayCachedForARestartWithoutTheServer() throws Exception {
		startWithCampaigns();
		// With the server stopped first, the restart can only find campaigns in the local cache.
		server.stop();
		forgetCampaigns();
		// Tags the app-start promotion so the restarted menu has a campaign to show.
		RemoteConfig.getOverrides().put("CROSSPROMOTION_APP_START_TAG_KEY_STRING", "spring");
		GameHost restarted = new GameHost();
		restarted.create();
		assertNotNull(CrossPromotionService.getRandomCampaign("frogs"));
		// the app start shows the campaign of its tag over the menu
		assertTrue(find(((MainMenuScreen) restarted.getScreen()).getViewport(), CrossPromotionPopup.class).isShowing());
	}

	@Test
	public void aDueGameStartShowsTheAnimatedCampaignAndATapOpensItsAddress() throws Exception {
		// The interval and tag overrides make the game-start promotion due for the frogs campaign.
		RemoteConfig.getOverrides().put("CROSSPROMOTION_GAME_START_INTERVAL_KEY_LONG", "1");
		RemoteConfig.getOverrides().put("CROSSPROMOTION_GAME_START_TAG_KEY_STRING", "frogs");
		startWithCampaigns();
		// a new player's first game start shows none
		assertNull(find(play().controller, AnimatedImage.class));
		// The second game start shows it.
		AnimatedImage promo = find(play().controller, AnimatedImage.class);
		// The current frame's region, kept to show that later frames change it.
		Object frame = ((TextureRegionDrawable) promo.getDrawable()).getRegion();
		Thread.sleep(400); // the dialog takes taps after 0.3 s
		HeadlessGame.frames(20);
		// A different region after 20 frames shows that the image animates.
		assertNotSame(frame, ((TextureRegionDrawable) promo.getDrawable()).getRegion());
		HeadlessGame.click(promo);
		// The opened address is the frogs campaign's target from the server's list, with further
		// referrer parameters appended.
		assertEquals("market://details?id=frogs&referrer=utm_source%3Dunknown%26utm_campaign%3Dfrogs_frogs", opened.get(0));
	}

	@Test
	public void theExitScreenShowsACampaignThatOpensOnTap() throws Exception {
		GameConstants.exitPromotionEnabled = true; // the flag that turns the exit promotion on
		RemoteConfig.getOverrides().put("CROSSPROMOTION_APP_EXIT_TAG_KEY_STRING", "frogs");
		startWithCampaigns();
		((MainMenuScreen) HeadlessGame.screen()).stage.keyUp(Input.Keys.BACK);
		HeadlessGame.frame();
		// The campaign image is searched for in the exit screen's whole actor tree.
		HeadlessGame.click(find(((ExitScreen) HeadlessGame.screen()).stage.getRoot(), AnimatedImage.class));
		// Only the prefix is checked, which names the frogs campaign.
		assertTrue(opened.get(0).startsWith("market://details?id=frogs&"));
	}

	@Test
	public void aWadUrlDownloadsTheLevelsWhichStayAfterARestart() throws Exception {
		// The host does not exist; the proxy setting sends the request to the server, which serves
		// levels.wad from its folder.
		RemoteConfig.getOverrides().put("wad_url", "http://levels.example/levels.wad");
		startWithCampaigns();
		// the served file has 3 puzzle levels, the shipped one 5
		waitFor(() -> Assets.levelsWad.getPositionCount(0) == 3);
		// With the server gone, the restart can only get its 3 levels from the local copy that
		// teardown deletes.
		server.stop();
		new GameHost().create();
		assertEquals(3, Assets.levelsWad.getPositionCount(0));
	}

	@Test
	public void aLostLevelPostsItsResultLine() throws Exception {
		startWithCampaigns();
		((BubbleBoardScreen) play().gameMode).onLevelLost();
		// The line can arrive after onLevelLost returns, so the test waits until the server has
		// kept one.
		waitFor(() -> !server.levelEvents.isEmpty());
		// The line holds the level name, the mode key, a number and the outcome, followed by
		// labelled groups for shots, roof moves, pops and falls.
		assertEquals(Assets.levelSettings.name + "," + GameNames.PUZZLE.key + ",1,lose,shots,0,0,roof_moves,0,0,pops,1,0,falls,1,0",
				server.levelEvents.get(0));
	}

	@Test
	public void anErrorAnswerKeepsTheCachedCampaigns() throws Exception {
		startWithCampaigns();
		// A second HTTP server that answers every request with 503 and a JSON error body.
		HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		busy.createContext("/", exchange -> {
			byte[] body = "{\"error\":\"busy\"}".getBytes();
			exchange.sendResponseHeaders(503, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		busy.start();
		// Pointing the proxy port at it sends the next requests there instead.
		System.setProperty("http.proxyPort", String.valueOf(busy.getAddress().getPort()));
		List<String> logged = new ArrayList<>();
		ApplicationLogger logger = Gdx.app.getApplicationLogger();
		// Captures log messages so the test can wait until the 503 has been seen.
		Gdx.app.setApplicationLogger(new HeadlessApplicationLogger() {
			@Override
			public void log(String tag, String message) {
				logged.add(message);
			}
		});
		CrossPromotionService.initFromServer();
		waitFor(() -> logged.contains("Http error code:503"));
		// Gives handling of the failed answer time to finish after it is logged, before the cache
		// is checked.
		Thread.sleep(300);
		// Restored before the assertions, which would skip these lines if they failed.
		Gdx.app.setApplicationLogger(logger);
		busy.stop(0);
		assertNotNull(CrossPromotionService.getRandomCampaign("frogs"));
		// The images downloaded earlier are still in the local promo folder.
		assertTrue(Gdx.files.local("promo").list().length > 0);
	}

	@Test
	public void anImageThatFailedDownloadsAtTheNextStartAndShows() throws Exception {
		startWithCampaigns();
		// as a start whose download of a second frogs image failed leaves the cache
		Json json = new Json();
		Array<CampaignMemoryConfig> configs = json.fromJson(Array.class, CampaignMemoryConfig.class,
				Prefs.getPrefs().getString("CrossPromotionService_PROMO_MEMORY_CONFIG"));
		// An image the server holds under spring, added to the frogs campaign as an address not
		// yet loaded.
		for (CampaignMemoryConfig config : configs)
			if (config.campaignName.equals("frogs")) config.unloadedUrls.add("http://promo.example/promo/spring/banner.png");
		// Written back so the restart reads the edited list.
		Prefs.getPrefs().putString("CrossPromotionService_PROMO_MEMORY_CONFIG", json.toJson(configs, Array.class, CampaignMemoryConfig.class));
		forgetCampaigns();
		new GameHost().create();
		// The address leaves the stored config once the restart has fetched it.
		waitFor(() -> !Prefs.getPrefs().getString("CrossPromotionService_PROMO_MEMORY_CONFIG").contains("spring/banner.png"));
		// Each of 30 random picks must have a loaded image, so any promo picked, including one
		// whose image came late, can be shown.
		for (int i = 0; i < 30; i++)
			assertNotNull(CrossPromotionService.getRandomCampaign("frogs").getRandomPromo().getImage());
	}

	@Test
	public void aLevelFileThatCouldNotBeWrittenDownloadsAgainAtTheNextResume() throws Exception {
		HeadlessGame.start();
		RemoteConfig.getOverrides().put("wad_url", "http://levels.example/levels.wad");
		new File(Assets.levelsFile).mkdir(); // the local file cannot be written
		// The failed write must surface as a GdxRuntimeException thrown out of a frame; waitFor(()
		// -> false) keeps running frames until it does, and it would end in an AssertionError if
		// the exception never came.
		assertThrows(GdxRuntimeException.class, () -> {
			HeadlessGame.host.resume();
			waitFor(() -> false);
		});
		// With the directory removed, the next resume can write the file, and the 3 served levels
		// load.
		new File(Assets.levelsFile).delete();
		HeadlessGame.host.resume();
		waitFor(() -> Assets.levelsWad.getPositionCount(0) == 3);
	}

	@Test
	public void gameStartPromotionsLeaveNoListenersBehind() throws Exception {
		HeadlessGame.start();
		play();
		// Counted after one game start, so the next two must add no listeners.
		int listeners = lifecycleListeners().size;
		play();
		play();
		assertEquals(listeners, lifecycleListeners().size);
	}

	/** Starts the game, waits for both campaigns and records the addresses the game opens. */
	private void startWithCampaigns() throws InterruptedException {
		HeadlessGame.start();
		// The server's promo folder holds both campaigns, and both must be loaded before tests use
		// them.
		waitFor(() -> CrossPromotionService.getRandomCampaign("spring") != null
				&& CrossPromotionService.getRandomCampaign("frogs") != null);
		net = Gdx.net;
		// openURI calls go into opened, whose add returns true as openURI's result; every other
		// call passes to the real Net.
		Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[]{Net.class},
				(proxy, method, args) -> method.getName().equals("openURI") ? opened.add((String) args[0]) : method.invoke(net, args));
	}

	private static GameScreenBase play() {
		// Puzzle level 1, shown for two frames before the caller inspects its controller or game
		// mode.
		GameScreenBase game = GameScreenFactory.createPuzzleOrDeluxe(1, true);
		HeadlessGame.host.setScreen(game);
		HeadlessGame.frames(2);
		return game;
	}

	@SuppressWarnings("unchecked")
	private static Array<LifecycleListener> lifecycleListeners() throws Exception {
		// Reads the headless application's private lifecycle listener list.
		Field listeners = HeadlessApplication.class.getDeclaredField("lifecycleListeners");
		listeners.setAccessible(true);
		return (Array<LifecycleListener>) listeners.get(Gdx.app);
	}

	/** What a restart of the program forgets. */
	private static void forgetCampaigns() throws Exception {
		// The static list of campaigns with loaded images, cleared in place through reflection.
		Field campaigns = CrossPromotionService.class.getDeclaredField("loadedImagesCampaigns");
		campaigns.setAccessible(true);
		((Array<?>) campaigns.get(null)).clear();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 300 rounds of a 10 ms sleep and a frame, about 3 s plus frame time; each frame
		// lets work posted to the app run.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			HeadlessGame.frame();
		}
		// Fails if the condition never held within the rounds.
		assertTrue(done.getAsBoolean());
	}

	private static <T extends Actor> T find(Group group, Class<T> type) {
		for (Actor actor : group.getChildren()) {
			// Depth-first in child order: a group's subtree is searched before its later siblings,
			// and the first match is returned.
			T found = type.isInstance(actor) ? type.cast(actor) : actor instanceof Group ? find((Group) actor, type) : null;
			if (found != null) return found;
		}
		return null;
	}
}
