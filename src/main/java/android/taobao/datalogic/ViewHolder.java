package android.taobao.datalogic;

/**
 * The views of one list row, made once per inflated row and kept as its tag.
 */
public class ViewHolder {
}
