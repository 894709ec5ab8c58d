package android.taobao.apirequest.top;

import android.taobao.common.i.IMTOPDataObject;

/**
 * Base of the DOs a TOP response is mapped onto.
 */
public abstract class TopBaseOutDo implements IMTOPDataObject {
}
