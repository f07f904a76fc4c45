package hunan;

/**
 * 日志名称所用的类
 */
public class DoTest {
}
