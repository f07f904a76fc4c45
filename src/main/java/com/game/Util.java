/*
 * Removes up to count copies of a card from a list, boxing the value so remove works by value and
 * not by index.
 */
package com.game;

import java.util.List;

public class Util {

	/**
	 * 从牌中删除最多 count 张 card
	 */
	public static void removeCard(List<Integer> cards, int card, int count) {
		for (int i = 0; i < count; i++) {
			if (!cards.remove(Integer.valueOf(card))) {
				return;
			}
		}
	}
}
