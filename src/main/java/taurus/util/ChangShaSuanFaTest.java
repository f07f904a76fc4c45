/*
 * Decides a bot's play on card codes of suit times 100 plus rank. It scores chow and pong options,
 * picks the winning tip and chooses a discard. Every decision compares hands through three private
 * helpers: afterMeld adds the offered card and strips a meld, distance asks ChangshaWinSplitCard
 * how far a hand is from a plain win, and live counts unseen copies of the waits that TinHuChi
 * finds. The only mutable state is drawnCards, which callers set before analyzeHand logs it; every
 * other method reads only its arguments.
 */
package taurus.util;

import com.game.Util;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;
import com.taurus.core.util.Logger;
import hunan.HuNanChangSha;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/***
 * 长沙麻将机器人的分析：摸牌分析、吃碰评分、出牌选择
 */
public class ChangShaSuanFaTest {

	private final static Logger log = Logger.getLogger(ChangShaSuanFaTest.class);

	/**
	 * 最后摸到的牌
	 */
	public int drawnCards;

	/**
	 * 摸牌后分析手牌：还差几手、孤张、听哪些牌
	 */
	public void analyzeHand(List<Integer> hand) {
		// checkNormalHu fills remainingMelds and cardResiue, except for an empty hand, where the
		// map is logged empty.
		Map<String, Object> map = new HashMap<>();
		ChangshaWinSplitCard.checkNormalHu(hand, map);
		// checktingpai treats the hand as holding one card to discard, so the logged waits are the
		// union over every possible discard.
		log.info("摸牌" + drawnCards + " 手牌" + hand + " 拆牌" + map + " 听牌" + TinHuChi.checktingpai(hand));
	}

	public List<Integer> handscardshifoutingpai(List<Integer> hand) {
		return TinHuChi.shifoutingpai(hand);
	}

	//手里有多少对牌，四张算两对
	public int countPairs(List<Integer> hand) {
		int pairs = 0;
		for (int[] suit : HuNanChangSha.countTiles(hand)) {
			for (int count : suit) {
				// count / 2 makes a quad two pairs and a triple one pair; e.g. counts 4, 2 and 1
				// give 2 + 1 + 0 = 3.
				pairs += count / 2;
			}
		}
		return pairs;
	}

	//手牌是否都是一门
	public boolean isAllSameSuit(List<Integer> hand) {
		// card / 100 is the suit, so an empty hand, with zero suits, also passes.
		return hand.stream().map(card -> card / 100).distinct().count() <= 1;
	}

	/**
	 * 某一门有 9 张及以上（做清一色）时，只吃这一门的牌；否则都可以吃
	 */
	public boolean checkAllSameSuitAll(int card, List<Integer> hand, List<Integer> pongGroup, List<Integer> chowGroup,
			List<Integer> gangdepai) {
		// Indexed by card / 100, so slots 1 to 3 hold the three suits.
		int[] suits = new int[4];
		for (List<Integer> cards : List.of(hand, pongGroup, chowGroup, gangdepai)) {
			for (int c : cards) {
				suits[c / 100]++;
			}
		}
		// Suits are checked from 1 to 3 and the first with nine or more cards decides; e.g. nine
		// 2xx cards and a 101 allow 203 but refuse 102.
		for (int suit = 1; suit <= 3; suit++) {
			if (suits[suit] >= 9) {
				return card / 100 == suit;
			}
		}
		return true;
	}

