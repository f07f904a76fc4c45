/*
 * Picks one of TinHuChi's two wait searches by hand size and wraps the list in TingResult, whose
 * isTingPai is true when any wait exists; e.g. 11 cards use checktingpai, 10 use shifoutingpai.
 */
package taurus.util;

import java.util.List;

/**
 * 听牌判断：3k+2 张按打出一张后算，其余按手牌算
 */
public class TingPaiChecker {

	public static class TingResult {
		private final List<Integer> waits;

		public TingResult(List<Integer> waits) {
			this.waits = waits;
		}

		public boolean isTingPai() {
			return !waits.isEmpty();
		}
	}

	public static TingResult checkTingPai(List<Integer> cards) {
		return new TingResult(cards.size() % 3 == 2 ? TinHuChi.checktingpai(cards) : TinHuChi.shifoutingpai(cards));
	}
}
