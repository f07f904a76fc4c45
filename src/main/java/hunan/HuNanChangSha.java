/*
 * Drives a bot seat in Changsha mahjong. Server pushes 811 (the dealt hand) and 819 (a drawn card)
 * fill an instance hand list. Tip lists are answered with command 612, carrying the chosen tip id
 * or id 0, and discards go out as command 611. Decisions come from a shared static
 * ChangShaSuanFaTest evaluator plus TinHuChi, TingPaiChecker, TinHuGang and ChangshaWinSplitCard,
 * which read the hand together with the chow, pong and kong lists. Accepted claims and discards
 * remove cards from the hand and record melds or discards, so later calls see the updated state.
 * The static session and token are joined into most outgoing messages and must be set before any
 * send.
 */
package hunan;

import com.game.Util;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TArray;
import com.taurus.core.entity.TObject;
import com.taurus.core.plugin.database.DataBase;
import com.taurus.core.util.Logger;
import com.taurus.core.util.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import taurus.client.Message;
import taurus.client.TaurusClient;
import taurus.util.CardUtil;
import taurus.util.ChangShaSuanFaTest;
import taurus.util.ChangshaWinSplitCard;
import taurus.util.TinHuChi;
import taurus.util.TinHuGang;
import taurus.util.TingPaiChecker;

/***
 * 长沙麻将智能接口
 */
public class HuNanChangSha {

	/**
	 * Last card pushed with command 812 and stored by drawCard. It is static, so one value is
	 * shared by every instance.
	 */
	public static int changShaCard = 0;

	public static boolean isTinChi = false;

	public static boolean isTinPeng = false;

	/**
	 * Static logger that actionCard and actionCardBak2 use to print the raw tip list.
	 */
	private final static Logger log = Logger.getLogger(DoTest.class);

	/**
	 * The concealed hand, held as card codes whose hundreds digit is the suit and whose last two
	 * digits are the rank (see countTiles). cardInHead and getCard append to it; outCard and
	 * accepted claims remove from it.
	 */
	private List<Integer> changShaCardInhand = new ArrayList<>();

	private List<Integer> changShaCardInhandgang = new ArrayList<>();

	/**
	 * This bot's discards in the order outCard played them. outCard sends them as outcard_list,
	 * and shanchuchuguopai drops a card when another player claims it.
	 */
	private List<Integer> changShachuguopai = new ArrayList<>();

	private Map<Integer, Integer> chuGuoPainum = new HashMap<>();

	/**
	 * Kong cards, handed to checkDahu and pingguPeng alongside the chow and pong lists when the
	 * evaluator weighs a hand.
	 */
	private List<Integer> gangdepai = new ArrayList<>();

	/**
	 * Flat list of ponged cards; actionCardbak appends the ponged card three times per pong.
	 */
	private List<Integer> pongGroup = new ArrayList<>();  //碰

	/**
	 * Flat list of chowed cards with three entries per chow: the claimed card, then the two
	 * partners taken from the hand.
	 */
	private List<Integer> chowGroup = new ArrayList<>();  //吃

	public static int seat;

	public static int playerId;

	public static int cardToOut1 = 0;
	/**
	 * Static session and token, concatenated as "session,token" into the session field of outgoing
	 * 611 and 612 messages; for example "s1" and "t9" give "s1,t9".
	 */
	public static String session = "";
	public static String token = "";


	/**
	 * One evaluator shared by all instances. getCard writes drawnCards on it, so that value also
	 * persists across instances and calls.
	 */
	private static ChangShaSuanFaTest changShaSuanFaTest = new ChangShaSuanFaTest();


	/**
	 * Each getter returns the field itself, so a caller that edits the result edits this bot's
	 * state directly.
	 */
	public List<Integer> getChangShaCardInhand() {
		return changShaCardInhand;
	}

	public List<Integer> getgangdepai() {
		return gangdepai;
	}

	public List<Integer> getchangShaCardInhandgang() {
		return changShaCardInhandgang;
	}

	public List<Integer> getpongGroup() {
		return pongGroup;
	}

	public List<Integer> getchowGroup() {
		return chowGroup;
	}

	public List<Integer> getChuGuoCardInhand() {
		return changShachuguopai;
	}

	public Map<Integer, Integer> getChuGuoPainum() {
		return chuGuoPainum;
	}


	/**
	 *
	 * 长沙摸牌（电脑给发Id=812的牌，可以记录一下）
	 */
	public static String drawCard(String command, Message message) {
		// Only command 812 is handled. Its card is kept in the static changShaCard and the hand
		// list is left unchanged. Every path returns null.
		if (command.equalsIgnoreCase("812")) {  //服务器推送摸牌
			ITObject param = message.param;
			if (param == null) {
				return null;
			}
			int card = param.getInt("card");
			changShaCard = card;
		}
		return null;
	}

	/**
	 *
	 * 长沙摸牌（电脑给发Id=819的牌，可以记录一下）
	 */
	public String getCard(String command, Message message) {

		// Command 819 adds a drawn card to the hand. The card is first stored on the shared
		// evaluator as drawnCards, then analyzeHand runs on the hand that now includes it.
		if (command.equalsIgnoreCase("819")) {  //服务器推送摸牌 819
			ITObject param = message.param;
			if (param == null) {
				return null;
			}
			// Only pushes carrying a player value update the hand. That value is not compared with
			// seat or playerId here.
			Integer player = param.getInt("player");
			if (player != null) {
				int drawnCard = param.getInt("card");
				changShaSuanFaTest.drawnCards = drawnCard;
				changShaCardInhand.add(drawnCard);
				changShaSuanFaTest.analyzeHand(changShaCardInhand);
			}
		}
		return null;
	}


	/**
	 * 判断是否可碰牌
	 */
	public boolean shouldPong(int proposedCard) {

		// Pong advice for proposedCard, judged by the evaluator against the current hand alone;
		// the meld lists are not passed.
		return changShaSuanFaTest.shouldPong(proposedCard, changShaCardInhand);
	}


	/**
	 * 判断是否可吃牌
	 */
	public boolean shouldChow(int proposedCard) {

		// Chow advice for proposedCard, again judged against the current hand alone without the
		// meld lists.
		return changShaSuanFaTest.shouldChow(proposedCard, changShaCardInhand);
	}


	/**
	 * 判断手里的牌
	 */
	public String cardInHead(String command, Message message, TaurusClient client) {
		// Command 811 appends every entry of card_list to the hand without clearing it first. The
		// hand must therefore be empty when the deal arrives, or earlier cards stay mixed in.
		if (command.equalsIgnoreCase("811")) {  //服务器推送手牌
			ITObject param = message.param;
			if (param == null) {
				return null;
			}
			ITArray cardList = param.getTArray("card_list");

			for (int i = 0; i < cardList.size(); i++) {
				changShaCardInhand.add(cardList.getInt(i));
			}
		}
		return null;
	}

