package android.taobao.chardet;

/**
 * The same string helpers as android.taobao.util.StringUtils.
 */
public class StringUtils extends android.taobao.util.StringUtils {
}
