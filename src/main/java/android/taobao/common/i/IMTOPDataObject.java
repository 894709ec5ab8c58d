package android.taobao.common.i;

import java.io.Serializable;

/**
 * Marks the request and response objects of MTOP calls.
 */
public interface IMTOPDataObject extends Serializable {
}