	// 解析每种牌的数量
	public static int[][] countTiles(List<Integer> cardInHand) {
		// Rows are the suit minus one and columns are the rank, so codes with suit 1 to 5 and rank
		// 0 to 9 fit. For example, 203 increments counts[1][3], and two 107s leave counts[0][7] at
		// 2. Entries equal to 0 are skipped.
		int[][] counts = new int[5][10]; // 第一维是百位（花色），第二维是个位（点数）
		for (Integer card : cardInHand) {
			if(card == 0)
				continue;
			counts[card / 100 - 1][card % 100]++; // 百位是1,2,3。。。。 个位是 1~9
		}

		return counts;
	}

	/**
	 * True for rank 2, 5 or 8 in any suit, read from the last two digits: 105 and 208 qualify, 107
	 * does not.
	 */
	public static boolean isJiangPai(int card) {
		if (card % 100 == 2 || card % 100 == 5 || card % 100 == 8) {
			return true;
		}
		return false;
	}

	//判断一手牌，将牌的对数  2 5 8
	public static int checkduijiang(List<Integer> cardInHand) {
		// Counts distinct 2-5-8 card codes held at least twice, and a triple counts once. Example:
		// [102, 102, 205, 205, 205, 108] gives 2, since 108 appears only once.
		Map<Integer, Integer> countMap = new HashMap<>();
		for (Integer item : cardInHand) {
			countMap.put(item, countMap.getOrDefault(item, 0) + 1);
		}
		int jiangnum = 0;
		for (int key : countMap.keySet()) {
			if (isJiangPai(key) && countMap.get(key) >= 2) {
				jiangnum++;
			}
		}
		return jiangnum;
	}

	/***
	 * 根据提示列表决定吃、碰、杠、胡的操作，通过指令Id=612发给服务器
	 */
	public String actionCard(ITObject param, TaurusClient client) {

		// Returns "开杠", "不开杠" or "胡牌" when it settles a kong or a win, and null otherwise. Every
		// path sends exactly one 612 message. Each tip must carry type, id, weight and card.
		ITArray tipList = param.getTArray("tip_list");
		log.info("tipList" + tipList);
		ITObject params = TObject.newInstance();
		int card = 0;
		List<Integer> yupanhandcard = new ArrayList<>();

		// Snapshot of the hand taken before any decision. The evaluators and the meld-count check
		// read this copy, so removals from the live hand below do not affect them.
		yupanhandcard.addAll(changShaCardInhand);

		//判断当前是否听牌
		List<Integer> shifoutingpai = changShaSuanFaTest.handscardshifoutingpai(changShaCardInhand);
		boolean beforelisten = false;
		if (shifoutingpai.size() > 0) {
			beforelisten = true;
		}

        // 有胡牌提示时不开杠，留给下面的胡牌判断
        boolean canHu = false;
        // Any type 6 (win) tip disables the kong shortcut below, so the second loop can claim the
        // win instead.
        for (int i = 0; i < tipList.size(); i++) {
            if (((TObject) tipList.get(i).getObject()).getInt("type") == 6) {
                canHu = true;
            }
        }

        //判断杠后是否听牌，听牌则开杠
        for (int i = 0; i < tipList.size(); i++) {
            TObject tip = (TObject) tipList.get(i).getObject();
            int type = tip.getInt("type");  //1 吃 2 碰 3 补杠  4 自摸 5 明杠  6 胡牌
            int id = tip.getInt("id");  //tip 选项的唯一 id
            int weight = tip.getInt("weight");
            card = tip.getInt("card");  //出现提示的牌
            if (!canHu && (type == 5 || type == 3 || type == 4) && weight == 4) {
                List<Integer> gangusecars = new ArrayList<>();

                gangusecars.addAll(changShaCardInhand);

                if (type == 3) {
                    Util.removeCard(gangusecars, card, 3);
                    if (changShaSuanFaTest.handscardshifoutingpai(gangusecars).size() > 0) {
                        Util.removeCard(changShaCardInhand, card, 3);
                        params.putString("session", session + "," + token);
                        params.putInt("qi", 0);
                        params.putInt("id", id);
                        client.send("612", params, response -> {
                        });
                        return "开杠";
                    }
                    params.putString("session", session + "," + token);
                    params.putInt("qi", 0);
                    params.putInt("id", 0);
                    client.send("612", params, response -> {
                    });
                    return "不开杠";
                }
                if (type == 4) {
                    Util.removeCard(gangusecars, card, 4);
                    if (changShaSuanFaTest.handscardshifoutingpai(gangusecars).size() > 0) {
                        Util.removeCard(changShaCardInhand, card, 4);
                        params.putString("session", session + "," + token);
                        params.putInt("qi", 0);
                        params.putInt("id", id);
                        client.send("612", params, response -> {
                        });
                        return "开杠";
                    }
                    params.putString("session", session + "," + token);
                    params.putInt("qi", 0);
                    params.putInt("id", 0);
                    client.send("612", params, response -> {
                    });
                    return "不开杠";
                }
                if (type == 5) {
                    Util.removeCard(gangusecars, card, 1);
                    if (changShaSuanFaTest.handscardshifoutingpai(gangusecars).size() > 0) {
                        Util.removeCard(changShaCardInhand, card, 1);
                        params.putString("session", session + "," + token);
                        params.putInt("qi", 0);
                        params.putInt("id", id);
                        client.send("612", params, response -> {
                        });
                        return "开杠";
                    }
                    params.putString("session", session + "," + token);
                    params.putInt("qi", 0);
                    params.putInt("id", 0);
                    client.send("612", params, response -> {
                    });
                    return "不开杠";
                }
            }
        }

        //判断是否有大胡  0 不是大胡  1 缺一门大胡   2 缺两门大胡  4 缺四个一样颜色的牌  5:报喜 6: 无限制
        int beforeIsDahu = changShaSuanFaTest.checkDahu(yupanhandcard, chowGroup, pongGroup, gangdepai);

        // A 13-card hand that is already tenpai is forced to code 5, whatever checkDahu returned.
        if (yupanhandcard.size() == 13) {
            if (beforelisten) {
                beforeIsDahu = 5;
            }
        }
        //场上可见的牌
        List<Integer> allSeeCard = new ArrayList<>();

        // Maps a tip id to its evaluation result. Only chow and pong tips whose evaluation is
        // non-empty are added.
        Map<Integer, ITObject> pingfenResult = new HashMap<>();

        // Maps a tip id to that tip's weight and opcard, for every tip reached in this loop. This
        // lets the chosen id be traced back to the cards it uses.
        Map<Integer, ITObject> idObject = new HashMap<>();
        for (int i = 0; i < tipList.size(); i++) {
            TObject tip = (TObject) tipList.get(i).getObject();
            int type = tip.getInt("type");  //1 吃 2 碰 3 补杠  4 自摸 5 明杠  6 胡牌
            int id = tip.getInt("id");  //tip 选项的唯一 id
            int weight = tip.getInt("weight");  //1， 2 吃     3， 4  碰~ 杠（3表示不清楚暗杠，明杠）  5.. 胡牌
            card = tip.getInt("card");  //出现提示的牌
            ITArray opcard = tip.getTArray("opcard"); //操作牌
            // A win tip is claimed as soon as this loop reaches it. Because nothing earlier in the
            // loop returns, any type 6 tip in tip_list ends the call here.
            if (type == 6) {  //胡牌
                params.putString("session", session + "," + token);
                params.putInt("qi", 0);
                params.putInt("id", id);
                client.send("612", params, response -> {
                });
                return "胡牌";

            }
            // Types other than 1 and 2 leave tmp empty, so kong tips never enter pingfenResult and
            // are weighed only in the fallback branch.
            ITObject tmp = new TObject();
            switch (type) {
                case 1:  //吃
                    tmp = changShaSuanFaTest.pingguChi(beforelisten, card,opcard, yupanhandcard, beforeIsDahu, allSeeCard, chowGroup,changShachuguopai);
                    break;
                case 2:  //碰
                    tmp = changShaSuanFaTest.pingguPeng(beforelisten, card, opcard, yupanhandcard, beforeIsDahu, allSeeCard, chowGroup, pongGroup, gangdepai, changShachuguopai);
                    break;
                default:
                    break;
            }
            if (tmp.size() > 0) {
                pingfenResult.put(id, tmp);
            }
            ITObject sj = new TObject();
            sj.putInt("weight", weight);
            sj.putTArray("opcard", opcard);
            idObject.put(id, sj);
        }
        System.out.println(pingfenResult);
        if (pingfenResult.size() > 0) {
            // suanfen picks one id from the scored tips. A result of 0 declines everything; any
            // other value is sent back as the claim.
            int changeid = changShaSuanFaTest.suanfen(pingfenResult);
            System.out.println("changeid:" + changeid);
            if (changeid == 0) {
                params.putString("session", session + "," + token);
                params.putInt("qi", 0);
                params.putInt("id", 0);
                client.send("612", params, response -> {
                });
                return null;

            } else {
                // Looks the chosen id up in idObject. If no entry matches, no card is removed but
                // the id is still sent.
                for (Map.Entry<Integer, ITObject> entry : idObject.entrySet()) {
                    if (entry.getKey() == changeid) {
                        ITObject tmp = entry.getValue();
                        // The hand is trimmed to match the chosen tip's weight: for weight 2, two
                        // copies of each opcard are removed; for weight 1, each opcard once.
                        if (tmp.getInt("weight") == 2) {
                            ITArray outcards = tmp.getTArray("opcard");
                            for (int i = 0; i < outcards.size(); i++) {
                                Util.removeCard(changShaCardInhand, outcards.getInt(i), 2);
                            }
                        } else if (tmp.getInt("weight") == 1) {
                            ITArray outcards = tmp.getTArray("opcard");
                            for (int i = 0; i < outcards.size(); i++) {
                                Util.removeCard(changShaCardInhand, outcards.getInt(i), 1);
                            }
                        }
                    }
                }
                params.putString("session", session + "," + token);
                params.putInt("qi", 0);
                params.putInt("id", changeid);
                client.send("612", params, response -> {
                });
                return null;
            }
        }else {
            //判断杠之后要满足3手，即可杠牌
            for (int i = 0; i < tipList.size(); i++) {
                TObject tip = (TObject) tipList.get(i).getObject();
                int type = tip.getInt("type");  //1 吃 2 碰 3 补杠  4 自摸 5 明杠  6 胡牌
                int id = tip.getInt("id");  //tip 选项的唯一 id
                int weight = tip.getInt("weight");  //1， 2 吃     3， 4  碰~ 杠（3表示不清楚暗杠，明杠）  5.. 胡牌
                card = tip.getInt("card");  //出现提示的牌
                Map<String, Object> map = new HashMap<>();
                List<Integer> tmpChangSch = new ArrayList<>();
                tmpChangSch.addAll(yupanhandcard);
                // Each pass builds a fresh map from a fresh copy of the same snapshot. When
                // checkNormalHu leaves the map empty, the tip is skipped.
                ChangshaWinSplitCard.checkNormalHu(tmpChangSch, map);
                System.out.println("map:" + map);
                if (map.size() > 0) {
                    if (weight == 3) {
                        // remainingMelds is read through toString and parseInt, so it may be
                        // stored as any type whose text is an integer.
                        if (Integer.parseInt(map.get("remainingMelds").toString()) > 2) {
                            params.putString("session", session + "," + token);
                            params.putInt("qi", 0);
                            params.putInt("id", id);
                            if (type == 3) {
                                Util.removeCard(changShaCardInhand, card, 3);
                            }
                            if (type == 4) {
                                Util.removeCard(changShaCardInhand, card, 4);
                            }
                            if (type == 5) {
                                Util.removeCard(changShaCardInhand, card, 1);
                            }
                            client.send("612", params, response -> {
                            });
                            return null;
                        } else {
                            params.putString("session", session + "," + token);
                            params.putInt("qi", 0);
                            params.putInt("id", 0);
                            client.send("612", params, response -> {
                            });
                            return null;
                        }
                    }
                }

            }
        }
        // Default answer: decline with id 0 when no branch above returned.
        params.putString("session", session + "," + token);
        params.putInt("qi", 0);
        params.putInt("id", 0);
        client.send("612", params, response -> {
        });
        return null;
    }




