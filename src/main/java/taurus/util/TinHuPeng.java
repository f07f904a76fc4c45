package taurus.util;

/**
 * 碰牌判断（actionCardbak 只创建实例）
 */
public class TinHuPeng {
}
