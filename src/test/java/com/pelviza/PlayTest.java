/*
 * Drives level 1 through the program's input lines and checks play as the player sees it: aiming,
 * a matching shot, balls that drop, the timed slide of the field and lost lives, the end of a
 * level and of the game, the pause, music and sound buttons, the score table across restarts, and
 * the level keys. Each test starts on a new level 1 field, then sets colours and counters on game
 * directly, so that one shot or a run of frames reaches the case under test.
 */
package com.pelviza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayTest extends WindowTest {
	@BeforeEach
	void levelOne() throws InterruptedException {
		playLevelOne();
	}

	/** Readies a shot straight up that sticks in cell 60, under cells 49 and 50, in colour 0. */
	void shotUnder49And50() {
		// Every other ball gets colour 1, so only the shot and cells 49 and 50 share colour 0 and
		// nothing else can join the match.
		fill(1);
		paint(0, 49, 50);
		game.objBall.type = 0;
		game.objBallNext.type = 2;
	}

	@Test
	void touchesAboveTheGunAim() throws Exception {
		send("touch 600 280");
		assertEquals(45, game.gunAngle, 0.01);
		// The ball sits 100 from x 308 along the aim, so at 45 degrees it is at 308 + 70.71 =
		// 378.71.
		assertEquals(308 + 100 * Math.sin(Math.PI / 4), game.objBall.x, 0.01);
		send("drag 400 100", "release");
		assertEquals(0, game.gunAngle, 0.01);
	}

	@Test
	void aShotMatchesThreeAndTheNextBallComesUp() throws Exception {
		shotUnder49And50();
		send("click 160 420", "frames 30");
		// 9 is 3 squared for three removed balls, the same form as the first term in the next
		// test; 27 is level 1's 30 less those 3.
		assertEquals(9, game.score);
		assertEquals(27, game.countBallsLeft);
		for (int cell : new int[] {49, 50, 60})
			assertFalse(game.masField.get(cell).visible);
		assertEquals(2, game.objBall.type);
		assertEquals(3, count(screen(), "^Label lblScore\\d .* 3$"));
	}

	@Test
	void hangingBallsDropAndABigShotShowsTheBanner() throws Exception {
		shotUnder49And50();
		// Colour 0 now runs from 49 to 52, so the shot removes five; 61 and 62 hang under 50 to 52
		// and drop, giving 5 squared plus 10 times 2 squared = 65.
		paint(0, 51, 52);
		paint(1, 61, 62);
		send("click 160 420", "frames 30");
		assertEquals(1 * 5 * 5 + 1 * 10 * 2 * 2, game.score);
		assertTrue(screen().contains("Image imgTextResult "));
		// 60 more frames let 61 and 62 finish falling.
		send("frames 60");
		assertFalse(game.masField.get(61).visible || game.masField.get(62).visible);
	}

	@Test
	void timeSlidesTheFieldAndRow12CostsALife() throws Exception {
		// Time starts at 21 and each frame lasts 1/60 s, so 61 frames take one second off it.
		send("frames 61");
		assertEquals(20, game.countSec);
		game.masField.get(25).visible = false;
		// After the slide each ball is 11 cells on, one row down: old row 4 fills row 5, and the
		// hidden cell 25 is now 36.
		send("frames 1240");
		assertEquals(21, game.countSec);
		for (int cell = 55; cell < 66; cell++)
			assertTrue(game.masField.get(cell).visible);
		assertFalse(game.masField.get(36).visible);
		// Cell 121 starts row 11, and with countSec at 1 the next slide moves it into row 12.
		paint(1, 11 * 11);
		game.countSec = 1;
		send("frames 61");
		assertEquals(2, game.lives);
		assertFalse(game.masField.get(5 * 11).visible);
		game.lives = 0;
		game.score = 120;
		paint(1, 11 * 11);
		game.countSec = 1;
		send("frames 61");
		// With no lives left, that loss ends the game on the scores screen, which lists the 120.
		assertEquals("scores", game.status);
		assertTrue(screen().contains(" 120\n"));
	}

	@Test
	void theLevelsQuotaShowsTheSplashAndNextStartsTheNextLevel() throws Exception {
		// Level 1 asks for 30 balls, so 27 plus this shot's 3 completes it.
		game.countBalls = 27;
		shotUnder49And50();
		send("click 160 420", "frames 30");
		assertTrue(game.paused);
		assertEquals(1, count(screen(), "^Label lblSplashScore .* Score: 9$"));
		send("click 400 288");
		assertEquals(2, game.level);
		assertFalse(game.paused);
		assertTrue(screen().contains(" Level: 2\n"));
		send("quit");
		// The level reached is kept in the preferences under the temporary home, so the new window
		// reads 2.
		launch();
		assertEquals(2, game.levelSaved);
		playLevelOne();
		game.level = 30;
		// At level 30 the quota is 175, and 172 + 3 finishes the last level.
		game.countBalls = 172;
		shotUnder49And50();
		send("click 160 420", "frames 30", "click 400 288");
		assertEquals("end", game.status);
		assertTrue(screen().contains("textEnd.png"));
		send("click 640 448");
		// The home starts with no saved scores, so the score entered from the end screen heads the
		// table.
		assertEquals(game.score, game.masScores.get(0).score);
	}

	@Test
	void pauseMusicAndSoundToggle() throws Exception {
		String printed = send("click 595 31", "click 642 31", "click 689 31");
		assertTrue(game.paused);
		assertTrue(game.soundPlay);
		String click = "sound data/sounds/menuSelect.wav\n";
		// The music stops between the first click and the second.
		assertEquals(click + "music data/music.ogg stopped\n" + click + click, printed);
		// Resuming starts the music again.
		assertTrue(send("click 595 31").endsWith("music data/music.ogg playing\n"));
		assertFalse(game.paused);
		send("click 642 31", "click 689 31", "click 595 31", "click 595 31");
		assertFalse(game.soundPlay);
		assertFalse(game.music.isPlaying());
		// With sound off, the sound button shows the region at 64,0 of its image.
		assertTrue(screen().contains("Button BSound 668,10 42x42 ButtonSound.png 64,0"));
	}

	@Test
	void scoresAreEnteredAndSurviveARestart() throws Exception {
		game.score = 500;
		send("click 640 448", "click 400 208");
		assertTrue(screen().matches("(?s).*Label place01 .*\nLabel player01 .*\nLabel score01 \\S+ \\S+ 500\n.*"));
		send("quit");
		launch();
		send("click 400 208");
		assertTrue(screen().contains("Label score01 480,130 33x22 500\n"));
	}

	@Test
	void keysZeroAndNineStepTheLevel() throws Exception {
		// In libGDX, key codes 7 and 16 are the 0 and 9 keys; two presses of 9 bring level 2 back
		// to 1.
		send("key 7");
		assertEquals(2, game.level);
		send("key 16", "key 16");
		assertEquals(1, game.level);
	}
}