    /**
     * Alternative tip handler. A win tip is claimed at once and returns "胡牌"; otherwise flags
     * record which kinds of tip appeared, and helpers below each send their own 612. The
     * conditions are tested independently, so a chow tip plus a type 3 weight 4 tip runs chiNoPeng
     * and then gangNoChiPeng. card ends as the last tip's card, and that is what the helpers
     * receive.
     */
    public String actionCardBak2(ITObject param, TaurusClient client) {
        ITArray tipList = param.getTArray("tip_list");
        log.info("tipList" + tipList);
        boolean chiflag = false;
        boolean pengflag = false;
        boolean bupai = false;
        boolean minggang = false;
        boolean angang = false;
        boolean penggang = false;
        int card = 0;
        ITObject params = TObject.newInstance();

        for (int i = 0; i < tipList.size(); i++) {
            TObject tip = (TObject) tipList.get(i).getObject();
            int type = tip.getInt("type");  //1 吃 2 碰 3 补杠  4 自摸 5 明杠  6 胡牌
            int id = tip.getInt("id");  //tip 选项的唯一 id
            int weight = tip.getInt("weight");  //1， 2 吃     3， 4  碰~ 杠（3表示不清楚暗杠，明杠）  5.. 胡牌
            card = tip.getInt("card");  //出现提示的牌
            if (type == 6) {  //胡牌
                params.putString("session", session + "," + token);
                params.putInt("qi", 0);
                params.putInt("id", id);
                client.send("612", params, response -> {
                });
                return "胡牌";
            }
            if (type == 1) {  //吃
                chiflag = true;
            }
            if (type == 2) {  //碰
                pengflag = true;
            }
            // Weight 3 and weight 4 split type 3 tips into the bupai and minggang flags; a type 5
            // tip sets penggang.
            if (type == 3 && weight == 3) {  //补杠
                bupai = true;
            }
            if (type == 3 && weight == 4) {  //补杠
                minggang = true;
            }
            if (type == 5) {  //明杠
                penggang = true;
            }

        }
        if (chiflag == true && pengflag == false) {  //有吃没有碰
            chiNoPeng(tipList, card, client);
        }
        if (chiflag == true && pengflag == true && minggang == false && penggang == false) {  //有吃有碰 没有明杠没有暗杠
            chiOrPeng(tipList, card, client);
        }
        if (chiflag == false && (pengflag == true || penggang == true) && minggang == false && angang == false) {  //没有吃 有碰或明杠
            pengNoChi(tipList, card, client);
        }
        // The kong helper runs whenever any kong flag is set, even if a chow or pong helper
        // already ran above.
        if (minggang == true || bupai == true || penggang == true) {  //有杠或补杠
            gangNoChiPeng(tipList, card, client);
        }

        return null;
    }

