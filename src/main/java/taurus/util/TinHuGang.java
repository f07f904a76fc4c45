/*
 * Checks a kong: with at least need copies, 3 when bu and 4 otherwise, it removes them and asks
 * TingPaiChecker whether the rest still waits.
 */
package taurus.util;

import com.game.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 杠牌判断
 */
public class TinHuGang {

	/**
	 * 有杠（bu 补杠 3 张，否则自摸杠 4 张）且杠后仍听牌
	 */
	public static boolean canGang(List<Integer> cards, int card, boolean bu) {
		int need = bu ? 3 : 4;
		if (Collections.frequency(cards, card) < need) {
			return false;
		}
		List<Integer> rest = new ArrayList<>(cards);
		Util.removeCard(rest, card, need);
		return TingPaiChecker.checkTingPai(rest).isTingPai();
	}
}
