/*
 * Checks ChangShaSuanFaTest's scoring and choice rules on fixed hands with mostly empty meld and
 * seen lists: suanfen's pick, chow and pong scores, the early empty result, discard order, the
 * one-suit chow rule and pair counting.
 */
package taurus.util;

import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AnalyserRulesTest {

	private final ChangShaSuanFaTest analyser = new ChangShaSuanFaTest();

	private static ITObject score(int score) {
		ITObject result = TObject.newInstance();
		result.putInt("score", score);
		return result;
	}

	@Test
	void suanfenTakesTheBestScoreAboveZero() {
		// Scores 5, 1020 and -100 pick id 2; scores of only 0 and -100 pick none.
		Map<Integer, ITObject> scores = new HashMap<>(Map.of(1, score(5), 2, score(1020), 3, score(-100)));
		assertEquals(2, analyser.suanfen(scores));
		assertEquals(0, analyser.suanfen(Map.of(1, score(0), 3, score(-100))));
	}

	@Test
	void chowThatMakesTheHandWaitScoresHigher() {
		List<Integer> hand = List.of(101, 102, 103, 303, 304, 305, 202, 202, 204, 205, 207, 208, 109);
		// Chow 204 205 leaves a waiting hand and gets the 1000 bonus; the 205 207 run is expected
		// to score lower.
		int waiting = analyser.pingguChi(false, 206, CardUtil.maJiangToTArray(List.of(204, 205)), hand, 0, List.of(), List.of(), List.of()).getInt("score");
		int notWaiting = analyser.pingguChi(false, 206, CardUtil.maJiangToTArray(List.of(205, 207)), hand, 0, List.of(), List.of(), List.of()).getInt("score");
		assertTrue(waiting > notWaiting, waiting + " > " + notWaiting);
		// 活牌越少分越低：206 209 各见两张
		int fewerLive = analyser.pingguChi(false, 206, CardUtil.maJiangToTArray(List.of(204, 205)), hand, 0, List.of(206, 209), List.of(), List.of(206, 209)).getInt("score");
		assertTrue(waiting > fewerLive, waiting + " > " + fewerLive);
	}

	@Test
	void noScoreWhenAWaitingHandWouldStopWaiting() {
		List<Integer> waitingHand = List.of(101, 102, 103, 304, 305, 306, 307, 308, 309, 202, 202, 106, 107);
		// The hand waits and the pong would not, so pinggu returns an object with no keys.
		assertEquals(0, analyser.pingguPeng(true, 202, null, waitingHand, 0, List.of(), List.of(), List.of(), List.of(), List.of()).size());
		// 大胡也一样
		List<Integer> hand = List.of(101, 102, 103, 203, 204, 205, 202, 202, 207, 208, 109, 109, 201);
		// Two suits give 1, and passing isDahu 1 gives the same empty result.
		assertEquals(1, analyser.checkDahu(hand, List.of(), List.of(), List.of()));
		assertEquals(0, analyser.pingguPeng(false, 202, null, hand, 1, List.of(), List.of(), List.of(), List.of(), List.of()).size());
	}

	@Test
	void outCardKeepsTheHandWaitingElseThrowsALoneCard() {
		// Discarding 301 leaves three melds, the 202 pair and 207 208, so the first key field
		// wins.
		assertEquals("301", analyser.outCardSuanFa(new ArrayList<>(List.of(101, 102, 103, 303, 304, 305, 202, 202, 207, 208, 109, 109, 109, 301)), List.of(), List.of(), List.of()));
		// 孤张 205 109 201：先不打将，再打场上见得多的
		List<Integer> hand = List.of(101, 102, 103, 303, 304, 305, 306, 307, 308, 209, 209, 205, 109, 201);
		assertEquals("109", analyser.outCardSuanFa(hand, List.of(), List.of(), List.of()));
		// Seeing 201 twice raises its last key field above 109's.
		assertEquals("201", analyser.outCardSuanFa(hand, List.of(), List.of(), List.of(201, 201)));
		assertEquals("", analyser.outCardSuanFa(List.of(), List.of(), List.of(), List.of()));
	}

	@Test
	void chowOnlyInTheSuitTheHandCollects() {
		List<Integer> oneSuit = List.of(201, 202, 203, 204, 205, 206, 207, 208, 209, 101);
		// Nine 2xx cards let suit 2 decide: 203 is allowed and 102 refused.
		assertTrue(analyser.checkAllSameSuitAll(203, oneSuit, List.of(), List.of(), List.of()));
		assertEquals(false, analyser.checkAllSameSuitAll(102, oneSuit, List.of(), List.of(), List.of()));
		// Four 101 give two pairs, 202 one and 303 none.
		assertEquals(3, analyser.countPairs(List.of(101, 101, 101, 101, 202, 202, 303)));
	}
}
