/*
 * Splits a hand by suit into melds, pairs, partial runs and lone cards, preferring most melds and
 * then fewest lone cards, and tests for a plain win. checkNormalHu counts tiles, runs splitAll
 * once to fill the map, then for 3k+2 hands repeats the search with each possible 2, 5 or 8 pair
 * removed. splitAll sums a memoised search per suit built from split, take and better, whose
 * results are Split values.
 */
package taurus.util;

import hunan.HuNanChangSha;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 长沙麻将拆牌：平胡为若干面子（刻子、顺子）加一对 2 5 8 将
 */
public class ChangshaWinSplitCard {

	/**
	 * 找出面子最多、其次孤张最少的拆法。map 中放 remainingMelds（还差几手）和 cardResiue（去掉面子、对子、
	 * 搭子后剩下的孤张）；牌为空时 map 不变。返回是否平胡。
	 */
	public static boolean checkNormalHu(List<Integer> cards, Map<String, Object> map) {
		if (cards.isEmpty()) {
			return false;
		}
		int[][] counts = HuNanChangSha.countTiles(cards);
		Split best = splitAll(counts);
		List<Integer> cardResiue = new ArrayList<>(best.lone);
		Collections.sort(cardResiue);
		// cards.size() / 3 is the meld target; e.g. 14 cards with 3 melds found give 1.
		map.put("remainingMelds", cards.size() / 3 - best.melds);
		map.put("cardResiue", cardResiue);

		// Only 3k+2 cards can be melds plus one pair.
		if (cards.size() % 3 != 2) {
			return false;
		}
		for (int suit = 0; suit < 3; suit++) {
			for (int rank = 2; rank <= 8; rank += 3) {  // 将牌 2 5 8
				if (counts[suit][rank] < 2) {
					continue;
				}
				// counts is shared with the outer loop, so the pair is restored before the result
				// is used or returned.
				counts[suit][rank] -= 2;
				// A win needs every other card in melds; e.g. 14 cards need (14 - 2) / 3 = 4.
				boolean hu = splitAll(counts).melds == (cards.size() - 2) / 3;
				counts[suit][rank] += 2;
				if (hu) {
					return true;
				}
			}
		}
		return false;
	}

	// 花色之间互不相连，各门分别拆
	private static Split splitAll(int[][] counts) {
		Split all = new Split(0, new ArrayList<>());
		for (int suit = 0; suit < 3; suit++) {
			Split split = split(counts[suit], (suit + 1) * 100, new HashMap<>());
			all.melds += split.melds;
			all.lone.addAll(split.lone);
		}
		return all;
	}

	// 一门牌的最佳拆法：从最小的一张起，试刻子、顺子、对子、两种搭子和孤张
	private static Split split(int[] c, int suit, Map<Integer, Split> memo) {
		// The base-5 key is unique while each count stays from 0 to 4; the memo lives for one suit
		// of one splitAll call.
		int key = 0;
		for (int rank = 1; rank <= 9; rank++) {
			key = key * 5 + c[rank];
		}
		if (memo.containsKey(key)) {
			return memo.get(key);
		}
		int i = 1;
		// Branching on the lowest remaining rank tries each grouping in one order only.
		while (i <= 9 && c[i] == 0) {
			i++;
		}
		Split best;
		if (i > 9) {
			best = new Split(0, new ArrayList<>());
		} else {
			c[i]--;
			// The lone-card choice is the default; better replaces it only with more melds or
			// fewer lone cards, and ties keep the earlier choice.
			best = split(c, suit, memo).plus(0, suit + i);  // 孤张
			c[i]++;
			if (c[i] >= 3) {
				best = better(best, take(c, suit, memo, 1, i, i, i));
			}
			if (i <= 7 && c[i + 1] > 0 && c[i + 2] > 0) {
				best = better(best, take(c, suit, memo, 1, i, i + 1, i + 2));
			}
			if (c[i] >= 2) {
				// A pair or a partial run adds no meld but keeps its cards out of the lone list.
				best = better(best, take(c, suit, memo, 0, i, i));
			}
			if (i <= 8 && c[i + 1] > 0) {
				best = better(best, take(c, suit, memo, 0, i, i + 1));
			}
			if (i <= 7 && c[i + 2] > 0) {
				best = better(best, take(c, suit, memo, 0, i, i + 2));
			}
		}
		memo.put(key, best);
		return best;
	}

	/**
	 * Removes the ranks, recurses and restores them, so c is unchanged on return; melds is 1 for a
	 * triple or run and 0 otherwise.
	 */
	private static Split take(int[] c, int suit, Map<Integer, Split> memo, int melds, int... ranks) {
		for (int rank : ranks) {
			c[rank]--;
		}
		Split rest = split(c, suit, memo);
		for (int rank : ranks) {
			c[rank]++;
		}
		return rest.plus(melds, 0);
	}

	private static Split better(Split a, Split b) {
		if (b.melds != a.melds) {
			return b.melds > a.melds ? b : a;
		}
		return b.lone.size() < a.lone.size() ? b : a;
	}

	private static class Split {
		int melds;
		List<Integer> lone;

		Split(int melds, List<Integer> lone) {
			this.melds = melds;
			this.lone = lone;
		}

		// 新的拆法，不改动记忆中的旧拆法
		Split plus(int meld, int loneCard) {
			List<Integer> newLone = new ArrayList<>(lone);
			if (loneCard != 0) {
				newLone.add(loneCard);
			}
			return new Split(melds + meld, newLone);
		}
	}
}