	/**
	 * 第几种吃法（从 1 起）吃后听牌，0 为没有
	 */
	public int checkChiTingAction(int card, List<Integer> hand) {
		List<List<Integer>> chis = TinHuChi.checkChi(hand, card);
		for (int i = 0; i < chis.size(); i++) {
			// Each option adds card and removes the run, then checktingpai asks whether some
			// discard leaves the hand waiting; i + 1 keeps 0 free for no option.
			if (!TinHuChi.checktingpai(afterMeld(hand, card, chis.get(i))).isEmpty()) {
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * 第几种吃法（从 1 起）吃后手数更少或孤张更少，0 为没有
	 */
	public int checkCanChiAction(int card, List<Integer> hand) {
		List<List<Integer>> chis = TinHuChi.checkChi(hand, card);
		// The baseline keeps the offered card in hand unclaimed, so the comparison is claiming
		// against holding it.
		int before = distance(afterMeld(hand, card, List.of()));
		for (int i = 0; i < chis.size(); i++) {
			// Strictly less, so an option that only ties the baseline is not taken.
			if (distance(afterMeld(hand, card, chis.get(i))) < before) {
				return i + 1;
			}
		}
		return 0;
	}

	public boolean shouldChow(int card, List<Integer> hand) {
		return checkChiTingAction(card, hand) > 0 || checkCanChiAction(card, hand) > 0;
	}

	public boolean shouldPong(int card, List<Integer> hand) {
		// Two copies must be in hand; afterMeld then adds the third and removes all three.
		if (Collections.frequency(hand, card) < 2) {
			return false;
		}
		List<Integer> after = afterMeld(hand, card, List.of(card, card, card));
		// Same two tests as a chow: a wait after some discard, or a strictly smaller distance.
		return !TinHuChi.checktingpai(after).isEmpty() || distance(after) < distance(afterMeld(hand, card, List.of()));
	}

	/**
	 * 大胡：2 缺两门（清一色） 1 缺一门 4 手里有四张一样的牌 0 不是大胡
	 */
	public int checkDahu(List<Integer> hand, List<Integer> chowGroup, List<Integer> pongGroup, List<Integer> gangdepai) {
		// Suits are collected over the hand and all meld lists; the one-suit check runs before the
		// quad check, so a one-suit hand holding a quad still returns 2.
		Set<Integer> suits = new HashSet<>();
		for (List<Integer> cards : List.of(hand, chowGroup, pongGroup, gangdepai)) {
			for (int c : cards) {
				suits.add(c / 100);
			}
		}
		if (suits.size() == 1) {
			return 2;
		}
		if (suits.size() == 2) {
			return 1;
		}
		for (int[] suit : HuNanChangSha.countTiles(hand)) {
			for (int count : suit) {
				if (count == 4) {
					return 4;
				}
			}
		}
		return 0;
	}

	/**
	 * 吃牌评分：card 与 opcard 两张组成顺子
	 */
	public ITObject pingguChi(boolean beforelisten, int card, ITArray opcard, List<Integer> hand, int isDahu,
			List<Integer> allSeeCard, List<Integer> chowGroup, List<Integer> chuguopai) {
		// The meld is card plus opcard's first two ints.
		return pinggu(beforelisten, card, List.of(card, opcard.getInt(0), opcard.getInt(1)), hand, isDahu, allSeeCard, chuguopai);
	}

	/**
	 * 碰牌评分：card 与手里两张组成刻子
	 */
	public ITObject pingguPeng(boolean beforelisten, int card, ITArray opcard, List<Integer> hand, int isDahu,
			List<Integer> allSeeCard, List<Integer> chowGroup, List<Integer> pongGroup, List<Integer> gangdepai,
			List<Integer> chuguopai) {
		// Only card builds the meld, so opcard may be null here.
		return pinggu(beforelisten, card, List.of(card, card, card), hand, isDahu, allSeeCard, chuguopai);
	}

	/**
	 * 评分最高且大于 0 的 tip id，否则 0（不要）
	 */
	public int suanfen(Map<Integer, ITObject> pingfenResult) {
		// best starts at 0 and needs a strict rise, so scores of 0 or below never win and a tie
		// keeps the entry met first in the map's iteration order; e.g. scores 5, 1020 and -100
		// pick the id of 1020.
		int changeid = 0;
		int best = 0;
		for (Map.Entry<Integer, ITObject> entry : pingfenResult.entrySet()) {
			int score = entry.getValue().getInt("score");
			if (score > best) {
				best = score;
				changeid = entry.getKey();
			}
		}
		return changeid;
	}

	/**
	 * 出牌：先选打后听牌且活牌最多的；否则手数最少、孤张最少；再先打非 2 5 8，场上见得多的
	 */
	public String outCardSuanFa(List<Integer> hand, List<Integer> pongGroup, List<Integer> chowGroup, List<Integer> seen) {
		// An empty hand gives an empty string, not a card.
		if (hand.isEmpty()) {
			return "";
		}
		int best = 0;
		int[] bestKey = null;
		// TreeSet visits each distinct card once, lowest first, and a later key must compare
		// strictly greater, so ties keep the lowest card.
		for (int card : new TreeSet<>(hand)) {
			List<Integer> rest = new ArrayList<>(hand);
			rest.remove(Integer.valueOf(card));
			List<Integer> waits = TinHuChi.shifoutingpai(rest);
			// Arrays.compare is lexicographic: waiting first, then live copies, then smaller
			// distance, then isJiangPai false, then times seen; e.g. with lone 205, 109 and 201 at
			// equal distance, 205 loses on the fourth field and 109 beats 201 unless 201 has been
			// seen more.
			int[] key = {waits.isEmpty() ? 0 : 1, live(waits, rest, seen), -distance(rest),
					HuNanChangSha.isJiangPai(card) ? 0 : 1, Collections.frequency(seen, card)};
			if (bestKey == null || Arrays.compare(key, bestKey) > 0) {
				best = card;
				bestKey = key;
			}
		}
		return String.valueOf(best);
	}

	// 评分：吃碰前后手数、孤张之差；吃碰后听牌加大分，活牌越多越高
	private static ITObject pinggu(boolean beforelisten, int card, List<Integer> meld, List<Integer> hand, int isDahu,
			List<Integer> allSeeCard, List<Integer> chuguopai) {
		ITObject result = TObject.newInstance();
		List<Integer> before = afterMeld(hand, card, List.of());
		List<Integer> after = afterMeld(hand, card, meld);
		List<Integer> waits = TinHuChi.checktingpai(after);
		// With no wait after the claim, a hand already waiting or aiming at a big win gets a
		// result with no score key.
		if (waits.isEmpty() && (beforelisten || isDahu != 0)) {
			return result;
		}
		// Positive when the claim cuts distance: each meld fewer is worth 100, each lone card 1.
		int score = distance(before) - distance(after);
		if (!waits.isEmpty()) {
			List<Integer> seen = new ArrayList<>(allSeeCard);
			seen.addAll(chuguopai);
			// Own discards count as seen; e.g. two waits, each with one copy in hand and none
			// seen, add 1000 + 10 * 6 = 1060.
			score += 1000 + 10 * live(waits, after, seen);
		}
		result.putInt("score", score);
		return result;
	}

	// 手牌加上 card，再去掉 meld 的牌
	private static List<Integer> afterMeld(List<Integer> hand, int card, List<Integer> meld) {
		// Works on a copy, so the caller's list, which may be immutable, is left as it is; the
		// meld always includes card, which undoes the add.
		List<Integer> cards = new ArrayList<>(hand);
		cards.add(card);
		for (int c : meld) {
			// One copy per meld entry, so a pong meld of three takes the added card plus two from
			// hand.
			Util.removeCard(cards, c, 1);
		}
		return cards;
	}

	// 离平胡多远：还差一手记 100，每张孤张记 1（孤张不过 14 张，所以先比手数再比孤张）
	private static int distance(List<Integer> cards) {
		Map<String, Object> map = new HashMap<>();
		// Defaults cover an empty list, for which checkNormalHu leaves the map untouched.
		map.put("remainingMelds", 0);
		map.put("cardResiue", List.of());
		ChangshaWinSplitCard.checkNormalHu(cards, map);
		// e.g. one meld missing and two lone cards give 102.
		return 100 * (Integer) map.get("remainingMelds") + ((List<?>) map.get("cardResiue")).size();
	}

	// 所听的牌还剩几张：每种四张，减去手里和见过的
	private static int live(List<Integer> waits, List<Integer> hand, List<Integer> seen) {
		int live = 0;
		for (int card : waits) {
			// max(0, ...) keeps a card counted more than four times from going negative; e.g. one
			// in hand and two seen leave 1.
			live += Math.max(0, 4 - Collections.frequency(hand, card) - Collections.frequency(seen, card));
		}
		return live;
	}
}
