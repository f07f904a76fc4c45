/*
 * Copies a list of card codes, in order, into a new ITArray of ints for use in message params.
 */
package taurus.util;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import java.util.List;

public class CardUtil {

	/**
	 * 牌转为 ITArray
	 */
	public static ITArray maJiangToTArray(List<Integer> cards) {
		ITArray array = TArray.newInstance();
		for (Integer card : cards) {
			array.addInt(card);
		}
		return array;
	}
}
