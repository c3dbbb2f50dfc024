/*
 * Checks each screen the program shows by clicking where its buttons are and reading the listing
 * that the screen line prints: the menu with its five items and its music, the level picker that
 * opens only levels up to levelSaved, the level 1 game screen, help and credits, and exit ending a
 * separate run of the program. Menu items sit 52 apart at y 156, 208, 260, 312 and 364, and back
 * is at 640,448.
 */
package com.pelviza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ScreensTest extends WindowTest {
	@Test
	void menuOpensWithTitleItemsAndMusic() throws Exception {
		String screen = screen();
		assertTrue(out.toString().startsWith("music data/music.ogg playing"));
		assertTrue(screen.contains("title.png"));
		assertEquals(5, count(screen, "^Button bMenu\\d "));
		for (String item : new String[] {"PLAY", "SCORES", "HELP", "CREDITS", "EXIT"})
			assertEquals(1, count(screen, "^Label lblBMenu\\d .* " + item + "$"), item);
	}

	@Test
	void levelsUpToTheHighestReachedAreOpen() throws Exception {
		game.levelSaved = 3;
		send("click 400 156");
		assertEquals("levels", game.status);
		String screen = screen();
		// 30 level buttons plus back make 31.
		assertEquals(31, count(screen, "^Button "));
		assertEquals(1, count(screen, "^Label lblBLevel2 .* 3$"));
		// The 27 levels from 4 to 30 show no number.
		assertEquals(27, count(screen, "^Label lblBLevel\\d+ \\S+ \\S+ $"));
		// Level buttons step 58 across from 254 for level 1, so 428 is level 4, still closed, and
		// 370 is level 3.
		send("click 428 123");
		assertEquals("levels", game.status);
		send("click 640 448");
		assertEquals("menu", game.status);
		send("click 400 156", "click 370 123");
		assertEquals("game", game.status);
		assertEquals(3, game.level);
	}

	@Test
	void aLevelOpensTheGame() throws Exception {
		playLevelOne();
		assertEquals("game", game.status);
		int balls = 0;
		for (int i = 0; i < game.masField.size; i++)
			if (game.masField.get(i).visible) balls++;
		// Rows 0 to 4 of 11 cells make 55 balls.
		assertEquals(5 * 11, balls);
		String screen = screen();
		assertEquals(balls, count(screen, "^Image imgItem"));
		assertEquals(2 * 20 + 2 * 11, count(screen, "^Image imgBorder "));
		for (String name : new String[] {"imgGunBase", "imgBall", "imgBallNext", "BPause", "BMusic", "BSound", "BShoot", "bMenu"})
			assertEquals(1, count(screen, "^\\w+ " + name + " "), name);
		for (String text : new String[] {"Level: 1", "Time: 21", "Score: 0", "Balls: 30", "Lives: 3"})
			assertEquals(1, count(screen, "^Label .* " + text + "$"), text);
	}

	@Test
	void helpAndCreditsShowTheirText() throws Exception {
		send("click 400 260");
		assertTrue(screen().contains(" Attach 3 and more bubbles to remove them.\n"));
		send("click 640 448", "click 400 312");
		assertTrue(screen().contains(" Ivan Petrov (c) 2011\n"));
		send("click 640 448");
		assertEquals("menu", game.status);
	}

	@Test
	void exitEndsTheProgram() throws Exception {
		// Exit is checked in a separate JVM, started as the desktop program with this class path
		// and the temporary home, so the test can watch that process end and read its exit code.
		Process program = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
			System.getProperty("java.class.path"), "-Duser.home=" + home, "com.pelviza.SmartBubblesDesktop").start();
		// Closing the input means a program still running would read the end and quit; no Button
		// in the output shows that the screen line after EXIT never ran.
		program.getOutputStream().write("click 400 364\nscreen\n".getBytes(StandardCharsets.UTF_8));
		program.getOutputStream().close();
		assertTrue(program.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, program.exitValue());
		assertFalse(new String(program.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Button"));
	}
}