    /**
     * Answers a chow-only tip list and returns the 1-based chow option it took, or 0 after sending
     * a pass. A chow is considered only when the hand is not tenpai. It is taken first if some
     * option makes the hand tenpai, otherwise when fewer than 4 pairs are held,
     * checkAllSameSuitAll approves and checkCanChiAction finds an option.
     */
    public int chiNoPeng(ITArray tipList, int card, TaurusClient client) {

        ITObject params = TObject.newInstance();
        params.putString("session", session + "," + token);
        List<Integer> shifoutingpai = TinHuChi.shifoutingpai(changShaCardInhand);  //判断手里的牌是否听牌
        if (shifoutingpai.size() == 0) {  //手里的牌没有听牌
            int chitingpaiid = changShaSuanFaTest.checkChiTingAction(card, changShaCardInhand);
            if (chitingpaiid > 0) {
                params.putInt("qi", 0);
                // checkChiTingAction reports a 1-based option index, so both the sent id and the
                // list lookup subtract one. A result of 0 means no option leads to tenpai.
                params.putInt("id", chitingpaiid - 1);
                List<List<Integer>> lists = new ArrayList<>();
                lists.addAll(TinHuChi.checkChi(changShaCardInhand, card));
                List<Integer> integers = lists.get(chitingpaiid - 1);
                // For a chow of 205 with option [204, 205, 206], this yields [204, 206]. The
                // option must hold exactly two cards other than the claimed one for get(1) to
                // succeed.
                List<Integer> result1 = getOtherCards(integers, card); // 获得除当前牌外的两张牌
                chowGroup.add(card);
                chowGroup.add(result1.get(0));
                chowGroup.add(result1.get(1));
                // Adding the claimed card and then removing all three chow cards nets out to
                // removing only the two partners. A hand holding 204 and 206 loses both.
                changShaCardInhand.add(card);
                Util.removeCard(changShaCardInhand, result1.get(0), 1); // 删除吃的牌
                Util.removeCard(changShaCardInhand, result1.get(1), 1); // 删除吃的牌
                Util.removeCard(changShaCardInhand, card, 1); // 删除吃的牌
                client.send("612", params, response -> {
                });
                return chitingpaiid;
            }

            int pairCount = changShaSuanFaTest.countPairs(changShaCardInhand);  //手里有多少对牌
            // Four or more pairs declines the chow outright.
            if (pairCount >= 4) {  //对子较多
                params.putInt("qi", 0);
                params.putInt("id", 0);
            } else { // 没有大对子

                boolean isChow = changShaSuanFaTest.checkAllSameSuitAll(card, changShaCardInhand, pongGroup, chowGroup, gangdepai);
                if (isChow) {
                    int canchiId = changShaSuanFaTest.checkCanChiAction(card, changShaCardInhand);
                    if (canchiId > 0) {
                        params.putInt("qi", 0);
                        params.putInt("id", canchiId - 1);
                        List<List<Integer>> lists = new ArrayList<>();
                        lists.addAll(TinHuChi.checkChi(changShaCardInhand, card));
                        List<Integer> integers2 = lists.get(canchiId - 1);
                        List<Integer> result2 = getOtherCards(integers2, card); // 获得除当前牌外的两张牌
                        chowGroup.add(card);
                        chowGroup.add(result2.get(0));
                        chowGroup.add(result2.get(1));
                        changShaCardInhand.add(card);
                        Util.removeCard(changShaCardInhand, result2.get(0), 1); // 删除吃的牌
                        Util.removeCard(changShaCardInhand, result2.get(1), 1); // 删除吃的牌
                        Util.removeCard(changShaCardInhand, card, 1); // 删除吃的牌
                        client.send("612", params, response -> {
                        });
                        return canchiId;
                    } else {
                        params.putInt("qi", 0);
                        params.putInt("id", 0);
                    }
                } else {
                    params.putInt("qi", 0);
                    params.putInt("id", 0);
                }

            }
        } else {  //手里的牌听牌
            // When the hand is already tenpai, the chow is declined.
            params.putInt("qi", 0);
            params.putInt("id", 0);
        }


        client.send("612", params, response -> {
        });
        return 0;
    }

    /**
     * Handles a tip list holding both chow and pong. A tenpai hand declines with qi 0 and id 0;
     * otherwise the 612 goes out carrying only the session field.
     */
    public void chiOrPeng(ITArray tipList, int card, TaurusClient client) {
        ITObject params = TObject.newInstance();
        params.putString("session", session + "," + token);
        List<Integer> shifoutingpai = TinHuChi.shifoutingpai(changShaCardInhand);  //判断手里的牌是否听牌
        if (shifoutingpai.size() == 0) {  //手里的牌没有听牌
        } else {  //手里的牌听牌
            params.putInt("qi", 0);
            params.putInt("id", 0);
        }
        client.send("612", params, response -> {
        });
    }

    public void pengNoChi(ITArray tipList, int card, TaurusClient client) {
        ITObject params = TObject.newInstance();
        client.send("612", params, response -> {
        });
    }

    public void gangNoChiPeng(ITArray tipList, int card, TaurusClient client) {
        ITObject params = TObject.newInstance();
        client.send("612", params, response -> {
        });
    }


