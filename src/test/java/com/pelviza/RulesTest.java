/*
 * Calls the game's rule methods directly on the level 1 field and checks their results: which
 * neighbours CheckDelete joins, which balls CheckDrop sets falling, how SaveScores orders and
 * stores the table, which saved levels LoadInfo accepts, the counters StartUp sets for each level,
 * and when the gun and the flying ball ignore or follow input. Cell n lies in row n / 11, column n
 * % 11.
 */
package com.pelviza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules that play rests on, on a level 1 field: rows 0 to 4 full, 11 cells a row. */
class RulesTest extends WindowTest {
	@BeforeEach
	void levelOne() throws InterruptedException {
		playLevelOne();
	}

	/** The neighbours that CheckDelete joins to cell, when each in turn has the cell's colour. */
	Set<Integer> joined(int cell, int... neighbours) {
		Set<Integer> joined = new TreeSet<Integer>();
		for (int near : neighbours) {
			fill(1);
			paint(0, cell, near);
			// Each round starts with only the cell in masDelete and a zero count, so an earlier
			// round's match can't make the size 2.
			game.masDelete.clear();
			game.masDelete.add(game.masField.get(cell));
			game.countBallsNear = 0;
			game.CheckDelete(cell, 0);
			// A size of 2 means CheckDelete added the one neighbour that shares colour 0 to the
			// starting cell.
			if (game.masDelete.size == 2) joined.add(near);
		}
		return joined;
	}

	@Test
	void checkDeleteJoinsTheSixNeighboursOfEvenAndOddRows() {
		// Cell 27 is row 2 (even) column 5, cell 38 is row 3 (odd) column 5.
		assertEquals(Set.of(15, 16, 26, 28, 37, 38), joined(27, 15, 16, 17, 26, 28, 37, 38, 39));
		// Even row 2 reaches columns 4 and 5 in the rows above and below, while odd row 3 reaches
		// columns 5 and 6.
		assertEquals(Set.of(27, 28, 37, 39, 49, 50), joined(38, 26, 27, 28, 37, 39, 48, 49, 50));
		// Nothing joins across the ends of a row: cell 22 starts row 2 and cell 43 ends row 3.
		assertEquals(Set.of(), joined(22, 10, 21, 32));
		// Index arithmetic alone would reach 10, 21 and 32 from 22, and 33, 44 and 55 from 43, all
		// at the far end of a row, so none may join.
		assertEquals(Set.of(), joined(43, 33, 44, 55));
	}

	@Test
	void checkDropCascadesDownAndARefilledCellHolds() throws Exception {
		game.masField.get(15).visible = false;
		game.masField.get(16).visible = false;
		game.CheckDrop();
		Set<Integer> moving = new TreeSet<Integer>();
		for (int i = 0; i < game.masField.size; i++)
			if (game.masField.get(i).move) moving.add(i);
		// 27 has both cells above it empty; 37, 38 and 48 to 50 each have a falling ball among the
		// two above them, while 26 and 28 each keep one of theirs and stay.
		assertEquals(Set.of(27, 37, 38, 48, 49, 50), moving);
		assertEquals(6, game.countBallsDrop);
		send("frames 100");
		assertFalse(game.masField.get(27).visible);
		paint(1, 15, 16, 27);
		game.CheckDrop();
		// Once 15 and 16 above it are filled again, 27 is not set falling.
		assertFalse(game.masField.get(27).move);
	}

	@Test
	void saveScoresKeepsTheTopTenInOrder() {
		int[] table = {500, 300, 100};
		for (int i = 0; i < table.length; i++)
			game.masScores.get(i).score = table[i];
		GameObject old300 = game.masScores.get(1);
		game.score = 300;
		game.SaveScores();
		// The new 300 goes ahead of the old equal one, which moves down to third.
		assertSame(old300, game.masScores.get(2));
		int[] saved = {500, 300, 300, 100, 0, 0, 0, 0, 0, 0};
		// The preferences hold ten entries, scores1 to scores10, and the rest stay 0 from the
		// empty home.
		for (int i = 0; i < saved.length; i++)
			assertEquals(saved[i], game.prefs.getInteger("scores" + (i + 1)));
		List<GameObject> before = new ArrayList<GameObject>();
		for (int i = 0; i < game.masScores.size; i++)
			before.add(game.masScores.get(i));
		game.score = 0;
		// A score of 0 changes no entry and keeps the table at ten.
		game.SaveScores();
		for (int i = 0; i < before.size(); i++)
			assertSame(before.get(i), game.masScores.get(i));
		assertEquals(10, game.masScores.size);
	}

	@Test
	void loadInfoTakesASavedLevelFrom1To30Only() {
		// Values above 30 or below 1 fall back to level 1.
		for (int[] saved : new int[][] {{31, 1}, {0, 1}, {30, 30}}) {
			game.prefs.putInteger("level", saved[0]);
			game.LoadInfo();
			assertEquals(saved[1], game.levelSaved);
			assertEquals(saved[1], game.level);
		}
	}

	@Test
	void startUpSetsTheCountersOfTheLevel() {
		// level, seconds between slides, balls to remove
		for (int[] level : new int[][] {{1, 20, 30}, {2, 20, 35}, {30, 10, 175}}) {
			game.level = level[0];
			game.StartUp();
			// countSec is one above the seconds between slides, as the Time: 21 shown at level 1
			// agrees; the quotas fit 30 plus 5 for each level after the first, so 30 + 5 × 29 =
			// 175.
			assertEquals(level[1] + 1, game.countSec);
			assertEquals(level[2], game.countBallsLeft);
		}
	}

	@Test
	void theGunKeepsStillNearTheShootButtonBelowTheLineWhilePausedAndWhileABallFlies() throws Exception {
		// 150,400 is near the shoot button and 600,360 is below the line; neither touch turns the
		// gun.
		send("touch 150 400", "release", "touch 600 360", "release");
		game.paused = true;
		send("touch 600 280", "release");
		game.paused = false;
		// Once the shot is under way, the touch that aims at 45 degrees in PlayTest leaves the gun
		// at 0.
		send("click 160 420", "touch 600 280", "release");
		assertTrue(game.objBall.move);
		assertEquals(0, game.gunAngle);
	}

	@Test
	void theBallSticksInTheTopRowAndBouncesOffTheSideWalls() throws Exception {
		for (int i = 0; i < game.masField.size; i++)
			game.masField.get(i).visible = false;
		game.objBall.type = 3;
		// With the field empty, a straight shot rises to the top row and sticks in its middle
		// cell, 5.
		send("click 160 420", "frames 40");
		assertTrue(game.masField.get(5).visible);
		assertEquals(3, game.masField.get(5).type);
		send("touch 600 280", "release", "click 160 420", "frames 10");
		assertTrue(game.objBall.move);
		// The launch angle reads as 45 − 90 = −45, mirrored off a side wall to 180 − (−45) = 225.
		assertEquals(180 - (45 - 90), game.objBall.angle, 0.01);
	}
}
