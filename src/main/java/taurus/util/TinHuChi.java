/*
 * Finds chow options and waits for card codes. checkChi lists runs built from the offered card
 * plus two hand cards; shifoutingpai adds each of the 27 cards in turn and keeps those giving a
 * plain win; checktingpai unions shifoutingpai over each distinct discard.
 */
package taurus.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

/**
 * 吃牌与听牌判断
 */
public class TinHuChi {

	/**
	 * 吃 card 的所有组合：含 card 和手里两张牌的顺子，小的在前
	 */
	public static List<List<Integer>> checkChi(List<Integer> hand, int card) {
		List<List<Integer>> result = new ArrayList<>();
		for (int start = card - 2; start <= card; start++) {
			// Skips starts in another suit or with a rank outside 1 to 7; e.g. card 205 tries 203,
			// 204 and 205.
			if (start / 100 != card / 100 || start % 100 < 1 || start % 100 > 7) {
				continue;
			}
			List<Integer> run = List.of(start, start + 1, start + 2);
			boolean inHand = true;
			for (int c : run) {
				// The offered card itself need not be in hand.
				if (c != card && !hand.contains(c)) {
					inHand = false;
				}
			}
			if (inHand) {
				result.add(run);
			}
		}
		return result;
	}

	/**
	 * 手牌（3k+1 张）听哪些牌，没听牌为空
	 */
	public static List<Integer> shifoutingpai(List<Integer> hand) {
		List<Integer> waits = new ArrayList<>();
		for (int suit = 100; suit <= 300; suit += 100) {
			for (int rank = 1; rank <= 9; rank++) {
				int card = suit + rank;
				if (Collections.frequency(hand, card) >= 4) {  // 每种牌只有四张
					continue;
				}
				List<Integer> tmp = new ArrayList<>(hand);
				tmp.add(card);
				if (ChangshaWinSplitCard.checkNormalHu(tmp, new HashMap<>())) {
					waits.add(card);
				}
			}
		}
		return waits;
	}

	/**
	 * 多一张的手牌（3k+2 张）打出一张后能听的牌：每种打法所听牌的并集
	 */
	public static List<Integer> checktingpai(List<Integer> hand) {
		TreeSet<Integer> waits = new TreeSet<>();
		for (int discard : new TreeSet<>(hand)) {
			List<Integer> tmp = new ArrayList<>(hand);
			tmp.remove(Integer.valueOf(discard));
			waits.addAll(shifoutingpai(tmp));
		}
		return new ArrayList<>(waits);
	}
}