    /**
     * Another tip handler with a fixed stage order. It claims a win first, then judges type 3
     * kongs and type 4 self kongs against a tenpai check of hand plus melds, then acts on the
     * first tip's type. Declines inside the kong stages send a 612 without returning, so one call
     * can send several messages before the final send. Returns "胡牌", "吃杠" or "自杠" when a stage
     * ends the call, else null.
     */
    public String actionCardbak(ITObject param, TaurusClient client) {


		
		ITArray tipList = param.getTArray("tip_list");
		int id = 0;
		int type = 0;
		int opcard = 0;
		int opcard1 = 0;
		int card = 0;
		ITObject params = TObject.newInstance();

		for (int i = 0; i < tipList.size(); i++) {
			TObject tip = (TObject) tipList.get(i).getObject();
			id = tip.getInt("id");
			type = tip.getInt("type");  //1 吃 2 碰 3 补杠  4 自摸 5 明杠  6 胡牌
			if (type == 6) {  //胡牌
				params.putString("session", session + "," + token);
				params.putInt("qi", 0);
				params.putInt("id", id);
				client.send("612", params, response -> {
				});
				return "胡牌";
			}}



			//杠牌的逻辑
		int type2 = 0;
		int opcard3 = 0;
		int id3 = 0;

		// The kong checks see the hand joined with the chow and pong lists, so melded cards count
		// toward tenpai and toward canGang.
		List<Integer> gangCardInhand = new ArrayList<>();

		gangCardInhand.addAll(changShaCardInhand);
		gangCardInhand.addAll(chowGroup);
		gangCardInhand.addAll(pongGroup);
		TingPaiChecker.TingResult tingResult = TingPaiChecker.checkTingPai(gangCardInhand);
		if (tingResult.isTingPai()) {

			for (int i = 0; i < tipList.size(); i++) {
				TObject tip = (TObject) tipList.get(i).getObject();

				type2 = tip.getInt("type");  //1 吃 2 碰 3 补杠  4 自摸 5 明杠  6 胡牌
				opcard3 = tip.getTArray("opcard").getInt(0);
				id3 = tip.getInt("id");  //tip 选项的唯一 id
				// The third argument is true here and false in the self-kong check below. A
				// granted type 3 kong removes three copies of opcard from the live hand.
				boolean canOpenGang = TinHuGang.canGang(gangCardInhand, opcard3, true);

				//type2=3补杠
                if (type2 == 3) {
                    if ( canOpenGang) {  //补杠
                        System.out.println("听牌 +++进入吃杠===============================------------------------------------------------");
                        params.putString("session", session + "," + token);
                        params.putInt("qi", 0);
                        params.putInt("id", id3);
                        Util.removeCard(changShaCardInhand, opcard3, 3);
                        client.send("612", params, response -> {
                        });

                        return "吃杠";
                    } else {
                        params.putString("session", session + "," + token);
                        params.putInt("qi", 0);
                        params.putInt("id", 0);
                        client.send("612", params, response -> {
                        });

                    }
                }}}else {
			// When hand plus melds is not tenpai, each type 3 tip is declined with its own 612.
			for (int i = 0; i < tipList.size(); i++) {
				TObject tip = (TObject) tipList.get(i).getObject();

				type2 = tip.getInt("type");  //1 吃 2 碰 3 补杠  4 自摸 5 明杠  6 胡牌
				opcard3 = tip.getTArray("opcard").getInt(0);
				id3 = tip.getInt("id");  //tip 选项的唯一 id

				//type2=3补杠
				if (type2 == 3) {
					 params.putString("session", session + "," + token);
					 params.putInt("qi", 0);
					 params.putInt("id", 0);
					 client.send("612", params, response -> {
					 	});

					}
				}
			}

		// 判断是否是自摸杠
		TingPaiChecker.TingResult tingResult1 = TingPaiChecker.checkTingPai(gangCardInhand);
		// The self-kong stage repeats the tenpai check on the same combined list. A type 4 tip
		// that canGang approves removes four copies of opcard and returns "自杠"; otherwise a
		// decline is sent and the loop continues.
		if (tingResult1.isTingPai()) {
			for (int i = 0; i < tipList.size(); i++) {
				TObject tip = (TObject) tipList.get(i).getObject();

				//type2 自摸
				type2 = tip.getInt("type");  //1 吃 2 碰 3 补杠  4 自摸 5 明杠  6 胡牌
				opcard3 = tip.getTArray("opcard").getInt(0);
				id3 = tip.getInt("id");  //tip 选项的唯一 id
				boolean canSelfGang = TinHuGang.canGang(gangCardInhand, opcard3, false);
				if (type2 == 4) {
				    System.out.println("最新自杠 还没进入下面，但是类型为4自杠了===========================");
					if ( canSelfGang) {  // 自摸
						System.out.println("听牌 +++进入自杠===============================------------------------------------------------");
						System.out.println("opcard3 ++++++++++++++++++ ++++++++++888    "+opcard3);
						System.out.println("id3 ++++++++++++++++++ ++++++++++7777    "+id3);

						params.putString("session", session + "," + token);
						params.putInt("qi", 0);
						params.putInt("id", id3);
						Util.removeCard(changShaCardInhand, opcard3, 4);
						client.send("612", params, response -> {
						});
						return "自杠";

					} else {

						params.putString("session", session + "," + token);
						params.putInt("qi", 0);
						params.putInt("id", 0);
						client.send("612", params, response -> {
						});
					}
				}

			}}
			else{
				// When not tenpai, every type 4 tip is declined with its own 612.
				for (int i = 0; i < tipList.size(); i++) {
				TObject tip = (TObject) tipList.get(i).getObject();
				type2 = tip.getInt("type");  //1 吃 2 碰 3 补杠  4 自摸 5 明杠  6 胡牌

					if (type2 == 4) {
						System.out.println("放弃自杠111=======================================");

                        params.putString("session", session + "," + token);
                        params.putInt("qi", 0);
                        params.putInt("id", 0);
                        client.send("612", params, response -> {
                        });
                    }

			}

		}

		int id1 = 0;
		int type1 = 0;

		// Only the first tip decides the remaining branches; its card and first opcard are read,
		// plus the second opcard for a chow. An empty tip_list leaves type1 at 0, so only the
		// final send runs.
		if (tipList.size() > 0) {
			TObject firstTip = (TObject) tipList.get(0).getObject();

			id1 = firstTip.getInt("id");
			type1 = firstTip.getInt("type");
			 card = firstTip.getInt("card");

			 opcard = firstTip.getTArray("opcard").getInt(0);
			if (type1 == 1) {  //吃的时候取第二张操作牌
			 opcard1 = firstTip.getTArray("opcard").getInt(1);
			}

		}
		System.out.println("进入吃type:" +type1);


		// Pong (type 2) branch; a single-suit hand declines with qi 1. When the hand is not tenpai
		// and holds fewer than 5 pairs, the pong is taken in three cases. First, if removing the
		// three pong cards from hand plus opcard leaves a tenpai hand. Second, if the split shows
		// fewer remaining melds afterwards. Third, if melds are equal but fewer cards are left
		// over.
		if(type1 == 2){
			boolean allSameSuit =  changShaSuanFaTest.isAllSameSuit(changShaCardInhand) ;
			if(allSameSuit){
				params.putString("session", session + "," + token);
				params.putInt("qi", 1);
				params.putInt("id", 0);
			}else {

				List<Integer> shifoutingpai = TinHuChi.shifoutingpai(changShaCardInhand);  //判断手里的牌是否听牌
				if (shifoutingpai.size() == 0) {  //手里的牌没有听牌
					int pairCount = changShaSuanFaTest.countPairs(changShaCardInhand);  //手里有多少对牌
					if (pairCount >= 5) {  //对子较多
						params.putString("session", session + "," + token);
						params.putInt("qi", 1);
						params.putInt("id", 0);
					} else {
						List<Integer> temphand = new ArrayList<>();
						temphand.addAll(changShaCardInhand);
						// Hand plus the offered card, minus three copies. For example, holding two
						// 107s and offered 107, the trial hand holds none, modelling the hand
						// after the pong.
						temphand.add(opcard);
						Util.removeCard(temphand, opcard, 3);

						List<Integer> checktingpai1 = TinHuChi.checktingpai(temphand);
						System.out.println("checktingpai1 碰牌" + checktingpai1);

						if (checktingpai1.size() > 0) {
							System.out.println("===============进入听胡碰牌================== ++++ " );
							params.putString("session", session + "," + token);
							params.putInt("qi", 0);
							params.putInt("id", id1);

							// The pong is recorded as three entries but only two copies leave the
							// live hand, because the third is the claimed card, which was never in
							// it.
							pongGroup.add(opcard);
							pongGroup.add(opcard);
							pongGroup.add(opcard);
							Util.removeCard(changShaCardInhand, opcard, 2);
						} else {
							//判断本次碰后的手数
							Map<String, Object> map = new HashMap<>();
							Map<String, Object> map2 = new HashMap<>();

							List<Integer> tmpChangSch = new ArrayList<>();
							tmpChangSch.addAll(changShaCardInhand);
							tmpChangSch.add(opcard);

							// map describes the hand with the offered card included, and map2 the
							// same hand after the pong. Both supply remainingMelds and the
							// leftover list cardResiue.
							ChangshaWinSplitCard.checkNormalHu(tmpChangSch, map);

							//消去碰的牌后的手牌
							List<Integer> pengtemphand = new ArrayList<>();
							pengtemphand.addAll(tmpChangSch);
							Util.removeCard(pengtemphand, opcard, 3);
							ChangshaWinSplitCard.checkNormalHu(pengtemphand, map2);
							System.out.println("碰之前 map1:" + (Integer.parseInt(map.get("remainingMelds").toString())));
							System.out.println("碰之后 map2:" + Integer.parseInt(map2.get("remainingMelds").toString()));
							// Example: 4 remaining melds before and 3 after takes the pong. 4 and
							// 4 falls to the leftover comparison, and 4 and 5 declines with qi 1.
							if (Integer.parseInt(map2.get("remainingMelds").toString()) < Integer.parseInt(map.get("remainingMelds").toString())) {
								System.out.println("===============碰之后的手数小于碰之前的手数，可以碰 决定碰牌================== ++++ " );
								params.putString("session", session + "," + token);
								params.putInt("qi", 0);
								params.putInt("id", id1);
								pongGroup.add(opcard);
								pongGroup.add(opcard);
								pongGroup.add(opcard);
								Util.removeCard(changShaCardInhand, opcard, 2);
							} else if (Integer.parseInt(map2.get("remainingMelds").toString()) == Integer.parseInt(map.get("remainingMelds").toString())) {//手数差不多，二级判断
								int size2 = ((List<Integer>) map2.get("cardResiue")).size();
								System.out.println("碰之后的孤章数量  size" + size2);

								int size1 = ((List<Integer>) map.get("cardResiue")).size();
								System.out.println("碰之前的孤章数量 size" + size1);
								if (size2 < size1) {//碰完后孤张少，碰

									System.out.println("===============碰之后的孤章数量 小于 碰之前的孤章数量可以碰 ================== ++++ ");
									params.putString("session", session + "," + token);
									params.putInt("qi", 0);
									params.putInt("id", id1);
									pongGroup.add(opcard);
									pongGroup.add(opcard);
									pongGroup.add(opcard);
									Util.removeCard(changShaCardInhand, opcard, 2);
								}

							} else if (Integer.parseInt(map2.get("remainingMelds").toString()) > Integer.parseInt(map.get("remainingMelds").toString())
									|| ((List<Integer>) map2.get("cardResiue")).size() > ((List<Integer>) map.get("cardResiue")).size()) { //碰后手数更多，不碰
								params.putString("session", session + "," + token);
								params.putInt("qi", 1);
								params.putInt("id", 0);
							}
						}
					}
				}
				// A tenpai hand declines the pong; this is the only step that sets params when
				// shifoutingpai is non-empty.
				if(shifoutingpai.size() > 0){
					System.out.println("听牌的时候先不碰++++++++++++++++++++++++++++++++");
					params.putString("session", session + "," + token);
					params.putInt("qi", 1);
					params.putInt("id", 0);
				}
			}
		}	else if(type1 == 3){
			// Type 3 as first tip: five or more pairs, or a single-suit hand, declines. Otherwise
			// the kong is claimed and three copies of opcard leave the hand.
			int pairCount = changShaSuanFaTest.countPairs(changShaCardInhand);  //手里有多少对牌
			boolean allSameSuit = changShaSuanFaTest.isAllSameSuit(changShaCardInhand);

			if(pairCount >= 5  || allSameSuit){
				params.putString("session", session + "," + token);
				params.putInt("qi", 0);
				params.putInt("id", 0);
			}else {
				params.putString("session", session + "," + token);
				params.putInt("qi", 0);
				params.putInt("id", id1);
				Util.removeCard(changShaCardInhand, opcard, 3);


			}
		}else if(type1 == 1){
			// Chow (type 1) branch, parallel to the pong branch. A single suit or five pairs
			// declines with qi 1, and a tenpai hand declines at the end.
			boolean allSameSuit = changShaSuanFaTest.isAllSameSuit(changShaCardInhand);
			if(allSameSuit){
				params.putString("session", session + "," + token);
				params.putInt("qi", 1);
				params.putInt("id", 0);
			}else {
				List<Integer> shifoutingpai = TinHuChi.shifoutingpai(changShaCardInhand);  //判断手里的牌是否听牌
				if (shifoutingpai.size() == 0) {  //手里的牌没有听牌
					int pairCount = changShaSuanFaTest.countPairs(changShaCardInhand);  //手里有多少对牌
					if (pairCount >= 5) {  //对子较多
						params.putString("session", session + "," + token);
						params.putInt("qi", 1);
						params.putInt("id", 0);
					} else {
						int flag = 0;
						// Each chow option is tried on hand plus the claimed card, minus the
						// option's three cards. flag keeps the 1-based index of the last option
						// that leaves a tenpai hand. Here the sent id is that 1-based index,
						// unlike chiNoPeng, which subtracts one.
						List<List<Integer>> lists = TinHuChi.checkChi(changShaCardInhand, card);
						int index =0;
						for (List<Integer> list : lists) {
							List<Integer> temphand = new ArrayList<>();
							temphand.addAll(changShaCardInhand);
							temphand.add(card);
							Util.removeCard(temphand, list.get(0), 1); // 删除吃的牌
							Util.removeCard(temphand, list.get(1), 1); // 删除吃的牌
							Util.removeCard(temphand, list.get(2), 1); // 删除吃的牌

							List<Integer> checktingpai1 = TinHuChi.checktingpai(temphand);
							if (checktingpai1.size() > 0) {
								flag = index + 1;
							}
							index++;

							System.out.println("checktingpai1  吃牌 " + checktingpai1);

						}

						if (flag > 0) {
							System.out.println("===============进入听胡吃牌================== ++++ " + flag);
							params.putString("session", session + "," + token);
							params.putInt("qi", 0);
							params.putInt("id", flag);

							int index1 =flag - 1;

							List<Integer> integers = lists.get(index1);
							List<Integer> result1 = getOtherCards(integers, card); // 获得除当前牌外的两张牌
							chowGroup.add(card);
							chowGroup.add(result1.get(0));
							chowGroup.add(result1.get(1));
							// As in chiNoPeng, adding the claimed card and then removing all three
							// option cards leaves the hand two cards shorter.
							changShaCardInhand.add(card);
							Util.removeCard(changShaCardInhand, integers.get(0), 1); // 删除吃的牌
							Util.removeCard(changShaCardInhand, integers.get(1), 1); // 删除吃的牌
							Util.removeCard(changShaCardInhand, integers.get(2), 1); // 删除吃的牌
						} else {

							//判断本次吃后的手数
							Map<String, Object> map = new HashMap<>();
							Map<String, Object> map2 = new HashMap<>();

							List<List<Integer>> lists1 = TinHuChi.checkChi(changShaCardInhand, card);

							// Number of 2-5-8 pairs before the chow. When it is positive, an
							// option wins the equal-melds case only by keeping such a pair or by
							// leaving fewer leftovers.
							int jiangnum = checkduijiang(changShaCardInhand);

							List<Integer> tmpChangSch = new ArrayList<>();
							tmpChangSch.addAll(changShaCardInhand);
							tmpChangSch.add(card);

							// map is the split of hand plus the claimed card. Each option's split
							// is written into map2, which is reused across options.
							ChangshaWinSplitCard.checkNormalHu(tmpChangSch, map);
							System.out.println("checkNormalHu"+map.get("cardResiue"));
							System.out.println("checktingpai1"+lists1);
							int index1 = 0;
							int flag1 = 0;
							for (List<Integer> list : lists1) {
								List<Integer> temphand = new ArrayList<>();
								temphand.addAll(tmpChangSch);
								Util.removeCard(temphand, list.get(0), 1); // 删除吃的牌
								Util.removeCard(temphand, list.get(1), 1); // 删除吃的牌
								Util.removeCard(temphand, list.get(2), 1); // 删除吃的牌
								ChangshaWinSplitCard.checkNormalHu(temphand, map2);

								System.out.println("map1:" + (Integer.parseInt(map.get("remainingMelds").toString())));
								System.out.println("map2:" + Integer.parseInt(map2.get("remainingMelds").toString()));
								// Fewer remaining melds after an option marks it. flag1 ends up as
								// the last marked option, 1-based.
								if (Integer.parseInt(map2.get("remainingMelds").toString()) < Integer.parseInt(map.get("remainingMelds").toString())) {
									flag1 = index1 + 1;
								} else if (Integer.parseInt(map2.get("remainingMelds").toString()) == Integer.parseInt(map.get("remainingMelds").toString())) {//手数差不多，二级判断
									int size2 = ((List<Integer>) map2.get("cardResiue")).size();
									System.out.println("size2" + size2);

									int size1 = ((List<Integer>) map.get("cardResiue")).size();
									System.out.println("size1" + size1);
									if (size2 < size1) {//吃完后孤张少，吃
										flag1 = index1 + 1;
									}
									if (jiangnum > 0) {  //有对将
										int chihoujiangnum = checkduijiang(temphand);
										if (chihoujiangnum > 0) {
											flag1 = index1 + 1;
										}
									} else {//没对将
										System.out.println("没队将");
										// 只剩一张非将孤张且吃的牌也不是将牌时，不再继续判断
										if (Integer.parseInt(map.get("remainingMelds").toString()) == 1 && size1 == 1
												&& !isJiangPai(((List<Integer>) map.get("cardResiue")).get(0))
												&& !isJiangPai(card)) {
											break;
										}
										flag1 = index1 + 1;
									}
								}

								index1++;
							}
							if (flag1 > 0) {
								System.out.println("flag1:" + flag1);
								params.putString("session", session + "," + token);
								params.putInt("qi", 0);
								params.putInt("id", flag1);

								int index2 =flag1 - 1;
								// flag1 indexes lists1, but the cards are taken from lists, which
								// was built earlier from the same hand. An index past the end of
								// lists uses the first option's cards while flag1 is still sent as
								// the id.
								if (index2>=lists.size()){
									index2=0;
								}

								System.out.println("index2:" + index2);
								System.out.println("lists:" + lists);

								List<Integer> integers = new ArrayList<>();
								integers.addAll(lists.get(index2));

								List<Integer> result2 = getOtherCards(integers, card); // 获得除当前牌外的两张牌
								chowGroup.add(card);
								chowGroup.add(result2.get(0));
								chowGroup.add(result2.get(1));
								changShaCardInhand.add(card);
								Util.removeCard(changShaCardInhand, integers.get(0), 1); // 删除吃的牌
								Util.removeCard(changShaCardInhand, integers.get(1), 1); // 删除吃的牌
								Util.removeCard(changShaCardInhand, integers.get(2), 1); // 删除吃的牌
							} else {
								params.putString("session", session + "," + token);
								params.putInt("qi", 1);
								params.putInt("id", 0);
							}


						}
					}
				}
				if(shifoutingpai.size() > 0){
					System.out.println("听牌的时候先不吃++++++++++++++++++++++++++++++++");
					params.putString("session", session + "," + token);
					params.putInt("qi", 1);
					params.putInt("id", 0);
				}
			}
		}else if(type1 == 5){  //杠
			params.putString("session", session + "," + token);
			params.putInt("qi", 0);
			params.putInt("id", 0);
		}



		// Final send of whatever params the branches above built.
		client.send("612", params, response -> {
		});



		return null;
    }
    /**
     * Returns the values in integers that differ from card, in order; Integer and int are compared
     * by value through unboxing. Example: [204, 205, 206] with 205 gives [204, 206]. Every copy of
     * card is dropped.
     */
    public static List<Integer> getOtherCards(List<Integer> integers, int card) {
        List<Integer> result = new ArrayList<>();
        for (Integer num : integers) {
            if (num != card) {  // 排除当前牌
                result.add(num);
            }
        }
        return result;
    }


