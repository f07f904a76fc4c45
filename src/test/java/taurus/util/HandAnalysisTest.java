/*
 * Checks the split and wait searches on small hands: plain-win detection and its map, waits for
 * 13- and 14-card hands, chow options and the kong rule.
 */
package taurus.util;

import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HandAnalysisTest {

	@Test
	void checkNormalHuSplitsMeldsAndLoneCards() {
		Map<String, Object> win = new HashMap<>();
		// Four melds plus the 202 pair: no meld missing and no lone card.
		assertTrue(ChangshaWinSplitCard.checkNormalHu(List.of(101, 102, 103, 204, 205, 206, 307, 307, 307, 109, 109, 109, 202, 202), win));
		assertEquals(0, win.get("remainingMelds"));
		assertEquals(List.of(), win.get("cardResiue"));

		Map<String, Object> nearWin = new HashMap<>();
		// A 305 in place of one 109 gives 14 / 3 - 3 = 1 meld missing and leaves 305 lone.
		assertFalse(ChangshaWinSplitCard.checkNormalHu(List.of(101, 102, 103, 204, 205, 206, 307, 307, 307, 109, 109, 305, 202, 202), nearWin));
		assertEquals(1, nearWin.get("remainingMelds"));
		assertEquals(List.of(305), nearWin.get("cardResiue"));

		// 将必须是 2 5 8
		assertFalse(ChangshaWinSplitCard.checkNormalHu(List.of(101, 102, 103, 204, 205, 206, 307, 307, 307, 109, 109, 109, 303, 303), new HashMap<>()));
	}

	@Test
	void waitsAreTheCardsThatMakeAWin() {
		// With melds and the 202 pair in place, 104 105 wait on 103 and 106.
		assertEquals(List.of(103, 106), TinHuChi.shifoutingpai(List.of(101, 102, 103, 204, 205, 206, 307, 307, 307, 202, 202, 104, 105)));
		assertEquals(List.of(), TinHuChi.shifoutingpai(List.of(101, 104, 107, 201, 204, 207, 301, 304, 307, 109, 209, 309, 205)));
		// 多一张时按打出一张后算
		assertEquals(List.of(103, 106), TinHuChi.checktingpai(List.of(101, 102, 103, 204, 205, 206, 307, 307, 307, 202, 202, 104, 105, 309)));
	}

	@Test
	void chowOptionsOnBothSides() {
		// Card 205 with 203, 204, 206 and 207 in hand allows all three runs, lowest first.
		assertEquals(List.of(List.of(203, 204, 205), List.of(204, 205, 206), List.of(205, 206, 207)),
				TinHuChi.checkChi(List.of(203, 204, 206, 207, 101), 205));
	}

	@Test
	void kongOnlyWhenTheRestStillWaits() {
		List<Integer> hand = List.of(303, 303, 303, 101, 102, 103, 104, 105, 106, 202, 202, 307, 308);
		// Three 303 are enough with bu; without it, four are needed.
		assertTrue(TinHuGang.canGang(hand, 303, true));
		assertFalse(TinHuGang.canGang(hand, 303, false));
		// Enough copies, but the rest does not wait.
		assertFalse(TinHuGang.canGang(List.of(303, 303, 303, 101, 104, 107, 201, 204, 207, 301, 305, 309, 209), 303, true));
	}
}
