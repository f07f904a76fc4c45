/*
 * Drives the HuNanChangSha bot with built server messages and a TaurusClient whose send records
 * commands and params instead of sending them. tip and tips build tip_list objects with id, type,
 * weight, card and opcard, and tests then read the recorded params and the bot's hand, meld and
 * discard lists. One test reads a static analyser field by reflection, another seeds an H2 account
 * table over JDBC before shanchuchuguopai, and the last runs the bot's main.
 */
package hunan;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;
import org.junit.jupiter.api.Test;
import taurus.client.Message;
import taurus.client.TaurusClient;
import taurus.util.CardUtil;
import taurus.util.ChangShaSuanFaTest;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HuNanChangShaTest {

	// 不听牌；吃 206（204 205）后打 109 听 206 209
	private static final List<Integer> CHOW_HAND = List.of(101, 102, 103, 303, 304, 305, 202, 202, 204, 205, 207, 208, 109);

	// 不听牌；碰 109 后打 301 听 206 209
	private static final List<Integer> PONG_HAND = List.of(101, 102, 103, 303, 304, 305, 202, 202, 207, 208, 109, 109, 301);

	/**
	 * JUnit makes a new instance per test method, so bot, commands and sent start empty in each
	 * test.
	 */
	private final HuNanChangSha bot = new HuNanChangSha();

	private final List<String> commands = new ArrayList<>();

	private final List<ITObject> sent = new ArrayList<>();

	/**
	 * The override records each command and its params in call order, so tests index sent by call
	 * number.
	 */
	private final TaurusClient client = new TaurusClient("localhost", "10", TaurusClient.ConnectionProtocol.Tcp) {
		@Override
		public void send(String command, ITObject params, Callback callback) {
			commands.add(command);
			sent.add(params);
		}
	};

	private static ITObject tip(int id, int type, int weight, int card, int... opcards) {
		ITArray opcard = TArray.newInstance();
		for (int c : opcards) {
			opcard.addInt(c);
		}
		TObject tip = new TObject();
		tip.putInt("id", id);
		tip.putInt("type", type);
		tip.putInt("weight", weight);
		tip.putInt("card", card);
		tip.putTArray("opcard", opcard);
		return tip;
	}

	private static ITObject tips(ITObject... tips) {
		ITArray tipList = TArray.newInstance();
		for (ITObject tip : tips) {
			tipList.addTObject(tip);
		}
		ITObject param = TObject.newInstance();
		param.putTArray("tip_list", tipList);
		return param;
	}

	private static Message message(ITObject param) {
		Message message = new Message();
		message.param = param;
		return message;
	}

	@Test
	void pushesRecordTheDealAndTheDraws() throws Exception {
		ITObject deal = TObject.newInstance();
		deal.putTArray("card_list", CardUtil.maJiangToTArray(List.of(101, 102, 103)));
		// drawCard keeps 205 in a static field, and getCard adds it to the hand.
		bot.cardInHead("811", message(deal), client);
		ITObject draw = TObject.newInstance();
		draw.putInt("player", 1);
		draw.putInt("card", 205);
		HuNanChangSha.drawCard("812", message(draw));
		assertEquals(205, HuNanChangSha.changShaCard);
		bot.getCard("819", message(draw));
		assertEquals(List.of(101, 102, 103, 205), bot.getChangShaCardInhand());
		// get(null) works because the field is static; it shows getCard passed the drawn card to
		// the analyser.
		Field analyser = HuNanChangSha.class.getDeclaredField("changShaSuanFaTest");
		analyser.setAccessible(true);
		assertEquals(205, ((ChangShaSuanFaTest) analyser.get(null)).drawnCards);

		// Messages with a null param must leave the hand and the stored card unchanged.
		bot.cardInHead("811", new Message(), client);
		bot.getCard("819", new Message());
		HuNanChangSha.drawCard("812", new Message());
		assertEquals(List.of(101, 102, 103, 205), bot.getChangShaCardInhand());
		assertEquals(205, HuNanChangSha.changShaCard);
	}

	@Test
	void actionCardTakesTheWinTheBestChowAndAWaitingKong() {
		bot.getChangShaCardInhand().addAll(CHOW_HAND);
		assertEquals("胡牌", bot.actionCard(tips(tip(7, 6, 5, 206)), client));
		assertEquals(7, sent.get(0).getInt("id"));
		// 杠的提示在前也先胡
		assertEquals("胡牌", bot.actionCard(tips(tip(3, 4, 4, 301, 301), tip(7, 6, 5, 206)), client));
		// remove(1) keeps one entry per step, so the chow's params land at index 1.
		assertEquals(7, sent.remove(1).getInt("id"));

		// Of two chows for 206, id 2 (204 205) is chosen; the hand loses 204 and 205, and 206 is
		// never added.
		bot.actionCard(tips(tip(1, 1, 1, 206, 205, 207), tip(2, 1, 1, 206, 204, 205)), client);
		assertEquals(2, sent.get(1).getInt("id"));
		assertEquals(List.of(101, 102, 103, 303, 304, 305, 202, 202, 207, 208, 109), bot.getChangShaCardInhand());

		// 权重 2 的吃：两张操作牌都出手
		HuNanChangSha weightTwo = new HuNanChangSha();
		weightTwo.getChangShaCardInhand().addAll(CHOW_HAND);
		weightTwo.actionCard(tips(tip(2, 1, 2, 206, 204, 205)), client);
		// Dropping this send puts the kong's params at index 2.
		sent.remove(2);
		assertEquals(bot.getChangShaCardInhand(), weightTwo.getChangShaCardInhand());

		// 打出 109，摸到第四张 301：自摸杠后仍听 206 209
		bot.getChangShaCardInhand().remove(Integer.valueOf(109));
		bot.getChangShaCardInhand().addAll(List.of(301, 301, 301, 301));
		// All four 301 leave the hand, which keeps ten cards.
		assertEquals("开杠", bot.actionCard(tips(tip(3, 4, 4, 301, 301)), client));
		assertEquals(3, sent.get(2).getInt("id"));
		assertEquals(List.of(101, 102, 103, 303, 304, 305, 202, 202, 207, 208), bot.getChangShaCardInhand());
	}

	@Test
	void actionCardBak2ChowsThroughChiNoPeng() {
		bot.getChangShaCardInhand().addAll(CHOW_HAND);
		bot.actionCardBak2(tips(tip(1, 1, 1, 206, 204, 205), tip(2, 1, 1, 206, 205, 207)), client);
		assertEquals(List.of("612"), commands);
		// The sent id is 0, not either tip's id.
		assertEquals(0, sent.get(0).getInt("id"));
		assertEquals(List.of(206, 204, 205), bot.getchowGroup());
	}

	@Test
	void actionCardbakTakesAPongThatLeavesTheHandWaiting() {
		bot.getChangShaCardInhand().addAll(PONG_HAND);
		// PONG_HAND holds two 109, yet the pong group records three, the claimed copy included.
		bot.actionCardbak(tips(tip(4, 2, 3, 109, 109, 109)), client);
		assertEquals(List.of("612"), commands);
		assertEquals(4, sent.get(0).getInt("id"));
		assertEquals(List.of(109, 109, 109), bot.getpongGroup());
		assertFalse(bot.getChangShaCardInhand().contains(109));
	}

	@Test
	void outCardSendsTheDiscardAndEarlierDiscards() {
		bot.getChangShaCardInhand().addAll(PONG_HAND);
		// Three 109 make the 14-card hand; discarding 301 keeps the 202 pair and 207 208.
		bot.getChangShaCardInhand().add(109);
		Map<Integer, List<Integer>> none = new HashMap<>();
		bot.outCard(client, none, none, none, none, none);
		assertEquals(301, sent.get(0).getInt("card"));
		assertNull(sent.get(0).getTArray("outcard_list"));
		// card_list reports 14 cards, though 301 then leaves the hand.
		assertEquals(14, sent.get(0).getTArray("card_list").size());
		assertFalse(bot.getChangShaCardInhand().contains(301));

		bot.getChangShaCardInhand().add(209);
		bot.outCard(client, none, none, none, none, none);
		assertEquals(List.of("611", "611"), commands);
		assertEquals("[301]", sent.get(1).getTArray("outcard_list").toString());
		// Every discard is kept in order; the second is whatever card the bot chose.
		assertEquals(List.of(301, sent.get(1).getInt("card")), bot.getChuGuoCardInhand());
	}

	@Test
	void claimsByHumansRemoveTheDiscard() throws Exception {
		// Same in-memory database that DataBase.use() opens by default; DB_CLOSE_DELAY=-1 keeps it
		// open between connections.
		try (Connection connection = DriverManager.getConnection(
				"jdbc:h2:mem:robot;MODE=MySQL;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:account.sql'");
			 PreparedStatement insert = connection.prepareStatement("INSERT INTO account (id, jiqiren) VALUES (?, ?)")) {
			insert.setInt(1, 7);
			// Account 7 has jiqiren 9998 and account 8 has 0; the claim by 7 keeps 301, the claim
			// by 8 removes 205.
			insert.setInt(2, 9998);
			insert.executeUpdate();
			insert.setInt(1, 8);
			insert.setInt(2, 0);
			insert.executeUpdate();
		}
		bot.getChuGuoCardInhand().addAll(List.of(205, 301));
		ITObject byRobot = TObject.newInstance();
		byRobot.putInt("card", 301);
		byRobot.putInt("type", 2);
		byRobot.putInt("playerid", 7);
		bot.shanchuchuguopai(byRobot);
		ITObject byHuman = TObject.newInstance();
		byHuman.putInt("card", 205);
		byHuman.putInt("type", 2);
		byHuman.putInt("playerid", 8);
		bot.shanchuchuguopai(byHuman);
		assertEquals(List.of(301), bot.getChuGuoCardInhand());
	}

	@Test
	void shouldPongAndShouldChowOnlyWhenTheHandImproves() {
		bot.getChangShaCardInhand().addAll(PONG_HAND);
		assertTrue(bot.shouldPong(109));
		assertFalse(bot.shouldPong(202));
		assertTrue(bot.shouldChow(209));
		// False even though 102 and 103 are in hand, so a run exists but the claim does not help.
		assertFalse(bot.shouldChow(104));
	}

	@Test
	void exampleRunsToTheEnd() {
		// main only needs to finish without throwing.
		assertDoesNotThrow(() -> HuNanChangSha.main(new String[0]));
	}
}