    /**
     * Counts cards per suit using the hundreds digit. The first suit found with 9 or more cards
     * decides: the result is true only when that suit is opcard3's. With no such suit the result
     * is true. Example: nine 1xx cards with opcard3 205 give false, and with opcard3 103 give
     * true.
     */
    public static boolean isAllSameSuitgang(List<Integer> handCards,int opcard3) {
        // 计算每种花色牌的数量
        Map<Integer, Integer> suitCountMap = new HashMap<>();
        for (Integer card : handCards) {
            int suit = card / 100;  // 花色
            suitCountMap.put(suit, suitCountMap.getOrDefault(suit, 0) + 1);
        }

        // 遍历计数表，检查是否有花色超过8张
        for (Map.Entry<Integer, Integer> entry : suitCountMap.entrySet()) {
            int suit = entry.getKey();
            int count = entry.getValue();

            // 如果某一花色的牌张数大于8
            if (count >= 9) {
                // 开杠时需要明确杠哪一门，若是不同花色则不开杠
                int gangSuit = opcard3 / 100;  // 获取被开杠的花色

                // 如果杠的花色不等于超过8张的花色，则不能杠
                if (suit == gangSuit) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        // 如果没有花色超过8张，返回true
        return true;
    }



	/***
	 * 指令ID=820 轮换玩家
	 */
	public static String changePlayer(String command, Message message) {
		if (command.equalsIgnoreCase("820")) {
			ITObject param = message.param;
			if (param == null) {
				return null;
			}
		}
		return null;
	}

	/**
	 * 出牌逻辑：电脑发送Id=611（出牌逻辑）  player，playerchis，playerpengs，playermings，playerzis 出牌记录
	 */
	public String outCard(TaurusClient client, Map<Integer, List<Integer>> playerOutcardsMap,
			Map<Integer, List<Integer>> playerchisMap, Map<Integer, List<Integer>> playerpengsMap,
			Map<Integer, List<Integer>> playermingsMap, Map<Integer, List<Integer>> playerzisMap) {

		// Every card visible on the table is pooled into resultList: all players' discards, chows,
		// pongs and the mings and zis lists. outCardSuanFa receives this pool and returns the
		// discard as text.
		List<Integer> resultList = new ArrayList<>();

		// 遍历 playerOutcardsMap 获取出牌  将所有吃碰杠，出牌全部放在一个集合
		for (List<Integer> cards : playerOutcardsMap.values()) {
			resultList.addAll(cards);
		}
		for (List<Integer> chis : playerchisMap.values()) {
			resultList.addAll(chis);
		}

		for (List<Integer> pengs : playerpengsMap.values()) {
			resultList.addAll(pengs);
		}
		for (List<Integer> minggangs : playermingsMap.values()) {
			resultList.addAll(minggangs);
		}
		for (List<Integer> zigang : playerzisMap.values()) {
			resultList.addAll(zigang);
		}

		String changShaOutCard = changShaSuanFaTest.outCardSuanFa(changShaCardInhand, pongGroup, chowGroup, resultList);

		ITObject params = TObject.newInstance();
		int cardToOut;
		// An empty or null answer falls back to the first card of the hand, so the hand must not
		// be empty here.
		if (StringUtil.isNotEmpty(changShaOutCard)) {
			cardToOut = Integer.parseInt(changShaOutCard);
		} else {
			cardToOut = changShaCardInhand.get(0);
		}

		params.putInt("card", cardToOut);
		int outCountBefore = changShachuguopai.size();

		// 判断 changShachuguopai 中记录的牌数量
		if (outCountBefore >= 1) {
			// 获取这些出过的牌
			List<Integer> cardsToSend = changShachuguopai.subList(0, outCountBefore);
			params.putTArray("outcard_list", CardUtil.maJiangToTArray(cardsToSend));
		}
		// 将手牌转换为 ITArray
		params.putTArray("card_list", CardUtil.maJiangToTArray(changShaCardInhand));

		// 将打出的牌添加到已出牌列表中
		changShachuguopai.add(cardToOut);
		// Integer.valueOf selects remove(Object), deleting one copy of the card by value;
		// remove(int) would treat the card code as a list index.
		changShaCardInhand.remove(Integer.valueOf(cardToOut));
		params.putString("session", session + "," + token);
		client.send("611", params, response -> {
		});
		return null;
	}

	/**
	 * 非机器人玩家吃碰杠后，从出过的牌中删除该牌
	 */
	public String shanchuchuguopai(ITObject param) {

		// Removes one copy of a claimed card from this bot's discard list. This happens when the
		// claiming player is not among the account ids the query returns and the type is 1, 2, 3
		// or 5. The database is queried on every call. An SQLException is printed and leaves the
		// list unchanged.
		if (param == null) {
			return null;
		}
		Integer card = param.getInt("card");  //操作的牌
		Integer type = param.getInt("type");  //操作类型
		Integer playerid = param.getInt("playerid");  //玩家id
		String sql = String.format("SELECT id FROM `account` WHERE jiqiren=9998");
		ITArray robotIds = null;
		try {
			robotIds = DataBase.use().executeQueryByTArray(sql);
			List<Integer> robotIdsList = new ArrayList<>();
			for (int j = 0; j < robotIds.size(); j++) {
				robotIdsList.add(robotIds.getTObject(j).getInt("id"));
			}
			// contains compares the boxed playerid with the collected ids by value.
			if (!robotIdsList.contains(playerid) && (type == 2 || type == 3 || type == 5 || type == 1)) {
				getChuGuoCardInhand().remove(Integer.valueOf(card));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void main(String[] args) {
		// Runs actionCard on a 13-card hand with two chow tips for 205. Both tips are weight 1,
		// with ids 1 and 2 and opcards [204, 203] and [204, 206]. If suanfen chose id 2, the
		// weight 1 trim would remove one 204 and one 206 from the hand.
		HuNanChangSha huNanChangSha=new HuNanChangSha();
		ITObject params = TObject.newInstance();
		TaurusClient tc = new TaurusClient("127.0.0.1", "10", TaurusClient.ConnectionProtocol.Tcp);
		List<Integer> hands1 = new ArrayList<>();

		hands1.add(206);
		hands1.add(204);
		hands1.add(203);
		hands1.add(203);
		hands1.add(203);
		hands1.add(107);
		hands1.add(107);
		hands1.add(106);

		hands1.add(105);
		hands1.add(104);
		hands1.add(103);
		hands1.add(102);
		hands1.add(101);



		int card = 205;
		// main fills changShaCardInhand directly, which it can do from inside the class, before
		// building the tips.
		huNanChangSha.changShaCardInhand.addAll(hands1);

		TArray tiplist= new TArray();
		//吃
		ITArray opcard = TArray.newInstance();
		opcard.addInt(204);
		opcard.addInt(203);

		TObject tob= new TObject();
		tob.putInt("weight",1);
		tob.putInt("id",1);
		tob.putInt("type",1);
		tob.putInt("card",card);
		tob.putTArray("opcard",opcard);
		tiplist.addTObject(tob);

		ITArray opcard2 = TArray.newInstance();
		opcard2.addInt(204);
		opcard2.addInt(206);
		TObject tob2= new TObject();
		tob2.putInt("weight",1);
		tob2.putInt("id",2);
		tob2.putInt("type",1);
		tob2.putInt("card",card);
		tob2.putTArray("opcard",opcard2);
		tiplist.addTObject(tob2);



		params.putTArray("tip_list", tiplist);
		System.out.println(params);
			huNanChangSha.actionCard(params, tc);


	}

}
